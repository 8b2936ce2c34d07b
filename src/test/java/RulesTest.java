import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

// The rules that the jobs rest on
@RunWith(Emulator.class)
public class RulesTest extends Player {
	@Test
	public void fontWrapsAndMeasures() {
		BitmapFont font = new BitmapFont((short) 3, GameState.textFontChars, (byte) 8, GameState.textFontWidths);
		// A newline ends the line and leaves a trailing space, as a wrapped space does
		assertArrayEquals(new String[] { "ab ", "cd" }, font.wrap("ab\ncd".toCharArray(), 100));
		assertArrayEquals(new String[] { "ab ", "cd ef" }, font.wrap("ab cd ef".toCharArray(), 20));
		// A word with no space to break at is cut at the width
		assertArrayEquals(new String[] { "abcd", "efgh", "ij" }, font.wrap("abcdefghij".toCharArray(), 20));
		assertEquals(5, font.measureString("a~"));
		font.setTracking(1);
		assertEquals(12, font.measureString("abc"));
	}

	@Test
	public void fixedPointSquareRootAndDivision() {
		assertEquals(0, FishingScreen.fixedSqrt(0));
		// fixedSqrt gives the square root of a plain int, within 1
		assertEquals(100, FishingScreen.fixedSqrt(10000), 1);
		assertEquals(Math.sqrt(524288), FishingScreen.fixedSqrt(524288), 1);
		assertEquals(5000, FishingScreen.fixedSqrt(25000000), 1);
		try {
			FishingScreen.fixedSqrt(-1);
			fail();
		} catch (ArithmeticException e) {
			assertEquals("Input Error", e.getMessage());
		}
		// fixedDivide returns a/b with 12 fraction bits: 8192/4096 is 2.0, that is 8192; 4096/3000
		// is 5592, about 1.365
		assertEquals(8192, FishingScreen.fixedDivide(8192, 4096));
		assertEquals(2048, FishingScreen.fixedDivide(4096, 8192));
		assertEquals(5592, FishingScreen.fixedDivide(4096, 3000));
		assertEquals(-5592, FishingScreen.fixedDivide(-4096, 3000));
		assertEquals(-5592, FishingScreen.fixedDivide(4096, -3000));
		assertEquals(5592, FishingScreen.fixedDivide(-4096, -3000));
		// Expected values are computed so they stay in int range: 200000000 * 4096 would overflow,
		// hence the division first; 1% tolerance
		assertEquals(500000 * 4096 / 3000, FishingScreen.fixedDivide(500000, 3000), 500000 * 4096 / 3000 / 100);
		assertEquals(200000000 / 100000 * 4096, FishingScreen.fixedDivide(200000000, 100000), 8192000 / 100);
	}

	// From the lure market, owning Chug-A-Lug, to a fish on the hook
	private void hookAFish() {
		press(-7);
		press(-6);
		assertEquals(6, state.getState());
		fishingScreen().setState((byte) 7);
	}

	// From the result back to the market, then to a fight that has outlasted the fish's time limit
	private void fightPastTheTimeLimit() {
		press(-6);
		hookAFish();
		press(53);
		// One second past the cast time plus the fish's time limit
		fishingScreen().clockSeconds = fishingScreen().getCastTime() + fishingScreen().getActiveFish().getTimeLimit() + 1;
	}

	@Test
	public void fightEndsWithTheFishEscaping() throws Exception {
		toMarket();
		hookAFish();
		// Three seconds of frames with no key lets the hooked fish escape
		frames(3 * GameState.ticksPerSecond);
		assertEquals(9, state.getState());
		assertEquals("The fish escaped!", field(fishingScreen(), "message").get(null));

		fightPastTheTimeLimit();
		frames(1);
		assertEquals(9, state.getState());
		assertEquals("The fish escaped!", field(fishingScreen(), "message").get(null));

		// The line gives way as time runs out: the lure is at stake once. The first two rolls keep it, the rest lose it
		fightPastTheTimeLimit();
		field(fishingScreen().angler, "baseForce").setInt(fishingScreen().angler, 250);
		fishingScreen().angler.setForce(250);
		Field random = AbstractGameLoop.class.getDeclaredField("random");
		random.setAccessible(true);
		// Only nextInt() is overridden; Random's other methods keep drawing their own values
		random.set(null, new Random() {
			private int rolls;

			public int nextInt() {
				return ++rolls <= 2 ? 11 : 73;
			}
		});
		frames(1);
		assertEquals(9, state.getState());
		assertEquals("The fish escaped!", field(fishingScreen(), "message").get(null));
		assertTrue(state.isLureOwned((byte) 4));
	}

