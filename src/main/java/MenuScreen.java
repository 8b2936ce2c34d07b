/*
 * Runs the game's front-end screens (splash, title menu, settings, instructions, about, pause,
 * location choice, press-any-key, trophy room, overwrite confirm and sound prompt), each chosen by
 * the controller's numeric state. start() sets up the current state: the panel rectangle,
 * visibleRows, the items list and the soft-key labels. keyPressed and keyReleased send input to
 * per-state handlers, which move cursor or call select() and goBack(); those two change the
 * controller's state and lock mode and call GameState and SoundManager. update() advances the
 * timers and held-key scrolling, and paint() dispatches to per-state painters. The painters share
 * the panel fields and the static drawFrame and drawPanel routines, and they read what start()
 * set, so start must run first for each state.
 */
import data.FishData;

import javax.microedition.lcdui.Canvas;

public class MenuScreen implements Screen {

	private GameController controller;
	private GameState gameState;
	private BitmapFont titleFont = new BitmapFont(
			(short) 2,
			GameState.titleFontChars,
			(byte) 10,
			GameState.titleFontWidths);
	private BitmapFont textFont = new BitmapFont(
			(short) 3,
			GameState.textFontChars,
			(byte) 8,
			GameState.textFontWidths);
	private int frameCounter = 0;
	/**
	 * Rows for the current state: either menu labels that select() compares by exact text, or
	 * lines produced by wrapping a long string to the panel width.
	 */
	private String[] items;
	/**
	 * Index of the highlighted item in menu states, or the first visible row in scrolling text
	 * states, where the handlers keep it within 0 to items.length - visibleRows.
	 */
	private int cursor;
	private String leftLabel;
	private String rightLabel;
	private short helpPage = 0;
	/**
	 * Held-key flags set by keyPressed; only update() reads them, in the instructions state, where
	 * it scrolls one row per frame while they are set.
	 */
	private boolean scrollDown = false;
	private boolean scrollUp = false;
	private boolean downReleased = false;
	private boolean upReleased = false;
	/**
	 * Counts scroll steps during a hold; while it is 0, a press released before the next frame can
	 * still move the cursor once.
	 */
	private int upHoldFrames = 0;
	private int downHoldFrames = 0;
	private boolean loaded = false;
	/**
	 * Cleared whenever the trophy or title cursor changes; paintFishRecord draws its outer frame
	 * only while this is false.
	 */
	private boolean detailDrawn = false;
	/**
	 * Shared corner table that drawPanel reassigns from the palette ID on every call before
	 * reading it.
	 */
	private static byte[][] panelFrames;
	private boolean active = false;
	/**
	 * Per-species figures for the 15 species, copied from GameState when the trophy room starts;
	 * weights are in ounces and are split into lbs and oz at 16 oz per pound when painted.
	 */
	private int[] totalWeight;
	private int[] biggestWeight;
	private int[] catchCounts;
	/**
	 * Trophy-room species on show, wrapping within 0..14.
	 */
	private byte fishIndex;
	/**
	 * Counts down from 30 on each update and restarts at 30 once it drops below 0; drives blinking
	 * text and the trophy-room arrows.
	 */
	private byte blinkTimer;
	private byte tick;
	private boolean firstPaint;
	/**
	 * Set in the press-any-key state: true when no "Player" store existed and GameState was
	 * initialized fresh, letting New Game skip the overwrite confirmation.
	 */
	private static boolean needsInit;
	/**
	 * Default panel rectangle, centred on the 176-pixel-wide screen and resting on its 208-pixel
	 * bottom: x = (176 - 167) / 2 = 4 and y = 208 - 69 = 139. start() overrides it per state.
	 */
	private int panelWidth = 167;
	private int panelHeight = 69;
	private int panelX = (176 - panelWidth) / 2;
	private int panelY = 208 - panelHeight;
	/**
	 * Number of list rows that fit in the panel; the scroll limits and the painters both depend on
	 * it.
	 */
	private int visibleRows;
	private boolean pendingRedraw = false;
	/**
	 * Map zone shown on the location screen, wrapping within 0..3.
	 */
	private byte locationIndex;
	/**
	 * Read by goBack in settings: while it is false, leaving settings resumes play in state 6 with
	 * lock mode 2 instead of returning to the title.
	 */
	public static boolean tutorialDone;
	long hourOfDay = System.currentTimeMillis() / 3600000 % 24;
	
	public static final int[][] frameTable = {
		{0,0,6,86},
		{6,0,6,86},
		{12,0,6,86}
	};
	
	// Creates a new MenuScreen.
	// @param controller The controller of the game.
	// @param state The GameState object with all the Game's information.
	public MenuScreen(GameController controller, GameState state) {
		this.controller = controller;
		this.gameState = state;
	}

