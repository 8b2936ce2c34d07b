/*
 * Plays each job against a freshly started program under the Emulator runner, through Player's
 * helpers: each test presses keys, paints frames, then checks the controller's state number, the
 * fishing screen's phase in GameState, private fields read by reflection, and the record stores as
 * a new GameState reads them back. loadGame and settings call firstOfTwoRuns, so their first run
 * writes and closes the program and their second run checks what survived on the same in-memory
 * stores.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

// One test for each job of shared/jobs.md, played with the keys
@RunWith(Emulator.class)
public class JobsTest extends Player {
	@Test
	public void start() {
		assertEquals(11, game.getState());
		press(-7);
		assertFalse(SoundManager.isSoundEnabled());
		assertEquals(0, game.getState());
		// The splash stays idleFrames * 2 = 100 frames; the one frame more passes it.
		frames(GameState.idleFrames * 2 + 1);
		assertEquals(8, game.getState());
		press(-5);
		assertEquals(1, game.getState());
	}

	@Test
	public void newGame() {
		toTitle();
		choose(0);
		assertEquals(7, game.getState());
		assertTrue(StorageUtil.storeExists("Player"));
		state.setMoney(20);
		state.setLureOwned((byte) 4, true);
		state.setCatchCount(3, 2);
		press(-7);
		choose(0);
		assertEquals(10, game.getState());
		press(-7);
		assertEquals(1, game.getState());
		press(-6);
		press(-6);
		assertEquals(7, game.getState());
		// A new GameState reads only the record stores, so these asserts check what the second New
		// Game wrote over the 20 money, lure 4 and catches set above, not what is in memory.
		GameState saved = new GameState();
		saved.loadSave();
		saved.loadMarket();
		saved.loadFishRecord();
		assertEquals(500, saved.getMoney());
		assertFalse(saved.isLureOwned((byte) 4));
		assertEquals(0, saved.getCatchCount(3));
	}

	@Test
	public void loadGame() {
		toTitle();
		// The first run saves the values below through the setters and ends; the runner restarts
		// the program on the same stores for the second run.
		if (Emulator.firstOfTwoRuns()) {
			choose(1);
			assertEquals(7, game.getState());
			assertEquals(500, state.getMoney());
			state.setMoney(620);
			state.setLureOwned((byte) 9, true);
			state.setRecordWeight(5, 70);
			state.setTotalWeight(5, 90);
			state.setCatchCount(5, 2);
			return;
		}
		choose(1);
		assertEquals(7, game.getState());
		assertEquals(620, state.getMoney());
		assertTrue(state.isLureOwned((byte) 9));
		// The first run bought only lure 9, so lure 4 must still be unowned after loading.
		assertFalse(state.isLureOwned((byte) 4));
		assertEquals(70, state.getRecordWeight(5));
		assertEquals(90, state.getTotalWeight(5));
		assertEquals(2, state.getCatchCount(5));
	}

	@Test
	public void locationSelection() {
		toTitle();
		choose(0);
		press(-7);
		assertEquals(1, game.getState());
		choose(1);
		press(-3);
		press(-4);
		press(-4);
		press(-6);
		// Controller state 6 is the fishing screen, which starts at map index 1 in phase 12.
		assertEquals(6, game.getState());
		assertEquals(1, state.getMapIndex());
		assertEquals(12, state.getState());
	}

	@Test
	public void map() throws Exception {
		toMap();
		assertEquals(2, state.getState());
		field(fishingScreen(), "playerX").setInt(fishingScreen(), 96);
		field(fishingScreen(), "playerY").setInt(fishingScreen(), 96);
		press(-3);
		// Key -3 leaves playerX at 96, while key 54 moves it 4 pixels, to 100.
		assertEquals(96, field(fishingScreen(), "playerX").getInt(fishingScreen()));
		press(54);
		assertEquals(100, field(fishingScreen(), "playerX").getInt(fishingScreen()));
		int clock = fishingScreen().clockSeconds;
		Thread.sleep(1000);
		frames(1);
		// One second of sleep and a single frame must add exactly 1800 to the game clock.
		assertEquals(clock + 1800, fishingScreen().clockSeconds);
		assertEquals(0xf9fde7, pixel(34, 140));
		press(55);
		assertNotEquals(0xf9fde7, pixel(34, 140));
		press(53);
		assertEquals(3, state.getState());
		press(-7);
		assertEquals(2, state.getState());
		press(48);
		assertEquals(1, state.getState());
		press(-6);
		assertEquals(7, game.getState());
	}

	@Test
	public void lureMarket() throws Exception {
		toMap();
		press(53);
		press(-6);
		assertEquals(5, state.getState());
		press(-3);
		press(-3);
		assertEquals("Prism Shad. Suitable for: Humphead Wrasse, American Eel, Whitelip Reef Shark", message());
		press(-4);
		press(-4);
		press(-6);
		assertEquals("You do not have this lure. Buy one to start fishing. ", message());
		press(-7);
		press(-7);
		assertEquals("You have already bought this lure!", message());
		press(-4);
		press(-7);
		press(-4);
		press(-7);
		// From 500 money, two purchases leave 200, which is too little for the next lure, so lure
		// 1 stays unowned.
		assertEquals(200, state.getMoney());
		press(-4);
		press(-7);
		assertEquals("Sorry! Not enough Money!", message());
		assertFalse(state.isLureOwned((byte) 1));
		GameState saved = new GameState();
		saved.loadSave();
		saved.loadMarket();
		assertEquals(200, saved.getMoney());
		assertTrue(saved.isLureOwned((byte) 8) && saved.isLureOwned((byte) 10));
		press(48);
		assertEquals(2, state.getState());
	}

	@Test
	public void fishing() throws Exception {
		Field random = AbstractGameLoop.class.getDeclaredField("random");
		random.setAccessible(true);
		// A fixed seed in the shared Random makes the fish's moves the same on every run.
		random.set(null, new Random(1));
		toMarket();
		press(-6);
		assertEquals(6, state.getState());
		Fish[] fish = (Fish[]) field(fishingScreen(), "fish").get(fishingScreen());
		for (int i = 0; i < fish.length; i++) {
			fishingScreen().releaseFish(i);
		}
		// One fish swims far from the float, which comes back with no bite: the fish swims on
		fish[0].setActive(true);
		fish[0].setX(100);
		fish[0].setY(100);
		// With ticks at 20 the cast lands the hook at x = 272.
		fishingScreen().ticks = 20;
		press(54);
		assertEquals(272, fishingScreen().angler.getHookX());
		field(fishingScreen().angler, "hookY").setInt(fishingScreen().angler, 510);
		press(56);
		assertEquals(9, state.getState());
		assertEquals("Float retrieved!", message());
		assertTrue(fish[0].isActive());
		// Fish after fish until one is landed: START, wait for a bite, 5, then 8 every third frame
		for (int fight = 0; fight < 12 && !"Success!".equals(field(fishingScreen(), "resultText").get(fishingScreen())); fight++) {
			press(-6);
			assertEquals(5, state.getState());
			// BUY again the lure that an escaped fish may have taken
			press(-7);
			press(-6);
			// Up to a million frames are painted while waiting for a bite, which moves the phase
			// from 6 to 7.
			for (int i = 0; i < 1000000 && state.getState() == 6; i++) {
				frames(1);
			}
			assertEquals(7, state.getState());
			press(53);
			assertEquals(8, state.getState());
			while (state.getState() == 8) {
				press(56);
				frames(1);
			}
		}
		assertEquals("Success!", field(fishingScreen(), "resultText").get(fishingScreen()));
		Fish hooked = fishingScreen().getActiveFish();
		press(-6);
		assertEquals(11, state.getState());
		assertTrue(message().startsWith("NEW Record!"));
		// The record was empty, so the first catch sets a new record and adds its value to the
		// starting 500.
		assertEquals(500 + hooked.getValue(), state.getMoney());
		GameState saved = new GameState();
		saved.loadSave();
		saved.loadFishRecord();
		assertEquals(500 + hooked.getValue(), saved.getMoney());
		assertEquals(1, saved.getCatchCount(hooked.getFishType()));
		assertEquals(hooked.getWeight(), saved.getRecordWeight(hooked.getFishType()));
		// After a single catch, record weight and total weight both equal that fish's weight.
		assertEquals(hooked.getWeight(), saved.getTotalWeight(hooked.getFishType()));
		press(-6);
		assertEquals(5, state.getState());
	}

	@Test
	public void pause() {
		toMap();
		FishingScreen screen = fishingScreen();
		press(-7);
		assertEquals(5, game.getState());
		press(-7);
		assertEquals(6, game.getState());
		// assertSame checks that leaving and coming back resumes the same FishingScreen, still in
		// phase 2, rather than building a new one.
		assertSame(screen, fishingScreen());
		assertEquals(2, state.getState());
		press(-6);
		assertEquals(1, game.getState());
		press(-6);
		assertEquals(6, game.getState());
		assertSame(screen, fishingScreen());
		assertEquals(2, state.getState());
	}

	@Test
	public void trophyRoom() throws Exception {
		toTitle();
		choose(0);
		state.setCatchCount(14, 3);
		press(-7);
		// Down at once, before the room has drawn its first record
		press(-4);
		press(-4);
		// Key -6 goes straight to the view with no frame painted between the presses and the
		// choice.
		game.getView().keyPressed(-6);
		game.getView().keyReleased(-6);
		press(-2);
		assertEquals(9, game.getState());
		press(-3);
		// Only species 14 has 3 catches, so this text shows that the room reached that species'
		// record.
		assertEquals("Number of Catches: 3", ((String[]) field(game.states[9], "items").get(game.states[9]))[0].trim());
		press(-7);
		assertEquals(1, game.getState());
	}

	@Test
	public void settings() throws Exception {
		if (Emulator.firstOfTwoRuns()) {
			toTitle();
			choose(3);
			assertEquals(2, game.getState());
			press(-6);
			press(-2);
			press(-6);
			press(-2);
			press(-6);
			press(-7);
			assertEquals(1, game.getState());
			return;
		}
		// The second run starts without toTitle, so these values are the ones the first run saved,
		// read at startup.
		assertTrue(SoundManager.isSoundEnabled());
		assertFalse(SoundManager.isVibrationEnabled());
		assertFalse(state.isTipsEnabled());
		toMap();
		int scroll = field(fishingScreen(), "scrollCounter").getInt(fishingScreen());
		frames(5);
		// With tips off, scrollCounter must not change over five frames.
		assertEquals(scroll, field(fishingScreen(), "scrollCounter").getInt(fishingScreen()));
	}

	@Test
	public void instructions() throws Exception {
		toTitle();
		choose(4);
		assertEquals(3, game.getState());
		// The rules fit the panel: no line is wider than the width that the pages wrap to
		BitmapFont font = new BitmapFont((short) 2, GameState.titleFontChars, (byte) 10, GameState.titleFontWidths);
		for (int i = 0; i < items().length; i++) {
			// Each rules line, measured in the title font, must fit 140 - 12 = 128 pixels.
			assertTrue(font.measureString(items()[i].trim()) <= 140 - 12);
		}
		// Holding -2 over three painted frames moves the cursor to 3, more than the single step a
		// press gives.
		game.getView().keyPressed(-2);
		frames(3);
		game.getView().keyReleased(-2);
		assertEquals(3, field(game.states[3], "cursor").getInt(game.states[3]));
		press(-4);
		assertEquals("Keypad:", items()[0].trim());
		press(-3);
		press(-3);
		assertEquals("Sec=Second", items()[0].trim());
		press(-7);
		assertEquals(1, game.getState());
	}

	@Test
	public void about() throws Exception {
		toTitle();
		choose(5);
		assertEquals(4, game.getState());
		assertEquals("Harbor Soft", items()[0].trim());
		press(-7);
		assertEquals(1, game.getState());
	}

	@Test
	public void exit() throws Exception {
		toTitle();
		press(-7);
		// Key -7 on the title menu ends the MIDlet, which destroyed() waits up to about two
		// seconds to see.
		assertTrue(Emulator.destroyed());
	}

	/**
	 * Reads the lines that the current controller state's screen shows, from its private items
	 * field.
	 */
	private String[] items() throws Exception {
		return (String[]) field(game.states[game.getState()], "items").get(game.states[game.getState()]);
	}
}