	@Test
	public void fishFightsBackAndTires() throws Exception {
		toMarket();
		press(-6);
		// Every fish counts down to its next look at the float once a tick, however many swim
		Fish[] fish = (Fish[]) field(fishingScreen(), "fish").get(fishingScreen());
		for (int i = 0; i < fish.length; i++) {
			fish[i].setActive(true);
			fish[i].setX(256);
			fish[i].setY(256);
			fish[i].setCooldown(10);
		}
		// With ticks at 9, one frame takes every cooldown from 10 to 9
		fishingScreen().ticks = 9;
		frames(1);
		assertEquals(9, fish[0].getCooldown());

		fishingScreen().setState((byte) 7);
		press(53);
		Hook angler = fishingScreen().angler;
		int tension = angler.getTension();
		// The fight takes each press of 8 twice: 7 off the line's tension each time
		game.getView().keyPressed(56);
		// One keyPressed takes 14 off, two steps of 7
		assertEquals(tension - 14, angler.getTension());
		game.getView().keyReleased(56);

		// With little force on the line a far fish mostly swims in
		Fish hooked = fishingScreen().getActiveFish();
		Method behave = FishingScreen.class.getDeclaredMethod("updateFishBehavior");
		behave.setAccessible(true);
		field(angler, "distance").setInt(angler, 0);
		boolean swamIn = false;
		for (int i = 0; i < 10; i++) {
			hooked.setY(50);
			angler.setForce(50);
			fishingScreen().ticks = 0;
			behave.invoke(fishingScreen());
			// Directions 2 to 6 count as swimming in
			swamIn |= hooked.getDirection() >= 2 && hooked.getDirection() <= 6;
		}
		assertTrue(swamIn);

		// A fish pushed past the left edge slides along it, either way, as at the right edge
		for (int i = 0; i < 10; i++) {
			hooked.setX(2);
			hooked.setY(400);
			hooked.steer((byte) 5);
			// Any y but 404 passes: the fish must not keep that course at the edge
			assertNotEquals(404, hooked.getY());
		}

		// An exhausted fish pulls less
		hooked.setStamina(0);
		field(angler, "frame").setInt(angler, 0);
		field(angler, "baseForce").setInt(angler, 100);
		Method sync = Hook.class.getDeclaredMethod("syncFromFish");
		sync.setAccessible(true);
		sync.invoke(angler);
		// Zero stamina takes baseForce from 100 to 95 in one sync
		assertEquals(95, field(angler, "baseForce").getInt(angler));
	}

	@Test
	public void mapTilesAreOpenOrClosed() throws Exception {
		for (byte zone = 0; zone < 4; zone++) {
			state.selectLocation(zone);
			// Lock mode 3 and state 6 build the fishing screen for the zone without playing to it
			game.setLockMode((byte) 3);
			game.setState((byte) 6);
			byte[][] terrain = (byte[][]) field(fishingScreen(), "terrain").get(fishingScreen());
			boolean[][] open = (boolean[][]) field(fishingScreen(), "walkable").get(fishingScreen());
			assertTrue(terrain.length >= 12 && terrain[0].length >= 14);
			for (int x = 0; x < terrain.length; x++) {
				for (int y = 0; y < terrain[0].length; y++) {
					assertTrue(terrain[x][y] <= 22);
					// Tile 0 and tiles 17 to 20 are closed, all others open; no tile is above 22,
					// and the border is always closed
					assertEquals(terrain[x][y] > 0 && (terrain[x][y] < 17 || terrain[x][y] > 20), open[x][y]);
					if (x == 0 || y == 0 || x == terrain.length - 1 || y == terrain[0].length - 1) {
						assertFalse(open[x][y]);
					}
				}
			}
		}
	}
}