	// Key codes used below: -1 up, -2 down, -3 left, -4 right, -5 fire,
	// -6 left soft key, -7 right soft key.
	public void start() {
		// Resets the per-entry flags and cursor, then the switch sets the layout, items, labels
		// and visibleRows for the controller's state. States without a case keep the values
		// computed in these first lines.
		firstPaint = true;
		controller.getGameState().load();
		panelY = 208 - panelHeight-titleFont.getHeight();
		panelHeight = 69;
		// Title-font rows, with a 1-pixel gap, that fit in the default panel; for example a
		// 10-pixel font gives 69 / 11 = 6.
		visibleRows = panelHeight / (titleFont.getHeight() + 1);
		blinkTimer = 30;
		cursor = 0;
		loaded = false;
		detailDrawn = false;
		switch (this.controller.getState()) {
		case 1: // title menu
			panelX = 22;
			panelY = 156;
			panelWidth = 132;
			panelHeight = 25;
			// With lock mode 1, RESUME comes first and every later index shifts by one; select()
			// matches by label, so both lists work.
			if (this.controller.getLockMode() == 1) {
				this.items = new String[] { "RESUME", "New Game", "Load Game", "Trophy Room", "Settings", "Instructions", "About" };
			} else {
				this.items = new String[] { "New Game", "Load Game", "Trophy Room", "Settings", "Instructions", "About" };
				// Title music starts only for the list without RESUME.
				SoundManager.play(0, true);
			}

			// this will just change the labels of the buttons
			this.leftLabel = "SELECT";
			this.rightLabel = "EXIT";
			break;
		case 2: // settings
		case 3: // instructions
		case 4: // about
			this.leftLabel = null;
			this.rightLabel = "BACK";
			panelX = 18;
			// Symmetric width: 176 - 2 * 18 = 140.
			panelWidth = 176 - panelX * 2;
			if (this.controller.getState() == 3) {
				// Same text loadHelpPage uses for page 0, wrapped at the same width minus 12.
				this.items = titleFont.wrap("Rules:\n\nSelect a fishing spot among various depths from the map. \n\nThe density and species of fish vary according to the periods within the day and temperatures. \n\nAfter coming to anchor, remember to visit the lure market to get the right lure to fish. \n\nDifferent colours shown on the radar indicate the various weights of the fish. Heavier fish will be shown in red, lighter ones in yellow, and the lightest will be in green. Remember, heavier fish worth more money.\n\nOn the fishing screen, the parameter on the left shows the tenacity of the fishing line - the upper fraction indicates it is tightened; the lower fraction indicates it is lessened.".toCharArray(),panelWidth - 12);
			}else if (this.controller.getState() == 4) {
				this.items = titleFont.wrap("Harbor Soft\nSim Fishing\nv. 1.0.2.\nProgram by Harbor Soft.\n[c] Harbor Soft 2005.\nAll Rights Reserved.".toCharArray(),
						panelWidth - 16);
			} else {
				// Labels reflect the current settings; select() flips them by exact text and
				// rewrites fixed positions 0, 1 and 2, so this order and wording must stay in step
				// with select().
				this.items = new String[] {
						SoundManager.isSoundEnabled()?"Sound On":"Sound Off",
								SoundManager.isVibrationEnabled()?"Vibration On":"Vibration Off",gameState.isTipsEnabled()?"Tips On":"Tips Off"};
				this.leftLabel = "SELECT";
				this.rightLabel = "CONFIRM";
			}

			panelY = 30;
			panelHeight = 136;
			// Rows that fit after a 6-pixel margin; for example a row height of 11 gives 130 / 11
			// = 11 rows.
			visibleRows = (panelHeight - 6) / (titleFont.getHeight() + 1);
			// Instructions keep one row fewer, because paintInstructions puts the page counter and
			// arrows at the bottom of the panel.
			if (this.controller.getState() == 3)
				visibleRows--;
			break;
		case 5: // pause menu
			// Pause adds Back to Title as a fourth item at index 3, after the three toggles that
			// select() rewrites by index.
			this.items = new String[] {
					SoundManager.isSoundEnabled()?"Sound On":"Sound Off",
							SoundManager.isVibrationEnabled()?"Vibration On":"Vibration Off",
							gameState.isTipsEnabled()?"Tips On":"Tips Off","Back to Title"
			};
			this.leftLabel = "SELECT";
			this.rightLabel = "RESUME";
			panelX = 18;
			panelY = 30;
			panelWidth = 176 - panelX * 2;
			panelHeight = 136;
			visibleRows = (panelHeight - 6) / (titleFont.getHeight() + 1);
			break;

		case 7: // location selection
			this.locationIndex = 0;
			// Wrapped at the width still held at this point; paintLocation re-wraps the
			// description on every paint at the width set below, so this only fills items until
			// the first paint.
			this.items = titleFont.wrap(
					FishData.zoneDescriptions[this.locationIndex]
							.toCharArray(), panelWidth - (7 * 2));
			this.leftLabel = "SELECT";
			this.rightLabel = "BACK";

			panelX = 13;
			panelY = 124;
			panelWidth = 150;
			panelHeight = 46;
			visibleRows = (panelHeight - 6) / (textFont.getHeight() + 1);
			// Preselects zone 0 in GameState; select() sets the chosen zone again before play
			// starts.
			this.gameState.selectLocation(this.locationIndex);
			break;
		case 8: // press any key
			this.leftLabel = null;
			this.rightLabel = null;
			items = new String[] {"PRESS ANY KEY"};
			// If a "Player" store exists, the save and fish records are loaded and needsInit stays
			// false; otherwise GameState is initialized and needsInit records that no save exists.
			if (StorageUtil.storeExists("Player")) {
				System.out.println("b4 load fish");
				gameState.loadSave();
				System.out.println("loadFishRecord");
				gameState.loadFishRecord();
				System.out.println("finished ");
				needsInit = false;
			} else {
				System.out.println("initializing");
				needsInit = true;
				gameState.initialize();
				System.out.println("init finished");
			}
			break;
		case 9: // trophy room
			this.items = new String[0];
			this.leftLabel = null;
			this.rightLabel = "BACK";
			// Snapshot of all 15 species taken here; the trophy screen shows these copies, not
			// live GameState values.
			totalWeight = new int[15];
			biggestWeight = new int[15];
			catchCounts = new int[15];
			panelX = 18;
			panelY = 104;
			panelWidth = 140;
			panelHeight = 64;
			// One row fewer than fit after a 4-pixel margin.
			visibleRows = (panelHeight - 4) / (textFont.getHeight() + 1) - 1;
			for (byte i = 0; i < 15; i++) {
				totalWeight[i] = gameState.getTotalWeight(i);
				biggestWeight[i] = gameState.getRecordWeight(i);
				catchCounts[i] = gameState.getCatchCount(i);
			}
			break;
		case 10: // confirm overwriting the saved record
			panelX = 10;
			panelY = 138;
			panelHeight = 52;
			panelWidth = 156;
			// Tracking is set before wrapping; paint() resets it to 0 each frame and paintItems
			// sets it back to 1 before drawing.
			titleFont.setTracking(1);
			this.items = titleFont.wrap(
					"The saved record will be erased. Are you sure?"
							.toCharArray(), panelWidth - 10);
			this.leftLabel = "CONFIRM";
			this.rightLabel = "CANCEL";
			System.out.println("entering confirm");
			break;
		case 11: // enable sound prompt
			panelY = 138;
			panelHeight = 34;
			leftLabel = "Yes";
			rightLabel = "No";
			break;
		default:
			break;
		}
	}

	public void stop() {
	}

	public void update() {
		// Frame counter; paintBackground reads it as tick / 6 to shift its strips.
		tick++;
		if (tick >= 3600) {
			tick -= 3600;
		}
		// blinkTimer runs 30 down to 0, and -1 resets it to 30, a cycle of 31 updates.
		blinkTimer--;
		if(blinkTimer<0) blinkTimer=30;
		
		switch (this.controller.getState()) {
		// The splash moves to the press-any-key state once the counter exceeds twice
		// GameState.idleFrames.
		case 0:
			this.frameCounter++;
			if (this.frameCounter > GameState.idleFrames * 2) {
				this.controller.setState((byte) 8);
			}
			break;
		case 3:
			// A scroll step happens on each frame the key is held. It also happens once when the
			// release arrived before any step was taken, so a quick tap still moves one row. The
			// cursor stays within 0..items.length - visibleRows.
			if (this.scrollDown
					&& (!downReleased || (downReleased && downHoldFrames == 0))) {
				downHoldFrames++;
				if (cursor < items.length - visibleRows)
					cursor++;
			}

			if (this.scrollUp
					&& (!upReleased || (upReleased && upHoldFrames == 0))) {
				upHoldFrames++;
				if (cursor > 0)
					cursor--;
			}

			// reset fast scrolling if either the down or up key is released
			if (upReleased || downReleased) {
				upHoldFrames = 0;
				downHoldFrames = 0;
				upReleased = false;
				scrollUp = false;
				downReleased = false;
				scrollDown = false;
			}
			this.frameCounter++;
			break;

		// Counts up and restarts at 0 once it passes 50.
		case 8:
			this.frameCounter++;
			if (this.frameCounter > 50) {
				this.frameCounter = 0;
			}
			break;
		case 9:

			// The trophy room decrements blinkTimer a second time, so its arrows cycle twice as
			// fast as the blink elsewhere.
			blinkTimer--;
			if(blinkTimer<0) blinkTimer=30;
			break;
		default:
			break;
		}
	}

	private void loadHelpPage() {
		// Replaces items with the wrapped text of help page 0..3 at the panel width minus 12; any
		// other value leaves items unchanged. Callers reset cursor first, so the new page starts
		// at its first line.
		switch (this.helpPage) {
		case 0:
			this.items = titleFont.wrap("Rules:\n\nSelect a fishing spot among various depths from the map. \n\nThe density and species of fish vary according to the periods within the day and temperatures. \n\nAfter coming to anchor, remember to visit the lure market to get the right lure to fish. \n\nDifferent colours shown on the radar indicate the various weights of the fish. Heavier fish will be shown in red, lighter ones in yellow, and the lightest will be in green. Remember, heavier fish worth more money.\n\nOn the fishing screen, the parameter on the left shows the tenacity of the fishing line - the upper fraction indicates it is tightened; the lower fraction indicates it is lessened.".toCharArray(),panelWidth - 12);
			break;
		case 1:
			this.items = titleFont.wrap("Keypad:\n\nLeft Soft Key:\nBack to Title\nRight Soft Key:\nPause Menu\n0:\nBack to Previous Page\n7:\nRadar On/ Off \n\nNavigating Screen: \n4/Left:\nmove left\n6/Right:\nmove right\n2/Up:\nmove upwards\n8/Down:\nmove downwards\n5/Fire:\nLower anchor and start fishing\n0:\nBack to Previous Page\n\n".toCharArray(),panelWidth - 12);
			break;
		case 2:
			this.items = titleFont.wrap("Keypad:\n\nFishing ( Waiting):\n4/Left:\nmove float to the left\n6/Right:\nmove float to the right\n8/Down:\nmove float towards the player\n0:\nBack to previous page/ visit the lure market\n\nFishing (Fish baited the hook):\n2/Up:\ndispense the fishing line\n8/Down:\nretrieve and reel in the fishing line\n".toCharArray(),panelWidth - 12);
			break;
		case 3:
			this.items = titleFont.wrap("Sec=Second\nlbs=pounds\noz=ounces\n\ncm=centimeters\n".toCharArray(),panelWidth-12);
			break;

		default:
			break;
		}

	}

	public void keyReleased(int keyCode) {
		// release the scrolling button
		switch (keyCode) {
		// Releasing either direction key sets both release flags, so on the next frame update()
		// clears all held-scroll state.
		case -2:
		case Canvas.KEY_NUM8:
			this.downReleased = true;
			this.upReleased = true;
			break;
		case -1:
		case Canvas.KEY_NUM2:
			this.downReleased = true;
			this.upReleased = true;
			break;
		default:
			break;
		}

	}

	public void keyPressed(int keyCode) {
		// Direction keys first record held-scroll intent in every state, and pressing one
		// direction cancels the other; only the instructions state acts on it, inside update().
		switch (keyCode) {
		case -2:
		case Canvas.KEY_NUM8:
			this.scrollUp = false;
			this.scrollDown = true;
			break;
		case -1:
		case Canvas.KEY_NUM2:
			this.scrollDown = false;
			this.scrollUp = true;
			break;
		default:
			break;
		}
		// Then the key is routed by state; the instructions state moves its cursor only through
		// update().
		switch (this.controller.getState()) {

		case 0:
			// any key skips the splash screen
			this.controller.setState((byte) 8);
			break;

		case 1:
			handleMenuKey(keyCode);
			break;
		case 2:
		case 5:
			switch (keyCode) {
			case -7:
				this.goBack();
				break;
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				this.select();
				break;
			case -2:
			case Canvas.KEY_NUM8:
				// Menu lists let the highlight reach the last item, unlike the text states, which
				// stop at items.length - visibleRows.
				if (this.cursor < this.items.length - 1) {
					this.cursor++;
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				if (this.cursor > 0) {
					this.cursor--;
				}
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (keyCode) {
			case -7:
				this.goBack();
				break;
			case -4:
			case Canvas.KEY_NUM6:
				// Help pages wrap: right from page 3 goes to 0, and left from page 0 goes to 3.
				if (this.helpPage < 3) {
					this.helpPage++;
				} else {
					this.helpPage = 0;
				}
				this.cursor = 0;
				this.loadHelpPage();
				break;
			case -3:
			case Canvas.KEY_NUM4:
				if (this.helpPage > 0) {
					this.helpPage--;
				} else {
					this.helpPage = 3;
				}
				this.cursor = 0;
				this.loadHelpPage();
				break;
			// On instructions, key 5 returns to the title through select().
			case Canvas.KEY_NUM5:
				this.select();
				break;
			default:
				break;
			}
			break;
		case 4:
		case 6:
			switch (keyCode) {
			case -7:
				this.goBack();
				break;
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				this.select();
				break;
			case -2:
			case Canvas.KEY_NUM8:
				// Text stops scrolling when its last line reaches the bottom row: with 8 lines and
				// 3 rows, the cursor stops at 5.
				if (this.cursor < this.items.length - visibleRows) {
					this.cursor++;
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				if (this.cursor > 0) {
					this.cursor--;
				}
				break;
			default:
				break;
			}
			break;
		case 7:
			handleLocationKey(keyCode);
			break;
		case 8:
			this.controller.setState((byte) 1);
			break;

		case 9:
			handleFishKey(keyCode);
			break;
		case 10:
			// The confirm dialog reacts only to the two soft keys; fire and the keypad do nothing
			// here.
			if (keyCode == -6)
				this.select();
			else if (keyCode == -7)
				this.goBack();
			break;
		case 11:
			switch (keyCode) {
			case -7:
				this.goBack();
				break;
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				this.select();
				break;
			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	private void handleLocationKey(int keyCode) {
		// Left and right step through the four zones with wrap-around and reset the scroll. The
		// new zone's description is wrapped on the next paint, not here.
		switch (keyCode) {
		case -7:
			this.goBack();
			break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			this.select();
			break;
		case -4:
		case Canvas.KEY_NUM6:
			this.locationIndex++;
			this.cursor = 0;
			// Wrap on the byte index: 3 + 1 = 4 becomes 0, and 0 - 1 = -1 becomes 3.
			if (this.locationIndex >= 4)
				this.locationIndex -= 4;
			break;
		case -3:
		case Canvas.KEY_NUM4:
			this.locationIndex--;
			this.cursor = 0;
			if (this.locationIndex < 0)
				this.locationIndex += 4;
			break;
		case -2:
		case Canvas.KEY_NUM8:
			if (this.cursor < this.items.length - visibleRows) {
				this.cursor++;
			}
			break;
		case -1:
		case Canvas.KEY_NUM2:
			if (this.cursor > 0) {
				this.cursor--;
			}
			break;
		default:
			break;
		}
	}

	private void handleFishKey(int keyCode) {
		// The right soft key goes straight to the title. Each cursor or species change clears
		// detailDrawn, so the outer frame is drawn again.
		switch (keyCode) {
		case -7:
			this.controller.setState((byte) 1);
			break;
		case -4:
		case Canvas.KEY_NUM6:
			this.cursor = 0;
			fishIndex++;
			// Species index wraps within 0..14, matching the 15 entries copied in start().
			if (fishIndex > 14)
				fishIndex = 0;
			detailDrawn = false;
			break;
		case -3:
		case Canvas.KEY_NUM4:
			this.cursor = 0;
			fishIndex--;
			if (fishIndex < 0)
				fishIndex = 14;
			detailDrawn = false;
			break;

		case -1:
		case Canvas.KEY_NUM2:
			if (this.cursor > 0) {
				this.cursor--;
			}
			detailDrawn = false;
			break;
		case -2:
		case Canvas.KEY_NUM8:
			if (this.cursor < this.items.length - visibleRows) {
				this.cursor++;
			}
			detailDrawn = false;
			break;
		default:
			break;
		}
	}

	private void handleMenuKey(int keyCode) {
		// The title menu shows one item at a time, so left and right step through the items,
		// clamped at both ends without wrap.
		switch (keyCode) {
		case -7:
			this.goBack();
			break;
		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			this.select();
			break;
		case -4:
		case Canvas.KEY_NUM6:
			if (this.cursor < this.items.length - 1) {
				this.cursor++;
			}
			detailDrawn = false;
			break;
		case -3:
		case Canvas.KEY_NUM4:
			if (this.cursor > 0) {
				this.cursor--;
			}
			detailDrawn = false;
			break;
		default:
			break;
		}
	}

	public void goBack() {
		// The click sound plays in every state except the sound prompt.
		if(controller.getState()!=11)
			SoundManager.play(2, false);
		switch (this.controller.getState()) {
		case 1:
			// Backing out of the title menu stops the controller.
			this.controller.stop();
			break;
		case 2:
			// While tutorialDone is false, leaving settings resumes play in state 6 with lock mode
			// 2; otherwise it goes to the title.
			if(!MenuScreen.tutorialDone){
				controller.setLockMode((byte) 2);
				controller.setState((byte) 6);
			}else		
				this.controller.setState((byte) 1);
			break;
		case 3:
		case 4:
		case 9:
			this.controller.setState((byte) 1);
			break;
		case 5:	
			// From pause, lock mode 1 resumes play in state 6 with lock mode 2; any other mode
			// goes to the title.
			if(controller.getLockMode()==1)
			{
				controller.setLockMode((byte) 2);
				controller.setState((byte) 6);
			}else{
				this.controller.setState((byte) 1);
			}break;
		case 7:
			this.controller.setState((byte) 1);
			break;
		case 10:
			this.controller.setState((byte) 1);
			break;
		case 11:
			// Declining the sound prompt disables sound and moves to state 0; select() does the
			// same with sound enabled.
			SoundManager.setSoundEnabled(false);
			this.controller.setState((byte) 0);
			break;
		default:
			break;
		}
	}

	public void select() {
		SoundManager.play(2, false);
		switch (this.controller.getState()) {
		case 1:
			// The action is chosen by label text, so the right entry runs whether or not RESUME
			// shifted the indices.
			String selected = items[this.cursor];

			if (selected.equals("RESUME")) {
				this.controller.setLockMode((byte) 2);
				this.controller.setState((byte) 6);
			} else if (selected.equals("New Game")) {
				// With a save present, New Game first asks for overwrite confirmation in state 10.
				// With none, it starts at once and clears needsInit, so a later New Game goes
				// through the confirmation.
				if(!needsInit){
					controller.setState((byte) 10);
				}else{
					needsInit = false;
					gameState.startNewGame();
					this.controller.setState((byte) 7);
				}
			} else if (selected.equals("Load Game")) {
				// Load Game falls back to a new game when no "Player" store exists; both paths
				// lead to location selection, state 7.
				if(StorageUtil.storeExists("Player")){
					gameState.loadSave();
					gameState.loadMarket();
					gameState.loadFishRecord();
					this.controller.setState((byte) 7);
				}else{
					gameState.startNewGame();
					this.controller.setState((byte) 7);
				}
			} else if (selected.equals("Trophy Room")) {
				this.controller.setState((byte) 9);
			} else if (selected.equals("Settings")) {
				this.controller.setState((byte) 2);
			} else if (selected.equals("Instructions")) {
				this.controller.setState((byte) 3);
			} else if (selected.equals("About")) {
				this.controller.setState((byte) 4);
			}
			break;
		case 2:
		case 5:
			// Each toggle rewrites its own label at fixed index 0, 1 or 2, so the next paint shows
			// the new setting.
			selected = items[this.cursor];
			if (selected.equals("Sound On")) {
				items[0] = "Sound Off";
				SoundManager.setSoundEnabled(false);
			} else if (selected.equals("Sound Off")) { 
				items[0] = "Sound On"; 
				SoundManager.setSoundEnabled(true); 
			} else if (selected.equals("Vibration On")) {
				items[1] = "Vibration Off";
				SoundManager.setVibrationEnabled(false);
			} else if (selected.equals("Vibration Off")) { 
				items[1] = "Vibration On"; 
				SoundManager.setVibrationEnabled(true); 
				SoundManager.vibrate();
			} else if (selected.equals("Tips On")) {
				items[2] = "Tips Off";
				gameState.setTipsEnabled(false);
			} else if (selected.equals("Tips Off")) { 
				items[2] = "Tips On"; 
				gameState.setTipsEnabled(true); 
			} else if (selected.equals("Back to Title")) {
				// Lock mode 0 means the title menu that start() builds next has no RESUME entry,
				// since that entry needs mode 1.
				this.controller.setLockMode((byte) 0);
				this.controller.setState((byte) 1);
			}
			break;
		case 3:
		case 4:
		case 9:
			this.controller.setState((byte) 1);
			break;

		case 7:
			// set dials to that location and start the game
			this.gameState.selectLocation(this.locationIndex);
			this.controller.setLockMode((byte) 3);
			this.controller.setState((byte) 6);
			break;

		case 10:
			// A confirmed overwrite starts a new game and goes to location selection.
			gameState.startNewGame();
			this.controller.setState((byte) 7);
			break;
		case 11:
			SoundManager.setSoundEnabled(true);
			this.controller.setState((byte) 0);
			break;
		default:
			break;
		}
	}

	private void paintLocation(GraphicsHelper graphics) {
		// Draws the zone screen in full on each paint: the outer frame, the zone picture, the
		// difficulty bar with arrows, then the scrolling description.
		titleFont.setTracking(1);
		MenuScreen.drawFrame(graphics, 0, 13, 18, 150, 104);
		detailDrawn = true;
		graphics.setColor(0xe3f78a);
		graphics.fillRect(16, 21, 144, 98);
		MenuScreen.drawFrame(graphics, 2, 35, 74, 105, 14);
		graphics.drawImageClipped(8, 44, 77, 6, 9, 0, -4);
		graphics.setClip(132, 77, 6, 9);
		graphics.tileImage(8, 126, 77, 6, 9, 0, -4, 0);
		// The difficulty text is centred on x 88, half of the 176-pixel width, between the arrows
		// at x 44 and 126.
		titleFont.drawAligned(graphics, 88, 77, FishData.difficultyLevels[this.locationIndex], (byte) 1);
		graphics.setColor(0x9ead8a);
		graphics.setClip(0,0,176,208);
		graphics.drawRect((176-graphics.getImageWidth(6))/2-1,33,109,32);
		// Zone pictures are 31-pixel-high strips stacked in image 6, read at source offset -31 *
		// locationIndex: 0, -31, -62 or -93. Each is centred at x = (176 - image width) / 2,
		// inside the 1-pixel rectangle drawn above.
		if(this.locationIndex==0){
			graphics.drawImageClipped(6,(176-graphics.getImageWidth(6))/2,34,108,31,0,0);
		}else if(this.locationIndex==1){
			graphics.drawImageClipped(6,(176-graphics.getImageWidth(6))/2,34,108,31,0,-31);
		}else if(this.locationIndex==2){
			graphics.drawImageClipped(6,(176-graphics.getImageWidth(6))/2,34,108,31,0,-62);
		}else{
			graphics.drawImageClipped(6,(176-graphics.getImageWidth(6))/2,34,108,31,0,-93);
		}
		
		MenuScreen.drawFrame(graphics, 0, panelX, panelY, panelWidth, panelHeight);
		// Re-wrapped on every paint at panelWidth - 10 = 140, so a zone change shows at once; the
		// scroll limits in handleLocationKey use this new length.
		this.items = titleFont.wrap(FishData.zoneDescriptions[this.locationIndex].toCharArray(), this.panelWidth - 10);
		paintTextList(graphics,panelX+1,panelY+4,panelWidth, this.panelHeight - 3);
		// "..." shows while lines remain below the window. For example, with 6 lines and 3 rows,
		// cursor 2 gives 5 < 6 and shows it; cursor 3 hides it, and 3 is also the scroll limit.
		if (cursor + visibleRows < items.length) {
			int x = panelX + panelWidth - titleFont.measureString("...") - 6;
			int y = panelY + panelHeight -titleFont.getHeight()-6;
			titleFont.drawString(graphics, x, y, "...");
		}
	}

	public void paint(GraphicsHelper graphics) {
		// For the listed states, the first paint after start() draws only "Loading" and returns;
		// the real screen appears from the next paint on.
		if(firstPaint){
			switch(controller.getState()){
			case 1:
			case 2:
			case 3:
			case 4:
			case 7:
			case 9:
				//draw loading onscreen
				titleFont.drawAligned(graphics,88,208-titleFont.getHeight(),"Loading",(byte) 1);
				break;
			default:
				break;
			}
			firstPaint = false;
			return;
		}
		// Tracking is reset every frame; painters that need letter spacing set it again.
		titleFont.setTracking(0);
		// The listed states get the animated background first and their own layer on top; the
		// splash and the sound prompt clear to white themselves.
		switch (this.controller.getState()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
			this.paintBackground(graphics);
			break;
		default:
			break;
		}
		switch (this.controller.getState()) {
		case 0:
			graphics.setColor(0xffffff);
			graphics.fillRect(0,0,176,208);
			graphics.drawImage(0, (176 - graphics.getImageWidth(0)) / 2,
					(208 - graphics.getImageHeight(0)) / 2);
			break;
		case 1:
			graphics.setClip(0,0,176,208);
			drawFrame(graphics, 0, panelX, panelY, panelWidth, panelHeight);
			// Arrows appear only where the cursor can still move: left when not on the first item,
			// right when not on the last.
			if (cursor > 0)
				//left
				graphics.drawImageClipped(8, panelX + 11, panelY + panelHeight/2 - 3, 6, 9, 0, -4);
			if (cursor < items.length - 1){//right
				graphics.tileImage(8, panelX  + panelWidth - graphics.getImageWidth(7) - 3, panelY + panelHeight/2 - 3, 6, 9, 0, -4,0);
			}
			titleFont.drawAligned(graphics,88,panelY + panelHeight/2 - 3, items[cursor], (byte) 1);
			graphics.drawImage(1, (176 - graphics.getImageWidth(1)) / 2,20);
			break;

		case 2:
		case 4:
		case 5:
			// Each settings or pause row is font height + 3 pixels tall. The highlight frame sits
			// at listTop + 4 + cursor * that height, and rows are drawn from item 0, because these
			// lists never scroll.
			int listTop = 69;
			drawFrame(graphics, 3, 13, 11, 150, 166);
			drawFrame(graphics, 2, 16, 13, 144, 13);
			drawFrame(graphics, 0, 18, 28, 140, 146);
			if (this.controller.getState() == 4) {
				titleFont.drawAligned(graphics,88,16,"About",(byte) 1);
				this.paintItems(graphics,19,61,panelWidth-6,panelHeight);
			}else if(this.controller.getState() == 2){
				titleFont.drawAligned(graphics,88,16,"Settings",(byte) 1);
				drawFrame(graphics, 3, 23, listTop + 4
						+ cursor * (titleFont.getHeight() + 3), panelWidth - 10,
						titleFont.getHeight() + 3);
				for (int i = 0; i < visibleRows && i < items.length; i++) {
					titleFont.drawAligned(graphics,88,listTop+6+i*(titleFont.getHeight() + 3),items[i],
							(byte) 1);
				}
			}else{
				titleFont.drawAligned(graphics,88,16,"PAUSED",(byte) 1);
				drawFrame(graphics, 3, 23, listTop + 4
						+ cursor * (titleFont.getHeight() + 3), panelWidth - 10,
						titleFont.getHeight() + 3);
				for (int i = 0; i < visibleRows && i < items.length; i++) {
					titleFont.drawAligned(graphics,88,listTop+6+i*(titleFont.getHeight() + 3),items[i],
							(byte) 1);
				}
			}
			break;
		case 3:
			paintInstructions(graphics);
			break;
		case 7:
			paintLocation(graphics);
			break;
		case 8:
			paintBackground(graphics);
			graphics.setColor(0x010000);
			graphics.setClip(0,0,176,208);
			graphics.drawImage(1, (176 - graphics.getImageWidth(1)) / 2,20);
			// PRESS ANY KEY is shown while blinkTimer is above 10, which is 20 of every 31
			// updates.
			if(blinkTimer>10){
				titleFont.drawAligned(graphics,88,156,items[cursor], (byte) 1);
			}
			break;

		case 9:
		// Errors while painting the trophy card are printed, and the frame still goes on to draw
		// the soft-key labels.
		try{	paintFishRecord(graphics);
		}catch(Exception ex){
			ex.printStackTrace();
		}
			break;
		case 10:
			graphics.setClip(0,0,176,208);
			graphics.drawImage(1, (176 - graphics.getImageWidth(1)) / 2,20);
			drawFrame(graphics, 0, panelX, panelY, panelWidth, panelHeight);
			paintItems(graphics, panelX + 1, panelY + 3, panelWidth - 10, panelHeight);
			break;
		case 11:
			graphics.setClip(0,0,176,208);
			graphics.setColor(0xffffff);
			graphics.fillRect(0,0,176,208);
			drawFrame(graphics, 0, panelX, panelY, panelWidth, panelHeight);
			titleFont.drawAligned(graphics,88,
					this.panelY + panelHeight/2-6, "Enable Sound?",
					(byte) 1);
			break;
		default:
			break;
		}
		// Soft-key labels sit in boxes on the bottom edge: the left box starts at x 0, and the
		// right box ends at x 176 with its text aligned to x 173. Each box is the text width plus
		// 3 pixels on each side.
		if(leftLabel!=null){
		drawFrame(graphics,3,0,208-titleFont.getHeight()-3,titleFont.measureString(leftLabel)+3*2,titleFont.getHeight()+2);
			titleFont.drawString(graphics,3,208-titleFont.getHeight()-1,leftLabel);
		}
		if(rightLabel!=null){
		drawFrame(graphics,3,176-titleFont.measureString(rightLabel)-3*2,208-titleFont.getHeight()-3,titleFont.measureString(rightLabel)+3*2,titleFont.getHeight()+2);
			titleFont.drawAligned(graphics,173,208-titleFont.getHeight()-1,rightLabel,(byte) 2);
		}
	}
	
	private void paintInstructions(GraphicsHelper graphics){
		// Uses the same three-frame window as settings and about. Text starts at y 31, and the
		// page counter shows helpPage + 1 out of 4.
		drawFrame(graphics, 3, 13, 11, 150, 166);
		drawFrame(graphics, 2, 16, 13, 144, 13);
		drawFrame(graphics, 0, 18, 28, 140, 146);
		titleFont.drawAligned(graphics,88,16,"Instructions",(byte) 1);
		this.paintItems(graphics,19,31,panelWidth-6,panelHeight);
		titleFont.drawAligned(graphics,88,panelY+panelHeight-titleFont.getHeight()-2,Integer.toString(helpPage+1)+"/"+Integer.toString(4),(byte) 1);
		// Arrows on both sides of the counter, at x 102 and 68, are always drawn, since pages wrap
		// in both directions.
		graphics.tileImage(8, 102, panelY + panelHeight-titleFont.getHeight()-3, 6, 9, 0, -4,0);
		graphics.drawImageClipped(8, 68, panelY + panelHeight-titleFont.getHeight()-3, 6, 9, 0, -4);
		// The down and up hints follow the scroll conditions: more lines below the window, or a
		// cursor past the first line.
		if (cursor + visibleRows < items.length){
			graphics.drawImageClipped(8, panelX  + panelWidth - graphics.getImageWidth(8) - 6, panelY + panelHeight -titleFont.getHeight()- 3, 7, 4, 0, 0);
		}
		if (cursor > 0){
			graphics.tileImage(8, panelX  + panelWidth - graphics.getImageWidth(8) - 6, panelY + 5, 7, 4, 0, 0, 1);
		}
	}

	private void paintFishRecord(GraphicsHelper graphics) {
		// Builds the trophy card for fishIndex on every paint: name tab, species sprite with
		// moving arrows, total weight, scrolling facts and record weight.
		int y = 43;
		String string = "";
		if (!detailDrawn) {
			drawFrame(graphics, 3, 13, 26, 150,
					146);}
			drawFrame(graphics, 2, 13, 11, titleFont
					.measureString(FishData.fishNames[fishIndex]) + 4,
					titleFont.getHeight() + 4);

			titleFont.setTracking(1);
			titleFont.drawString(graphics, 18, 14, FishData.fishNames[fishIndex]);

			drawFrame(graphics, 1,18,34,140,69);
			
			// Sprite rectangle from speciesSprites: source position [0],[1] is passed negated and
			// [2],[3] give its size. It is centred with x = (176 - width) / 2.
			graphics
					.drawImageClipped(
							20,
							(176 - FishingScreen.speciesSprites[fishIndex][2]) / 2,
							y, FishingScreen.speciesSprites[fishIndex][2],
							FishingScreen.speciesSprites[fishIndex][3],
							-FishingScreen.speciesSprites[fishIndex][0],
							-FishingScreen.speciesSprites[fishIndex][1]);
			// Arrows move by blinkTimer / 3, which is 0..10: the left one between x 22 and 32, the
			// right one mirrored between 132 and 142. Both move outward as the timer counts down.
			graphics.drawImageClipped(7, 22+blinkTimer/3, y + 6, 13, 13, 0, 0);
			graphics.tileImage(7, 142-blinkTimer/3, y + 6, 13, 13, 0,
					0, 0);
			
			// Display total fish weight for this type
			titleFont.drawString(graphics, 25, 77, "Total");
			// Ounces become pounds and ounces: 37 gives "2lbs5oz" and 5 gives "5oz". 0 gives
			// "0lbs", because the zero case keeps the pounds part.
			if (this.totalWeight[fishIndex] / 16 > 0
					|| (this.totalWeight[fishIndex] / 16 == 0 && this.totalWeight[fishIndex]
							% 16 == 0)) {
				string += Integer.toString(
						this.totalWeight[fishIndex] / 16) + "lbs";
			}
			if (this.totalWeight[fishIndex] % 16 > 0) {
				string += Integer.toString(this.totalWeight[fishIndex] % 16)
						+ "oz";
			}
			// If that text is wider than 72 pixels, only whole pounds are kept, for example
			// "2lbs".
			if (titleFont.measureString(string) > 72) {
				string = Integer.toString(this.totalWeight[fishIndex] / 16)
						+ "lbs";
			}
			titleFont.drawString(graphics, 25, 77 + titleFont.getHeight(), string);

			graphics.setColor(0xffffff);
			drawFrame(graphics, 1, panelX, panelY, panelWidth,
					panelHeight);
			// The facts text is rebuilt and wrapped on every paint at panelWidth - 15 = 125, and
			// its line count sets the scroll limit in handleFishKey.
			String entry = "Number of Catches: " + catchCounts[fishIndex] + "\n";
				entry += FishData.fishNames[fishIndex] + "\n";
				entry += FishData.scientificNames[fishIndex] + "\n";
				entry += "Favourite Lure:\n" + FishData.lureSuitability[fishIndex] + "\n";
				entry += "Active Period:\n" + FishData.activeTimes[fishIndex] + "\n";
				entry += "Active Locations:\n" + FishData.habitats[fishIndex] + "\n";
			this.items = textFont.wrap(entry.toCharArray(), this.panelWidth - 10-5);
			paintTextList(graphics,panelX,panelY+10,this.panelWidth, this.panelHeight);
			if (cursor + visibleRows < items.length) {
			graphics.drawImageClipped(8, panelX + panelWidth - graphics.getImageWidth(8) - 3, panelY + panelHeight -titleFont.getHeight(), 7, 4, 0, 0);
			}if (cursor > 0){
				graphics.tileImage(8, panelX  + panelWidth - graphics.getImageWidth(8) - 3, panelY + 8, 7, 4, 0, 0,1);
			}			
			drawFrame(graphics, 0, 88, 93, 75,
					titleFont.getHeight() + 8);
			
			string = "";
			// Record weight uses the same pounds-and-ounces rule without the width check, aligned
			// to x 155 inside its box.
			if (this.biggestWeight[fishIndex] / 16 > 0
					|| (this.biggestWeight[fishIndex] / 16 == 0 && this.biggestWeight[fishIndex] % 16 == 0)) {
				string += Integer.toString(this.biggestWeight[fishIndex] / 16) + "lbs";
			}
			if (this.biggestWeight[fishIndex] % 16 > 0) {
				string += Integer.toString(this.biggestWeight[fishIndex] % 16) + "oz";
			}
			titleFont.drawAligned(graphics, 155, 98, string, (byte) 2);
	}

	private void paintBackground(GraphicsHelper graphics) {
			byte buildingIndex;
			if(hourOfDay<7){
				buildingIndex = 0;
			}else if(hourOfDay<17){
				buildingIndex = 1;
			}else if(hourOfDay<19){
				buildingIndex = 2;
			}else{
				buildingIndex = 0;
			}
			// sky is the map index plus 4, since the multiplication binds first. It picks both a
			// one-twelfth-wide column of image 43 and the full-screen image 31 + sky; for example,
			// map index 2 gives sky 6 and image 37.
			byte sky = (byte)(gameState.getMapIndex()+1*4);
			// The strip repeats every 4 pixels across the 176-pixel width, starting at (tick / 6)
			// % 4, so the pattern shifts one pixel every 6 ticks and comes back after 4 shifts.
			for(int i=(tick/6)%4;i<176;){
				graphics.drawImageClipped(43,i ,208-graphics.getImageHeight(43) ,graphics.getImageWidth(43)/12,graphics.getImageHeight(43),-graphics.getImageWidth(43)*sky/12,0);
				i+=4;
			}
			graphics.setClip(0,0,176,208);
		graphics.drawImage(31+sky,0,0);
	}
	
	private void paintItems(GraphicsHelper graphics, int x, int y,
			int width, int height) {
			// Draws only the window from cursor to cursor + visibleRows - 1, each row one font
			// height below the last, offset 6 pixels right and 4 down from the given corner.
			x+=2;
			titleFont.setTracking(1);
			for (int i = cursor; i < cursor + visibleRows && i < items.length; i++) {
				titleFont.drawString(graphics, x + 4, y + 4 + (i-this.cursor )* titleFont.getHeight(), this.items[i]);
			}
	}

	private void paintTextList(GraphicsHelper graphics, int x, int y,
			int width, int height) {
		// Same window as paintItems but with the text font, which sets the row spacing here.
		x+=2;
		textFont.setTracking(1);
		for (int i = cursor; i < cursor + visibleRows && i < items.length; i++) {
			textFont.drawString(graphics, x + 4, y + 4 + (i-this.cursor )* textFont.getHeight(), this.items[i]);
		}
	}

	// Stops all sounds.
	public void pause() {
		SoundManager.stopAll();
	}

	// Resets the loaded and detail flags.
	public void resume() {
		loaded = false;
		detailDrawn=false;
	}

	public static void drawFrame(GraphicsHelper graphics, int style, int x,
			int y, int width, int height) {
		// Style 0 is a palette-0 border with a mid fill inset 3, an inner palette-1 border inset
		// 3, and a light fill inset 6 (7 at the top). Styles 1 and 2 use their own palette with a
		// single fill. Any other style, such as the 3 used in this class, is a palette-0 border
		// with the mid fill and no inner panel.
		if (style == 0) {
			drawPanel(graphics, 0, x, y, width, height);
			graphics.setColor(0xc2db8a);
			graphics.fillRect(x+3,y+3,width-6,height-6);
			drawPanel(graphics, 1, x+3, y+3, width-7, height-7);
			graphics.setColor(0xf9fde7);
			graphics.fillRect(x+6,y+7,width-12,height-12);
		} else if (style == 1) {
			drawPanel(graphics, style, x, y, width, height);
			graphics.setColor(0xf9fde7);
			graphics.fillRect(x+3,y+4,width-6,height-6);
		} else if (style == 2) {
			drawPanel(graphics, style, x, y, width, height);
			graphics.setColor(0xa6a75d);
			graphics.fillRect(x+3,y+3,width-5,height-5);
		} else {
			drawPanel(graphics, 0, x, y, width, height);
			graphics.setColor(0xc2db8a);
			graphics.fillRect(x+3,y+3,width-6,height-6);
		}
	}

	public static void drawPanel(GraphicsHelper graphics, int paletteID, int x, int y,
			int width, int height) {
		// Picks the corner table for the palette, with unknown IDs using the default table. Rows
		// 0, 2, 6 and 8 are the top-left, top-right, bottom-left and bottom-right corners, each
		// giving a source position at [0],[1] and a size at [2],[3].
		if (paletteID == 0) {
			panelFrames = GameState.defaultPanelFrames;
		} else if (paletteID == 1) {
			panelFrames = GameState.alternatePanelFrames;
		} else if (paletteID == 2) {
			panelFrames = GameState.warningPanelFrames;
		} else {
			panelFrames = GameState.defaultPanelFrames;
		}

		int xInitial = x;
		int yInitial = y;
		// widthA is the straight span between the top corners; for example, a 140-wide frame with
		// 3-pixel corners gives 134. heightA is the span between top and bottom corners, one pixel
		// longer for palette 1.
		int widthA = width - (panelFrames[2][2] + panelFrames[0][2]);
		int heightA;
		if (paletteID == 1) {
			heightA = height - (panelFrames[2][3] + panelFrames[0][3]) + 1;
		} else
			heightA = height - (panelFrames[2][3] + panelFrames[0][3]);
		// corners
		graphics.setClip(x, y, width, height);
		graphics.drawImageClipped(19, xInitial, yInitial,
				panelFrames[0][2], panelFrames[0][3], -panelFrames[0][0],
				-panelFrames[0][1]);
		graphics.drawImageClipped(19, xInitial + width
				- panelFrames[2][2], yInitial, panelFrames[2][2],
				panelFrames[2][3], -panelFrames[2][0], -panelFrames[2][1]);
		// Palette 2 draws its bottom corners one pixel lower, matching its bottom edge band, which
		// sits at height - corner height + 1.
		if (paletteID != 2) {
			graphics.drawImageClipped(19, xInitial, yInitial
					+ height - panelFrames[6][3], panelFrames[6][2],
					panelFrames[6][3], -panelFrames[6][0], -panelFrames[6][1]);
			graphics.drawImageClipped(19, xInitial + width
					- panelFrames[8][2], yInitial + height - panelFrames[8][3],
					panelFrames[8][2], panelFrames[8][3], -panelFrames[8][0],
					-panelFrames[8][1]);
		} else {
			graphics.drawImageClipped(19, xInitial, yInitial
					+ height - panelFrames[6][3] + 1, panelFrames[6][2],
					panelFrames[6][3], -panelFrames[6][0], -panelFrames[6][1]);
			graphics.drawImageClipped(19, xInitial + width
					- panelFrames[8][2], yInitial + height - panelFrames[8][3]
					+ 1, panelFrames[8][2], panelFrames[8][3],
					-panelFrames[8][0], -panelFrames[8][1]);
		}
		graphics.setClip(x, y, width, height);
		// Each palette then draws its edges as bands of one-pixel lines, one colour per line,
		// between the corners. Palette 0 uses three lines per side. Palette 1 has four on top and
		// two at the bottom, and palette 2 has three on top and two at the bottom; both use three
		// at each side.
		switch (paletteID) {
		case 0:
			yInitial = y;
			xInitial = x + panelFrames[0][2];

			graphics.setColor(0x1f231a);
			graphics.drawLine(xInitial, yInitial, xInitial + widthA - 1,
					yInitial);
			graphics.setColor(0xe3f78a);
			graphics
					.drawLine(xInitial, yInitial + 1, xInitial + widthA - 1,
							yInitial + 1);
			graphics.setColor(0xc2db8a);
			graphics
					.drawLine(xInitial, yInitial + 2, xInitial + widthA - 1,
							yInitial + 2);

			// The bottom band starts the bottom-left corner's height above the lower edge, so it
			// lines up with the bottom corners.
			yInitial = y + height - panelFrames[6][3];

			graphics.setColor(0xc2db8a);
			graphics.drawLine(xInitial, yInitial, xInitial + widthA - 1,
					yInitial);
			graphics.setColor(0xe3f78a);
			graphics
					.drawLine(xInitial, yInitial + 1, xInitial + widthA - 1,
							yInitial + 1);
			graphics.setColor(0x1f231a);
			graphics
					.drawLine(xInitial, yInitial + 2, xInitial + widthA - 1,
							yInitial + 2);

			xInitial = x;
			// Vertical edges start just below the top-left corner and run heightA pixels down.
			yInitial = y + panelFrames[0][3];

			graphics.setColor(0x1f231a);
			graphics.drawLine(xInitial, yInitial, xInitial, yInitial
					+ heightA);
			graphics.setColor(0xe3f78a);
			graphics.drawLine(xInitial + 1, yInitial, xInitial + 1, yInitial
					+ heightA);
			graphics.setColor(0xc2db8a);
			graphics.drawLine(xInitial + 2, yInitial, xInitial + 2, yInitial
					+ heightA);

			xInitial = x + width - panelFrames[2][2];

			graphics.setColor(0xc2db8a);
			graphics.drawLine(xInitial, yInitial, xInitial, yInitial
					+ heightA);
			graphics.setColor(0x9ead8a);
			graphics.drawLine(xInitial + 1, yInitial, xInitial + 1, yInitial
					+ heightA);
			graphics.setColor(0x1f231a);
			graphics.drawLine(xInitial + 2, yInitial, xInitial + 2, yInitial
					+ heightA);
			break;
			
		case 1:
			yInitial = y;
			xInitial = x + panelFrames[0][2];

			graphics.setColor(0x9ead8a);
			graphics.drawLine(xInitial, yInitial, xInitial + widthA - 1,
					yInitial);
			graphics.setColor(0x555b50);
			graphics
					.drawLine(xInitial, yInitial + 1, xInitial + widthA - 1,
							yInitial + 1);
			graphics
					.drawLine(xInitial, yInitial + 2, xInitial + widthA - 1,
							yInitial + 2);
			graphics.setColor(0xcc9999);
			graphics.drawLine(xInitial, yInitial + 3, xInitial + widthA
					- 1, yInitial + 3);

			yInitial = y + height - panelFrames[6][3];

			graphics.setColor(0xf9fde7);
			graphics
					.drawLine(xInitial, yInitial, xInitial + widthA - 1,
							yInitial);
			graphics.setColor(0x555b50);
			graphics.drawLine(xInitial, yInitial + 1, xInitial + widthA
					- 1, yInitial + 1);

			xInitial = x;
			yInitial = y + panelFrames[0][3];
			graphics.setColor(0x9ead8a);
			graphics.drawLine(xInitial, yInitial, xInitial, yInitial
					+ heightA);
			graphics.setColor(0x555b50);
			graphics.drawLine(xInitial + 1, yInitial, xInitial + 1, yInitial
					+ heightA);
			graphics.setColor(0xcc9999);
			graphics.drawLine(xInitial + 2, yInitial, xInitial + 2, yInitial
					+ heightA);

			xInitial = x + width - panelFrames[2][2];

			graphics.setColor(0xf9fde7);
			graphics.drawLine(xInitial, yInitial, xInitial, yInitial
					+ heightA);
			graphics.drawLine(xInitial + 1, yInitial, xInitial + 1,
					yInitial + heightA);
			graphics.setColor(0x555b50);
			graphics.drawLine(xInitial + 2, yInitial, xInitial + 2,
					yInitial + heightA);
			break;

		case 2:
			yInitial = y;
			xInitial = x + panelFrames[0][2];

			graphics.setColor(0x9ead8a);
			graphics.drawLine(xInitial, yInitial, xInitial + widthA - 1,
					yInitial);
			graphics.setColor(0x555b50);
			graphics
					.drawLine(xInitial, yInitial + 1, xInitial + widthA - 1,
							yInitial + 1);
			graphics.setColor(0xe3f78a);
			graphics
					.drawLine(xInitial, yInitial + 2, xInitial + widthA - 1,
							yInitial + 2);

			yInitial = y + height - panelFrames[6][3] + 1;

			graphics.setColor(0xa6a75d);
			graphics
					.drawLine(xInitial, yInitial, xInitial + widthA - 1,
							yInitial);
			graphics.setColor(0x555b50);
			graphics.drawLine(xInitial, yInitial + 1, xInitial + widthA
					- 1, yInitial + 1);

			xInitial = x;
			yInitial = y + panelFrames[0][3];
			graphics.setColor(0x9ead8a);
			graphics.drawLine(xInitial, yInitial, xInitial, yInitial
					+ heightA);
			graphics.setColor(0x555b50);
			graphics.drawLine(xInitial + 1, yInitial, xInitial + 1, yInitial
					+ heightA);
			graphics.setColor(0xe3f78a);
			graphics.drawLine(xInitial + 2, yInitial, xInitial + 2, yInitial
					+ heightA);

			xInitial = x + width - panelFrames[2][2];

			graphics.setColor(0xa6a75d);
			graphics.drawLine(xInitial, yInitial, xInitial, yInitial
					+ heightA);
			graphics.setColor(0xa6a75d);
			graphics.drawLine(xInitial + 1, yInitial, xInitial + 1,
					yInitial + heightA);
			graphics.setColor(0x555b50);
			graphics.drawLine(xInitial + 2, yInitial, xInitial + 2,
					yInitial + heightA);
			break;
		default:
			break;
		}
	}


}
