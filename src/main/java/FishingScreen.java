/*
 * Runs a fishing game screen through numbered states kept in gameState: walking a tile map to pick
 * a spot (2) with its prompts (1, 3, 12), a lure market (5), casting a hook among fish (6), a bite
 * (7), a line fight (8), a result (9) and a catch record (11). update() advances a tick counter, a
 * real-time game clock and the weather, then runs the logic for the current state; paint() and
 * keyPressed() dispatch on the same state number. Every state change made here goes through
 * changeState, which resets the message box, button labels, timers and clock speed. loadMap must
 * run before anything reads terrain, walkable or the spot arrays, and the fish array exists only
 * after spawnFishes. The static helpers at the end do fixed-point arithmetic with 4096 as one.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

public class FishingScreen implements Screen {
	private GameController game;
	private GameState gameState;
	/**
	 * Phase source for periodic work such as fish updates, spot drift, respawns and rod frames;
	 * update wraps it so every modulus test keeps cycling.
	 */
	public int ticks = 0;
	private boolean hintShown = false;
	/**
	 * Counts down only after scrollCounter reaches zero; once it is at or below zero in states 2
	 * or 6, the next shuffled tip replaces the message lines.
	 */
	private int textTimer;
	private static final int textDuration = 15 * GameState.ticksPerSecond;
	/**
	 * Counts down while a message is shown; renderTypewriter pages the text at quarter marks of
	 * scrollInterval, and scrolling with key 3 or 9 refills it.
	 */
	private int scrollCounter;
	private static final int scrollInterval = 10 * GameState.ticksPerSecond;
	/**
	 * Decremented in states 7 and 9 while non-negative; refilled to resultDuration on entering
	 * states 7, 8 and 9.
	 */
	private int resultTimer;
	private static final int resultDuration = 5 * GameState.ticksPerSecond;
	/**
	 * Holds "Fish On!", "Success!", "Failed" or empty; renderResult picks the banner from it, and
	 * changeState empties it on every transition.
	 */
	private String resultText;
	/**
	 * Game time of day in seconds, where 43200 is noon; update adds clockSeconds by clockStep once
	 * per real second and subtracts 86400 after passing it.
	 */
	public int clockSeconds;
	/**
	 * Static, so the real-time second boundary is shared by every instance and carries over to a
	 * new screen.
	 */
	private static long lastClockMillis = 0;
	/**
	 * Game seconds added per real second: 1800 during navigation, so one real second is half an
	 * hour; 1 while casting; 0 in the prompts, market, result and trophy states, which freezes
	 * both clock and weather.
	 */
	private short clockStep = 1800;
	/**
	 * Drained by clockStep rather than by ticks, so weather rerolls come far more often while
	 * navigating and never while clockStep is 0.
	 */
	private int weatherTimer;
	private static final int weatherInterval = 60 * GameState.ticksPerSecond;
	/**
	 * Replaced on entering states 2 and 6; tipOrder holds a shuffled permutation of its indices
	 * and tipIndex walks that permutation.
	 */
	private static String[] tips;
	private static String message;
	private static byte[] tipOrder;
	private byte tipIndex = 0;
	/**
	 * First message line drawn; renderers show lines scrollOffset through scrollOffset +
	 * linesPerPage − 1.
	 */
	private byte scrollOffset;
	private String[] messageLines;
	/**
	 * Recomputed on every paint by whichever renderer draws text, so the key handlers use the
	 * value from the last frame drawn.
	 */
	private byte linesPerPage;
	/**
	 * A null or empty label hides its button; changeState clears both before each state sets its
	 * own.
	 */
	private String leftButtonLabel;
	private String rightButtonLabel;
	/**
	 * changeState resets this box to the right half of the bottom strip, 88×57 at (88, 138) beside
	 * the radar, before some states override it.
	 */
	private short boxX;
	private short boxY;
	private short boxWidth;
	private short boxHeight;
	/**
	 * Set by keyPressed and read by handleMovement only in state 2; each stays true, giving a
	 * 4-pixel step per update, until a release on its axis clears it.
	 */
	private boolean movingLeft = false;
	private boolean movingRight = false;
	private boolean movingUp = false;
	private boolean movingDown = false;
	/**
	 * keyReleased sets each Pending and Released pair together; handleMovement then clears the
	 * pair, both step counters and both moving flags of that axis.
	 */
	public boolean horizontalPending = false;
	public boolean horizontalReleased = false;
	public boolean verticalPending = false;
	public boolean verticalReleased = false;
	/**
	 * Steps taken since the key went down; a nonzero count with a pending release blocks further
	 * steps, while a zero count lets a tap shorter than one update still move once.
	 */
	public int leftSteps = 0;
	public int rightSteps = 0;
	public int upSteps = 0;
	public int downSteps = 0;
	private BitmapFont titleFont = new BitmapFont((short) 2, GameState.titleFontChars, (byte) 10, GameState.titleFontWidths);
	private BitmapFont textFont = new BitmapFont((short) 3, GameState.textFontChars, (byte) 8, GameState.textFontWidths);
	/**
	 * Toggled by key 7; renderRadar returns at once when it is false.
	 */
	private boolean showInfoPanel = true;
	/**
	 * Scratch vertices that renderRadar overwrites for each fish marker before filling and
	 * outlining it.
	 */
	int[] triangleX = new int[3];
	int[] triangleY = new int[3];
	/**
	 * Let renderMarket and state 11 paint the sky only on the first frame and renderTrophy paint
	 * its fixed panel once; changeState, start and resume reset both so the next paint redraws
	 * everything.
	 */
	boolean titleDrawn = false;
	boolean detailDrawn = false;
	/**
	 * Parallel arrays filled by loadMap: spot strength, tile column and tile row; spawnFishes uses
	 * a spot's strength as the fish count when the player stands on it.
	 */
	private int[] spotStrength;
	private byte[] spotX;
	private byte[] spotY;
	/**
	 * Player position in map pixels; dividing by 16 gives the tile, the feet are probed at playerY
	 * + 8, and the zone label reads the tile at playerY − 4.
	 */
	private int playerX;
	private int playerY;
	/**
	 * Row of directionSprites used to draw the player: 0 right, 1 left, 2 up, 3 down.
	 */
	private byte facingIndex;
	/**
	 * True only while moving in that direction; all four are cleared when idle, which makes
	 * renderRod draw nothing.
	 */
	private boolean facingRight = false;
	private boolean facingLeft = false;
	private boolean facingUp = false;
	private boolean facingDown = false;
	/**
	 * Tile codes per [column][row]: 17 to 20 and anything at or below zero block movement, 21 is
	 * labelled shallow, codes above 21 deep water, and the remaining codes coast.
	 */
	private byte[][] terrain;
	/**
	 * Built by loadMap from the tile codes and read by the movement probes and by spot drift.
	 */
	private boolean[][] walkable;
	
	private static final int[][] spriteOffsets = new int[][]{
		{0, -48, 90}, {0, -32, 270}, {0, -48, 90}, {0, -32, 91},
		{32, 0, 0}, {32, 0, 1}, {32, 0, 0}, {48, 0, 180}, {48, 0, 0}, {48, 0, 1}, {48, 0, 0},
		{32, 0, 180}, {16, 0, 0}, {16, 0, 1}, {16, 0, 0}, {64, 0, 180}, {0, 0, 0},
		{0, 0, 1}, {0, 0, 0}, {0, 0, 0}, {64, 0, 0}, {80, 0, 0}
	};
	/**
	 * Columns 0 to 3 are the source rectangle in image 13, 4 and 5 the anchor subtracted from the
	 * player position when drawing, and 6 and 7 the body width and height the collision probes
	 * use.
	 */
	private static final int[][] directionSprites = new int[][]{
		{23, 0, 23, 23, 11, 19, 20, 8},
		{0, 0, 23, 23, 11, 19, 20, 8},
		{66, 0, 20, 23, 15, 13, 11, 23},
		{46, 0, 20, 23, 12, 13, 11, 23},
		{0, 1, 2, 3, 4, 5, 6, 7},
	};
	/**
	 * Rod frames in image 14 as x, y, width, height: rows 0 and 1 horizontal, rows 2 and 3
	 * vertical; renderRod alternates each pair every two ticks.
	 */
	private static final int[][] castSprites = new int[][]{
		{0, 0, 31, 10},
		{0, 10, 31, 10},
		{0, 20, 15, 18},
		{16, 20, 15, 18},
	};
	/**
	 * Length fixed by spawnFishes as the spot strength or 5; inactive entries are respawned in
	 * place rather than removed.
	 */
	private Fish[] fish;
	private byte fishCount;
	public Hook angler;
	/**
	 * Set by updateFish when a fish bites, just before state 7, and used for the rest of the
	 * fight.
	 */
	private byte activeFishIndex;
	/**
	 * −1 means no catch; it takes activeFishIndex only when the fish is landed, and state 9
	 * reports success from it.
	 */
	private byte caughtFishIndex;
	private byte speciesIndex;
	private boolean newRecord = false;
	/**
	 * clockSeconds when the fight began; the fight's time limit and the reported time used are
	 * measured from it, across midnight if needed.
	 */
	private int castTime;
	/**
	 * Counts down in state 7 from hookDuration; reaching zero before the key that starts the fight
	 * sends the game to state 9 as an escape.
	 */
	private int hookTimer;
	private static final int hookDuration = 3 * GameState.ticksPerSecond;
	/**
	 * Counts down in weather 3; while it is positive renderEffects draws the strike, choosing a
	 * new x near the start and drawing the bolt in the second half.
	 */
	private byte lightningTimer = 0;
	private static final byte lightningInterval = (byte) GameState.ticksPerSecond;
	private int lightningX;
	/**
	 * Cumulative segment offsets of the bolt from (lightningX, 0); together they move 76 pixels
	 * down and 3 left.
	 */
	private static final int[] boltDeltaX = {4, 0, -4, 6, 4, 6, 0, -8, -2, -3, -6};
	private static final int[] boltDeltaY = {2, 3, 4, 4, 10, 3, 18, 3, 18, 4, 7};
	/**
	 * The branch's first pair is its start offset (16, 30) from the bolt top; the remaining six
	 * pairs add 18 right and 23 down.
	 */
	private static final int[] branchDeltaX = {16, 4, 0, 2, 4, 2, 6};
	private static final int[] branchDeltaY = {30, 4, 3, 4, 2, 4, 6};
	/**
	 * Source rectangles in image 20 indexed by fish type, one row for each of the 15 types
	 * spawnFishAt tries.
	 */
	public static final int[][] speciesSprites = new int[][]{
		{0, 0, 40, 45}, {40, 0, 49, 38}, {89, 0, 52, 35}, {0, 45, 45, 31}, {48, 45, 46, 37},
		{96, 46, 46, 32}, {0, 84, 46, 29}, {47, 82, 48, 35}, {95, 81, 50, 25},
		{0, 115, 47, 33}, {47, 117, 55, 32}, {102, 110, 56, 34}, {0, 148, 45, 46},
		{45, 150, 46, 35}, {91, 149, 64, 45}
	};
	/**
	 * Source rectangles in image 21 indexed by lure number, one row for each of the 12 lures.
	 */
	public static final int[][] lureSprites = new int[][]{
		{0, 0, 43, 18}, {43, 0, 45, 16}, {88, 0, 46, 16}, {0, 18, 43, 12}, {43, 16, 34, 19}, {77, 16, 54, 15},
		{0, 35, 41, 16}, {41, 35, 43, 16}, {84, 31, 43, 20}, {0, 51, 35, 18}, {36, 51, 50, 18}, {87, 52, 39, 19},
	};
	/**
	 * Rows are source x, y, width, height and a horizontal offset; row 0's height 95 and offset 87
	 * also place the scrolling column in renderSplash.
	 */
	private static final short[][] splashSprites = new short[][]{
		{0, 0, 118, 95, 87}, {0, 95, 57, 106, 13}, {0, 201, 62, 108, 15}, {62, 201, 56, 106, 23},
	};
	/**
	 * Static splash progress: splashFrame resets on entering state 5 and splashOffset on entering
	 * state 9, so each success plays the animation once.
	 */
	private static short splashFrame = 0;
	private static short splashOffset = 0;
	/**
	 * Lure number used as an index into every lure table; it starts at 4, the first entry of
	 * lureCycle.
	 */
	private byte selectedLure = 4;
	/**
	 * Local copy refreshed by loadLureOwnership on each entry to state 5 and updated at once on a
	 * purchase.
	 */
	private boolean[] lureOwned;
	private byte blinkTimer;
	/**
	 * updateBlink runs blinkTimer from 30 down past 0 and reloads it, a period of 31 updates.
	 */
	private final byte cycleLength = 30;
	/**
	 * Market display order; lureCycleIndex is its inverse, lureCycleIndex[lureCycle[i]] == i, so
	 * from lure 4 at position 0 stepping right gives lureCycle[1] = 8 and stepping left wraps to
	 * lureCycle[11] = 2.
	 */
	private static final byte[] lureCycle = new byte[]{
		4, 8, 10, 1, 3, 5, 9, 6, 7, 0, 11, 2
	};
	private static final byte[] lureCycleIndex = new byte[]{
		9, 3, 11, 4, 0, 5, 7, 8, 1, 6, 2, 10
	};

	public FishingScreen(GameController game, GameState state) {
		this.game = game;
		gameState = state;
		// Twelve slots, one per lure, matching lureSprites and both cycle tables.
		lureOwned = new boolean[12];
		textFont.setTracking(1);
		System.out.println(GameState.ticksPerSecond);
		System.out.println("176:208");
	}

	/**
	 * With lock mode 2 the controller returns to the session in place and the mode is cleared,
	 * restarting looping sound 1 only mid-fight; any other mode builds a fresh hook, loads a map
	 * and shows the state 12 prompt.
	 */
	@Override
	public void start() {
		titleDrawn = false;
		detailDrawn = false;
		switch (game.getLockMode()) {
			case 2:
				game.setLockMode((byte) 0);
				if (this.gameState.getState() == 8) {
					SoundManager.play(1, true);
				}
				break;
			default:
				angler = new Hook(this);
				enterMap();
				setState((byte) 12);
		}
	}

	@Override
	public void stop() {
	}

	/**
	 * Hands control to controller state 5 under lock mode 1, the same pair that key −7 uses in
	 * navigation and fishing.
	 */
	@Override
	public void pause() {
		game.setLockMode((byte) 1);
		game.setState((byte) 5);
	}

	/**
	 * Clears the paint-once flags so the sky and trophy panel are redrawn on the next paint.
	 */
	@Override
	public void resume() {
		titleDrawn = false;
		detailDrawn = false;
		if (this.gameState.getState() == 8) {
			SoundManager.play(1, true);
		}
	}
	
	/**
	 * Called from changeState(5, true): respawns fish from the player's current spot and replaces
	 * the hook.
	 */
	public void restartSession() {
		spawnFishes();
		angler = new Hook(this);
	}

	/**
	 * loadMap runs first because the placement loop reads terrain; picks repeat until the tile at
	 * (x + 8, y − 8) has code 21 or higher, so the map needs at least one such tile, and the clock
	 * then starts at noon.
	 */
	private void enterMap() {
		loadMap();
		gameState.setWeather((byte) GameController.randomInt(4));
		playerX = GameController.randomInt(terrain.length) * 16;
		playerY = GameController.randomInt(terrain[0].length) * 16;
		while (terrain[(playerX + 8) / 16][(playerY - 8) / 16] < 21) {
			playerX = GameController.randomInt(terrain.length) * 16;
			playerY = GameController.randomInt(terrain[0].length) * 16;
		}
		clockSeconds = 43200;
		game.setLockMode((byte) 3);
	}
	
	/**
	 * Rejection sampling: each slot redraws random indices until it finds one not yet taken,
	 * giving a permutation such as 3, 0, 4, 1, 2 for five tips; tipIndex is not reset, so rotation
	 * continues from its previous position.
	 */
	private static void shuffleTips() {
		tipOrder = new byte[tips.length];
		boolean[] available = new boolean[tips.length];
		for (int index = 0; index < tips.length; index++) {
			available[index] = true;
		}
		for (int index = 0; index < tipOrder.length; index++) {
			byte tip = (byte) GameController.randomInt(tips.length);
			while (!available[tip]) {
				tip = (byte) GameController.randomInt(tips.length);
			}
			tipOrder[index] = tip;
			available[tip] = false;
		}
	}
	
	private void loadLureOwnership() {
		// Ownership is cleared and reloaded from the market store before the 12 flags are copied,
		// so lureOwned mirrors gameState, including a lure lost at a failed catch.
		gameState.clearLureOwnership();
		gameState.loadMarket();
		for (int i = 0; i < 12; i++) {
			lureOwned[i] = gameState.isLureOwned((byte) i);
		}
	}

	@Override
	public void update() {
		// On reaching 60·ticksPerSecond − 1 the counter drops to −1, so the next update yields 0
		// and it cycles through 60·ticksPerSecond values.
		ticks++;
		if (ticks >= 60 * GameState.ticksPerSecond - 1) {
			ticks -= 60 * GameState.ticksPerSecond;
		}
		// Based on wall-clock time, so the game clock's speed does not depend on the tick rate,
		// and a slow frame still adds at most one step per call.
		if (System.currentTimeMillis() - lastClockMillis >= 1000) {
			lastClockMillis = System.currentTimeMillis();
			clockSeconds += clockStep;
			// Example: 86000 plus 1800 is 87800, which wraps to 1400, shown as 00:23.
			if (clockSeconds > 86400) {
				clockSeconds -= 86400;
			}
			weatherTimer -= clockStep;
			if (weatherTimer < 0) {
				weatherTimer = weatherInterval;
				// A roll under 50 gives weather 0, 50 to 69 gives 1, 70 to 89 gives 2 and the rest
				// 3; renderEffects draws rain for 2 and 3 and lightning for 3.
				int roll = GameController.randomInt(100);
				int weather;
				if (roll < 50) {
					weather = 0;
				} else if (roll < 70) {
					weather = 1;
				} else if (roll < 90) {
					weather = 2;
				} else {
					weather = 3;
				}
				gameState.setWeather((byte) weather);
			}
		}
		// Logic by state: 1 to 3 navigation and its prompts, 5 the market blink, 6 to 9 and 11
		// fishing; state 12 and any other state only wait for keys.
		switch (this.gameState.getState()) {
			case 1:
			case 2:
			case 3:
				updateWaiting();
				break;
			case 5:
				updateBlink();
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
				updateFishing();
				break;
			default:
				break;
		}
		// Message timers advance here only with tips enabled, and renderTypewriter also decrements
		// them on each paint in states 2, 6, 7 and 8, so update and paint both run them down.
		switch (this.gameState.getState()) {
			case 2:
			case 6:
			case 7:
			case 8:
			case 9:
				if (this.gameState.isTipsEnabled()) {
					tickTimers();
				}
				break;
			default:
		}
	}

	private void updateWaiting() {
		// When the current message has expired, plays sound 3, refills both timers and wraps the
		// next tip in the shuffled order; with five tips tipIndex goes 3, 4, 0.
		if (textTimer <= 0) {
			SoundManager.play(3, false);
			textTimer = textDuration;
			scrollCounter = scrollInterval;
			if (tipIndex + 1 < tipOrder.length) {
				tipIndex++;
			} else {
				tipIndex = 0;
			}
			messageLines = titleFont.wrap(tips[tipOrder[tipIndex]].toCharArray(), boxWidth - 8);
			scrollOffset = 0;
		}
		switch (gameState.getState()) {
			case 2:
				handleMovement();
				break;
			case 3:
				// Keeps the scroll counter full so the confirm prompt's text stays in its first
				// phase.
				scrollCounter = scrollInterval;
				break;
			default:
				break;
		}
	}

	private void handleMovement() {
		// Fish spots drift once every three seconds of ticks, on ticks divisible by
		// 3·ticksPerSecond.
		if (ticks % (3 * GameState.ticksPerSecond) == 0) {
			moveFishes();
		}
		if (movingLeft) {
			// Blocks further steps once a release is pending after at least one step; with
			// leftSteps still 0, a tap shorter than one update still moves the player once.
			if (horizontalPending && leftSteps != 0) {
			} else {
				leftSteps++;
				facingIndex = 1;
				facingRight = false;
				facingLeft = true;
				facingUp = false;
				facingDown = false;
				// With row 1 (width 20, anchor y 19, height 8) the probe column sits 14 pixels
				// left of playerX and tests rows playerY − 11, playerY − 13 and playerY + 8; all
				// three tiles must be walkable for the 4-pixel step.
				int probeX = playerX - directionSprites[facingIndex][6] / 2 - 4;
				int probeTop = playerY - directionSprites[facingIndex][5] + directionSprites[facingIndex][7];
				int probeMid = playerY - directionSprites[facingIndex][5] + directionSprites[facingIndex][7] * 3 / 4;
				int probeY = playerY + 8;
				if (probeX > 0
						&& walkable[probeX / 16] [probeY / 16]
						&& walkable[probeX / 16] [probeTop / 16] 
						&& walkable[probeX / 16] [probeMid / 16]) {
					playerX -= 4;
				}
			}
		} else if (movingRight) {
			// keyReleased sets horizontalPending and horizontalReleased together, so this test
			// behaves like the left branch's.
			if (horizontalReleased && rightSteps != 0) {
			} else {
				rightSteps++;
				facingIndex = 0;
				facingRight = true;
				facingLeft = false;
				facingUp = false;
				facingDown = false;
				// Row 0 has the same width and height as row 1, so the probe is 14 pixels right of
				// playerX, and the bound stops it at the map's pixel width.
				int probeX = playerX + directionSprites[0][6] / 2 + 4;
				int probeTop = playerY - directionSprites[0][5] + directionSprites[0][7];
				int probeMid = playerY - directionSprites[0][5] + directionSprites[0][7] * 3 / 4;
				int probeY = playerY + 8;
				if (probeX < 16 * terrain.length
						&& walkable[probeX / 16] [probeY / 16]
						&& walkable[probeX / 16] [probeTop / 16] 
						&& walkable[probeX / 16] [probeMid / 16]) {
					playerX += 4;
				}
			}
		} else if (movingUp) {
			if (verticalPending && upSteps != 0) {
			} else {
				upSteps++;
				facingIndex = 2;
				facingRight = false;
				facingLeft = false;
				facingUp = true;
				facingDown = false;
				// Row 0's height 8 gives 8·5/3 = 13, so the probe row is 17 pixels above playerY,
				// tested at playerX and 10 pixels to either side.
				int probeY = playerY - directionSprites[0][7] * 5 / 3 - 4;
				int probeRight = playerX + directionSprites[0][6] / 2;
				int probeLeft = playerX - directionSprites[0][6] / 2;
				if (probeY > 0
						&& walkable[playerX / 16] [probeY / 16]
						&& walkable[probeRight / 16] [probeY / 16]
						&& walkable[probeLeft / 16] [probeY / 16]) {
					playerY -= 4;
				}
			}
		} else if (movingDown) {
			if (verticalReleased && downSteps != 0) {

			} else {
				downSteps++;
				facingIndex = 3;
				facingRight = false;
				facingLeft = false;
				facingUp = false;
				facingDown = true;
				// The feet row is playerY + 8, so a 4-pixel step down probes playerY + 12 at the
				// same three columns as moving up.
				int probeY = playerY + 8 + 4;
				int probeRight = playerX + directionSprites[0][6] / 2;
				int probeLeft = playerX - directionSprites[0][6] / 2;
				if (probeY < 16 * terrain[0].length
						&& walkable[playerX / 16] [probeY / 16] 
						&& walkable[probeRight / 16] [probeY / 16] 
						&& walkable[probeLeft / 16] [probeY / 16]) {
					playerY += 4;
				}
			}
		} else {
			// Idle: clearing the facing flags stops renderRod drawing, while facingIndex stays so
			// the player keeps the last facing sprite.
			facingRight = false;
			facingLeft = false;
			facingUp = false;
			facingDown = false;
		}
		// Runs after the movement step, so a released key still gets its final step before the
		// flags and counters on that axis are cleared.
		if (horizontalPending || horizontalReleased) {
			leftSteps = 0;
			rightSteps = 0;
			horizontalPending = false;
			movingLeft = false;
			horizontalReleased = false;
			movingRight = false;
		}
		if (verticalPending || verticalReleased) {
			upSteps = 0;
			downSteps = 0;
			verticalPending = false;
			movingUp = false;
			verticalReleased = false;
			movingDown = false;
		}
	}

	private void updateFishing() {
		switch (gameState.getState()) {
			case 6:
				// Same tip rotation as updateWaiting, applied to the casting state.
				if (textTimer <= 0) {
					SoundManager.play(3, false);
					textTimer = textDuration;
					scrollCounter = scrollInterval;
					if (tipIndex + 1 < tipOrder.length) {
						tipIndex++;
					} else {
						tipIndex = 0;
					}
					messageLines = titleFont.wrap(tips[tipOrder[tipIndex]].toCharArray(), boxWidth - 8);
					scrollOffset = 0;
				}
				// Precedence makes this (ticks % ticksPerSecond) / 10, so fish move on the ticks
				// whose remainder falls in one block of ten; were ticksPerSecond 20, that is
				// remainders 10 to 19, half of each second.
				if (ticks % GameState.ticksPerSecond / 10 == GameState.ticksPerSecond / 20) {
					for (int i = 0; i < fish.length; i++) {
						fish[i].update();
					}
					updateFish();
				}
				angler.update();
				// The hook going past y 512 ends casting; with caughtFishIndex at −1 since the
				// market, changeState(9) reports a retrieved float.
				if (angler.getHookY() > 512) {
					setState((byte) 9);
				}
				// Every four seconds of ticks, at remainder 12, up to randomInt(6) inactive fish
				// are respawned in place, taken in array order.
				if (ticks % (4 * GameState.ticksPerSecond) == 12) {
					int count = GameController.randomInt(6);
					for (byte index = 0; index < fish.length; index++) {
						if (!fish[index].isActive() && count > 0) {
							spawnFishAt(index);
							count--;
						}
					}
				}
				break;
			case 7:
				// textTimer is held full so no tip countdown runs during the bite.
				textTimer = textDuration;
				if (resultTimer >= 0) {
					resultTimer--;
				}
				hookTimer--;
				// caughtFishIndex is still −1 here, so the timeout reaches state 9 as an escape,
				// which may cost the lure.
				if (hookTimer <= 0) {
					System.out.println("times up" + hookTimer);
					setState((byte) 9);
				}
				angler.update();
				break;
			case 8:
				angler.update();
				// A force outside 0 to 200 ends the fight; changeState(9) has already reported an
				// escape because caughtFishIndex became −1 on entering state 8, and the assignment
				// after it keeps that value.
				if (angler.getForce() > 200 || angler.getForce() < 0) {
					setState((byte) 9);
					caughtFishIndex = -1;
					break;
				}
				// While the line holds, the hook updates twice per tick: once before the force
				// check and once here.
				angler.update();
				updateFishBehavior();
				fish[activeFishIndex].update();
				break;
			case 9:
				textTimer = textDuration;
				if (resultTimer >= 0) {
					resultTimer--;
				}
				break;
			default:
				break;
		}
		if (gameState.getWeather() == 3) {
			if (lightningTimer > 0) {
				lightningTimer--;
			}
			// Tested once per second of ticks and only after the previous strike ends; a roll
			// above 80 starts a new one.
			if (ticks % GameState.ticksPerSecond == 0 && lightningTimer <= 0 && GameController.randomInt(100) > 80) {
				lightningTimer = lightningInterval;
			}
		}
	}

	public void updateBlink() {
		blinkTimer--;
		if (blinkTimer < 0) {
			blinkTimer = cycleLength;
		}
	}

	private void updateFishBehavior() {
		// A new behaviour is chosen only on ticks divisible by a period drawn afresh each tick as
		// randomInt(ticksPerSecond − 5) + 5, so decisions come at irregular times.
		int force = angler.getForce();
		int action = 0;
		int roll = GameController.randomInt(6);
		if (ticks % (GameController.randomInt(GameState.ticksPerSecond - 5) + 5) == 0) {
			// Above force 100 a roll below 80 picks from 0, 1 and 7 (roll 0 gives 7, roll 5 gives
			// 1, the rest 0); otherwise one of 2 to 6, where roll 0 gives 2, 1 gives 3, 2 and 3
			// give 4, 4 gives 5 and 5 gives 6.
			if (force > 100) {
				if (80 > GameController.randomInt(100)) {
					if (roll < 1) {
						action = 7;
					} else if (roll > 4) {
						action = 1;
					} else {
						action = 0;
					}
				} else {
					if (roll < 1) {
						action = 2;
					} else if (roll < 2) {
						action = 3;
					} else if (roll < 4) {
						action = 4;
					} else if (roll < 5) {
						action = 5;
					} else {
						action = 6;
					}
				}
			} else {
				// At force 100 or less the odds flip: the 2 to 6 set wins a roll below 80, or
				// below 20 once the fish's y exceeds 102.
				if (80 + (fish[activeFishIndex].getY() > 102 ? -60 : 0) > GameController.randomInt(100)) {
					if (roll < 1) {
						action = 2;
					} else if (roll < 2) {
						action = 3;
					} else if (roll < 4) {
						action = 4;
					} else if (roll < 5) {
						action = 5;
					} else {
						action = 6;
					}
				} else {
					if (roll < 1) {
						action = 7;
					} else if (roll > 4) {
						action = 1;
					} else {
						action = 0;
					}
				}
			}
			// When the line distance exceeds the tension, actions 0, 1 and 7 are replaced by 3 or
			// 5 with equal odds.
			if (angler.getDistance() > angler.getTension()) {
				if (action == 1
						|| action == 0
						|| action == 7) {
					if (GameController.randomInt(2) > 0) {
						action = 3;
					} else {
						action = 5;
					}
				}
			}
			// Only on quarter-second ticks within a decision tick: a fish at zero stamina regains
			// 2, and a force of 100 or more drains 5, so both can apply in one step.
			if (ticks % (GameState.ticksPerSecond / 4) == 0) {
				if (fish[activeFishIndex].getStamina() <= 0) {
					fish[activeFishIndex].setStamina(fish[activeFishIndex].getStamina() + 2);
				}
				if (angler.getForce() >= 100) {
					fish[activeFishIndex].setStamina(fish[activeFishIndex].getStamina() - 5);
				}
			}
			fish[activeFishIndex].steer((byte) action);
		}
		// Each hint fires once per excursion: force above 160 prompts key 2, below 40 prompts key
		// 8, and returning into 40 to 160 re-arms hintShown.
		if (angler.getForce() > 160) {
			if (!hintShown) {
				messageLines = titleFont.wrap("Press 2 to dispense the fishing line NOW!".toCharArray(), boxWidth - 10);
				scrollOffset = 0;
				scrollCounter = scrollInterval;
				textTimer = textDuration;
				hintShown = true;
			}
		} else if (angler.getForce() < 40) {
			if (!hintShown) {
				messageLines = titleFont.wrap("Press 8 to retrieve the fishing line NOW!".toCharArray(), boxWidth - 10);
				scrollOffset = 0;
				scrollCounter = scrollInterval;
				textTimer = textDuration;
				hintShown = true;
			}
		} else {
			hintShown = false;
		}
		// An exhausted fish is pulled 5 pixels in y and 5 toward x 256 each tick; reeling adds 1
		// in each and raises the force by 1.
		if (fish[activeFishIndex].getStamina() <= 0) {
			fish[activeFishIndex].setY(fish[activeFishIndex].getY() + 5);
			if (fish[activeFishIndex].getX() > 256) {
				fish[activeFishIndex].setX(fish[activeFishIndex].getX() - 5);
			} else if (fish[activeFishIndex].getX() < 256) {
				fish[activeFishIndex].setX(fish[activeFishIndex].getX() + 5);
			}
		}
		if (angler.isReeling()) {
			fish[activeFishIndex].setY(fish[activeFishIndex].getY() + 1);
			if (fish[activeFishIndex].getX() > 256) {
				fish[activeFishIndex].setX(fish[activeFishIndex].getX() - 1);
			} else if (fish[activeFishIndex].getX() < 256) {
				fish[activeFishIndex].setX(fish[activeFishIndex].getX() + 1);
			}
			angler.setForce(angler.getForce() + 1);
		}
		// Landed when y reaches 512 within 30 pixels of x 256: x 230 passes, x 220 does not.
		if (fish[activeFishIndex].getY() >= 512 && abs(fish[activeFishIndex].getX() - 256) < 30) {
			caughtFishIndex = activeFishIndex;
			setState((byte) 9);
		}
		int elapsed;
		// Elapsed game seconds across midnight: castTime 86000 and a clock of 200 give 86400 −
		// 86000 + 200 = 600.
		if (clockSeconds < castTime) {
			elapsed = 86400 - castTime + clockSeconds;
		} else {
			elapsed = clockSeconds - castTime;
		}
		if (elapsed > fish[activeFishIndex].getTimeLimit()) {
			setState((byte) 9);
		}
	}

	private void tickTimers() {
		// Two-phase message lifecycle: scrollCounter drains first while the text is shown, then
		// textTimer drains until the next tip.
		if (scrollCounter > 0) {
			scrollCounter--;			
		} else {
			textTimer--;
		}
	}

	@Override
	public void paint(GraphicsHelper graphics) {
		// Draws the background layer by state; the second switch overlays text, and renderButtons
		// draws last, on top of both.
		switch (this.gameState.getState()) {
			case 1:
			case 2:
			case 3:
			case 12:
				renderScene(graphics);
				break;
			case 5:
				renderMarket(graphics);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
				renderState(graphics);
				break;
			default:
				break;
		}
		switch (this.gameState.getState()) {
			case 1:
			case 3:
			case 12:
				MenuScreen.drawFrame(graphics, 0, boxX, boxY, boxWidth, boxHeight);
				// Rows that fit after 6 pixels of frame, at one font height plus a 1-pixel gap per
				// line.
				linesPerPage = (byte) ((boxHeight - 6) / (titleFont.getHeight() + 1));
				titleFont.setTracking(1);
				// Draws at most linesPerPage lines from scrollOffset and stops early at the end of
				// the text.
				for (int line = scrollOffset; line < scrollOffset + linesPerPage && line < messageLines.length; line++) {
					titleFont.drawString(
						graphics,
						boxX + 7,
						boxY + 8 + (line - scrollOffset) * (titleFont.getHeight() + 1),
						messageLines[line]
					);
				}
				break;
			case 2:
			case 6:
				// The "0:Back" tab is centred at x 161 here, and at the screen centre in the
				// market.
				renderHeader(graphics, 161, 197);
				if (this.gameState.isTipsEnabled()) {
					renderTypewriter(graphics);
				}
				break;
			case 7:
			case 8:
				if (this.gameState.isTipsEnabled()) {
					renderTypewriter(graphics);
				}
				break;
			default:
		}
		renderButtons(graphics);
	}

	private void renderScene(GraphicsHelper graphics) {
		renderMap(graphics);
		renderClock(graphics);
		renderRadar(graphics);
	}

	private void renderClock(GraphicsHelper graphics) {
		// Weather icon from image 15 at a source offset per weather value; a value outside 0 to 3
		// draws no icon.
		if (gameState.getWeather() == 0) {
			graphics.drawImageClipped(15, 81, 9, 13, 13, -16, 0);
		} else if (gameState.getWeather() == 1) {
			graphics.drawImageClipped(15, 79, 8, 17, 15, -29, 0);
		} else if (gameState.getWeather() == 2) {
			graphics.drawImageClipped(15, 81, 8, 14, 15, -46, 0);
		} else if (gameState.getWeather() == 3) {
			graphics.drawImageClipped(15, 81, 7, 14, 16, -60, 0);
		}
		graphics.drawImageClipped(15, 116, 8, 16, 15, 0, 0);
		// Example: 45060 seconds gives hours 12 and minutes 45060 % 3600 / 60 = 31, shown "12:31";
		// 3660 shows "01:01".
		String hours = Integer.toString(clockSeconds / 3600);
		if (hours.length() < 2) {
			hours = "0" + hours;
		}
		String timeText = hours + ":";
		if (clockSeconds % 3600 / 60 < 10) {
			timeText += "0";
		}
		String fullTime = timeText + clockSeconds % 3600 / 60;
		titleFont.drawString(graphics, 132, (31 - titleFont.getHeight()) / 2, fullTime);
		// The zone label reads the tile at playerY − 4, the same tile spawnFishes matches against
		// the spots.
		if (terrain[playerX / 16][(playerY - 4) / 16] > 21) {
			titleFont.drawAligned(graphics, 44, (31 - titleFont.getHeight()) / 2, "DEEPWATER", (byte) 1);
		}
		else if (terrain[playerX / 16][(playerY - 4) / 16] == 21) {
			titleFont.drawAligned(graphics, 44, (31 - titleFont.getHeight()) / 2, "SHALLOW", (byte) 1);
		}else {
			titleFont.drawAligned(graphics, 44, (31 - titleFont.getHeight()) / 2, "COAST", (byte) 1);
		}
	}

	/**
	 * Fishing states share the sky, hook and effects; the fight drops the radar, the result drops
	 * the clock and radar, and the trophy view paints the sky once.
	 */
	private void renderState(GraphicsHelper graphics) {
		switch (gameState.getState()) {
			case 6:
				renderSky(graphics);
				renderClock(graphics);
				angler.draw(graphics);
				renderEffects(graphics);
				renderRadar(graphics);
				break;
			case 7:
				renderSky(graphics);
				renderClock(graphics);
				angler.draw(graphics);
				renderEffects(graphics);
				renderRadar(graphics);
				renderResult(graphics);
				break;
			case 8:
				renderSky(graphics);
				renderClock(graphics);
				angler.draw(graphics);
				renderEffects(graphics);
				break;
			case 9:
				renderSky(graphics);
				angler.draw(graphics);
				renderEffects(graphics);
				// Image 10 is tiled over the whole screen with one pixel of horizontal overlap,
				// 176 / cellWidth + 1 columns so the last reaches the right edge.
				int cellWidth = graphics.getImageWidth(10) - 1;
				int cellHeight = graphics.getImageHeight(10);
				for (int column = 0; column < 176 / cellWidth + 1; column++) {
					for (int row = 0; row < 208 / cellHeight + 1; row++) {
						graphics.drawImage(10, column * cellWidth, row * cellHeight);
					}
				}
				graphics.setClip(0, 0, 176, 208);
				titleFont.drawAligned(graphics, 176 / 2, 152 + 2, message, (byte) 1);
				// Reads gameState ownership rather than lureOwned, so a lure lost in
				// changeState(9) shows here at once.
				if (!gameState.isLureOwned(selectedLure)) {
					titleFont.drawAligned(graphics, 176 / 2, 152 + 2 + titleFont.getHeight(), "The lure is lost!", (byte) 1);
				}
				if (resultText == "Success!") {
					renderSplash(graphics);
				} else {
					renderResult(graphics);
				}
				break;
			case 11:
				if (!titleDrawn) {
					renderSky(graphics);
					titleDrawn = true;
				}
				renderTrophy(graphics);
				break;
		}
	}

	private void renderResult(GraphicsHelper graphics) {
		// Three banners stacked in image 18 at source y 0, 23 and 46; an empty resultText draws
		// nothing.
		if (resultText == "Failed") {
			graphics.drawImageClipped(18, 49, 104, 78, 23, 0, 0);
		} else if (resultText == "Fish On!") {
			graphics.drawImageClipped(18, 48, 104, 80, 23, 0, -23);
		} else if (resultText == "Success!") {
			graphics.drawImageClipped(18, 48, 104, 80, 22, 0, -46);
		}
	}

	private void renderSky(GraphicsHelper graphics) {
		int timeBand;
		// Bands: before 07:00 and from 19:00 band 0, 07:00 to 16:59 band 1, 17:00 to 18:59 band 2;
		// weather 2 or 3 forces band 0.
		if (clockSeconds / 3600 < 7) {
			timeBand = 0;
		} else if (clockSeconds / 3600 < 17) {
			timeBand = 1;
		} else if (clockSeconds / 3600 < 19) {
			timeBand = 2;
		} else {
			timeBand = 0;
		}
		if (gameState.getWeather() == 2 || gameState.getWeather() == 3) {
			timeBand = 0;
		}
		// A stride of 4 per band keeps map indices 0 to 3 apart: map 2 at 17:30 in clear weather
		// gives 2 + 8 = 10, selecting image 41 and the eleventh of twelve strips in image 43.
		byte tint = (byte) (gameState.getMapIndex() + timeBand * 4);
		// The strip row starts 0 to 3 pixels left of the screen, shifting every 6 ticks, and
		// repeats every 4 pixels.
		for (int x = ticks / 6 % 4 - 4; x < 176; x += 4) {
			graphics.drawImageClipped(43, x, 208 - graphics.getImageHeight(43), graphics.getImageWidth(43) / 12, graphics.getImageHeight(43), -graphics.getImageWidth(43) * tint / 12, 0);
		}
		graphics.setClip(0, 0, 176, 208);
		// Two copies 176 pixels apart scroll with the hook, scaling hookX from 512 to 176: hookX
		// 256 shifts by 88, drawing at −88 and 88.
		graphics.drawImage(31 + tint, 0 - angler.getHookX() * 176 / 512, 0);
		graphics.drawImage(31 + tint, 176 - angler.getHookX() * 176 / 512, 0);
	}

	public void renderMarket(GraphicsHelper graphics) {
		if (!titleDrawn) {
			renderSky(graphics);
			titleDrawn = true;
		}
		MenuScreen.drawFrame(graphics, 3, 13, 24, 149, 104);
		MenuScreen.drawFrame(graphics, 2, 13, 10, 176 - 88, 38 - 24);
		titleFont.drawAligned(graphics, 44, 13, "Lure Market", (byte) 1);
		MenuScreen.drawFrame(graphics, 1, 22, 28, 110 + 21, 60);
		byte lure = selectedLure;
		final int width = 52 + 12 + 5;
		final int height = 35 + 8 + 4;
		// Hatch area for the centre lure: 69×47 pixels, centred horizontally, from y 33.
		int x0 = (176 - width) / 2;
		int y0 = 33;
		graphics.setColor(0xFFFFFF);
		// The centre lure is centred horizontally and vertically within a 52-pixel band starting
		// at y 34.
		graphics.drawImageClipped(21, (176 - lureSprites[lure][2]) / 2, 34 + (52 - lureSprites[lure][3]) / 2, lureSprites[lure][2], lureSprites[lure][3], -lureSprites[lure][0], -lureSprites[lure][1]);
		graphics.setClip(0, 0, 176, 208);
		// An unowned lure is hatched with 2-pixel diagonal dashes on a 3-pixel grid.
		if (!lureOwned[lure]) {
			for (int y = y0; y <= y0 + height; y += 3) {
				for (int x = x0; x <= x0 + width; x += 3) {
					graphics.drawLine(x, y, x + 1, y + 1);
				}
			}
		}
		byte leftIndex;
		// Left neighbour in display order, wrapping from position 0 to 11; shifting the source by
		// its width beyond 19 shows only its rightmost 19 pixels at x 25.
		if (lureCycleIndex[selectedLure] <= 0) {
			leftIndex = lureCycle[11];
		} else {
			leftIndex = lureCycle[lureCycleIndex[selectedLure] - 1];
		}
		graphics.drawImageClipped(21, 25, 34 + (52 - lureSprites[leftIndex][3]) / 2, 44 - 25, lureSprites[leftIndex][3], -lureSprites[leftIndex][0]  - (lureSprites[leftIndex][2] - 44 + 25), -lureSprites[leftIndex][1]);
		if (!lureOwned[leftIndex]) {
			int leftX = 25;
			// The clip keeps this hatch to a 30-pixel column so it stays off the centre lure.
			graphics.setClip(leftX, y0, 30, height);
			for (int y = y0; y <= y0 + height; y += 3) {
				for (int x = leftX; x <= leftX + width; x += 3) {
					graphics.drawLine(x, y, x + 1, y + 1);
				}
			}
		}
		byte rightIndex;
		// Right neighbour, wrapping from position 11 to 0; only its leftmost 19 pixels are shown,
		// at x 132.
		if (lureCycleIndex[selectedLure] + 1 >= 12) {
			rightIndex = lureCycle[0];
		} else {
			rightIndex = lureCycle[lureCycleIndex[selectedLure] + 1];
		}
		graphics.drawImageClipped(21, 132, 34 + (52 - lureSprites[rightIndex][3]) / 2, 151 - 132, lureSprites[rightIndex][3], -lureSprites[rightIndex][0], -lureSprites[rightIndex][1]);
		if (!lureOwned[rightIndex]) {
			int rightX = 132;
			graphics.setClip(rightX, y0, 151 - rightX, height);
			for (int y = y0; y <= y0 + height; y += 3) {
				for (int x = rightX; x <= rightX + width; x += 3) {
					graphics.drawLine(x, y, x + 1, y + 1);
				}
			}
		}
		titleFont.drawAligned(graphics, 176 / 2, 34, data.FishData.lureNames[lure], (byte) 1);
		String priceText = "$" + data.FishData.lurePrices[lure];
		titleFont.drawAligned(graphics, 176 / 2, 73, priceText, (byte) 1);
		MenuScreen.drawFrame(graphics, 2, 14, 101, 146, 14);
		titleFont.drawString(graphics, 17, 104, "Balance");
		String balance = Integer.toString(gameState.getMoney());
		// Balance is zero-padded to six digits, so 1234 shows "$001234".
		while (balance.length() < 6) {
			balance = "0" + balance;
		}
		titleFont.drawAligned(graphics, 159, 104, "$" + balance, (byte) 2);
		MenuScreen.drawFrame(graphics, 0, boxX, boxY, boxWidth, boxHeight);
		renderMessage(graphics, boxX + 1, boxY + 1, boxWidth, boxHeight - 6);
		renderHeader(graphics, 176 / 2, 197);
		graphics.drawImageClipped(8, 26, 69 + 4, 6, 9, 0, -4);
		graphics.tileImage(8, 150 - 6, 69 + 4, 6, 9, 0, -4, 0);
	}

	private void renderTrophy(GraphicsHelper graphics) {
		// The species picture, panel and name do not change, so they paint once; the message box
		// repaints each frame so scrolling shows.
		if (!detailDrawn) {
			graphics.setClip(0, 0, 176, 208);
			graphics.drawImageClipped(
				20,
				(176 - speciesSprites[speciesIndex][2]) / 2,
				52,
				speciesSprites[speciesIndex][2],
				speciesSprites[speciesIndex][3],
				-speciesSprites[speciesIndex][0],
				-speciesSprites[speciesIndex][1]
			);
			MenuScreen.drawFrame(graphics, 3, 13, 52 + 52, 176 - 13 * 2, 80);
			MenuScreen.drawFrame(graphics, 2, 16, 104 + 3, 176 - 16 * 2, titleFont.getHeight() + 4);
			titleFont.drawString(graphics, 16 + 4, 104 + 6, data.FishData.fishNames[speciesIndex]);
			detailDrawn = true;
		}
		MenuScreen.drawFrame(graphics, 1, boxX, boxY, boxWidth, boxHeight);
		// renderMessage draws with textFont, the font recordCatch wrapped the text with.
		renderMessage(graphics, boxX, boxY, boxWidth - 8, boxHeight);
	}

	private void renderSplash(GraphicsHelper graphics) {
		int boardY = 619;
		// Runs 30 paints at one frame each, then leaves the result banner; per frame the offset
		// grows by 47 for frames 0 and 1, 127 for 2 to 5, 34 for 6 and 7, 17 for 8 to 13, nothing
		// for 14 to 19 and 52 for 20 to 25, 1084 pixels in all.
		if (splashFrame < 30) {
			int spriteIndex = 0;
			if (splashFrame < 2) {
				splashOffset += splashSprites[0][3] / 2;
				System.out.println("hands move up");
			} else if (splashFrame < 6) {
				splashOffset += 127;
			} else if (splashFrame < 8) {
				splashOffset += 34;
			} else if (splashFrame < 14) {
				splashOffset += 17;
			} else if (splashFrame < 20) {
			} else if (splashFrame < 26) {
				splashOffset += 52;
			}
			// The top sprite is drawn only while its y, 208 − offset, is strictly inside the
			// screen, that is for offsets 1 to 207.
			if (208 - splashOffset > 0 && 208 - splashOffset < 208) {
				graphics.drawImageClipped(16, 0, 208 - splashOffset, splashSprites[spriteIndex][2], splashSprites[spriteIndex][3],-splashSprites[spriteIndex][0], -splashSprites[spriteIndex][1]);
			}
			// The column of image 17 repeats every 255 pixels from three starting heights and
			// scrolls up with the offset.
			graphics.drawImage(17, splashSprites[0][4], splashSprites[0][3]  - splashOffset);
			graphics.drawImage(17, splashSprites[0][4], 255 + splashSprites[0][3]  - splashOffset);
			graphics.drawImage(17, splashSprites[0][4], 255 * 2 + splashSprites[0][3]  - splashOffset);
			// Rows 1, 2 and 3 of the table cycle one per paint; the board starts 619 + 208 pixels
			// down and is drawn only while its y lies between −208 and 208.
			int handIndex = splashFrame % 3 + 1;
			if (208 + boardY - splashOffset > -208 && 208 + boardY - splashOffset < 208) {
				graphics.drawImageClipped(16, splashSprites[0][4] - splashSprites[handIndex][4], 208 + boardY - splashOffset, splashSprites[handIndex][2], splashSprites[handIndex][3], -splashSprites[handIndex][0], -splashSprites[handIndex][1]);
			}
			splashFrame++;
		} else {
			renderResult(graphics);
		}
	}

	public void renderEffects(GraphicsHelper graphics) {
		graphics.setClip(0, 0, 176, 208);
		if (gameState.getWeather() == 2 || gameState.getWeather() == 3) {
			// Eighty streaks per paint, each 2 pixels wide and 6 tall, at fresh random positions
			// every frame.
			int dotCount = 80;
			int dotSize = 1;
			int areaWidth = 176;
			int areaHeight = 208;
			graphics.setColorRGB(0xBE, 0xBE, 0xBE);
			for (int dot = 0; dot < dotCount; dot++) {
				int dotX = GameController.randomInt(areaWidth);
				int dotY = GameController.randomInt(areaHeight);
				graphics.drawLine(dotX, dotY, dotX + 2 * dotSize, dotY + 6);
			}
		}
		if (gameState.getWeather() == 3 && lightningTimer > 0) {
			// Precedence makes this (lightningTimer % lightningInterval) / 2; the strike x is
			// chosen as randomInt(136) + 20, so it starts at least 20 pixels in.
			if (lightningTimer % lightningInterval / 2 == lightningInterval / 2 - 1) {
				lightningX = GameController.randomInt(136) + 20;
			}
			// The bolt shows only in the second half of the countdown, and the purple full-screen
			// flash fills on the tick where (lightningTimer + 2) modulo half the interval equals
			// half the interval minus 2.
			if (lightningTimer < lightningInterval / 2) {
				if (((lightningTimer + 2) % (lightningInterval / 2)) == lightningInterval / 2 - 2) {
					graphics.setColor(0x432A58);
					graphics.fillRect(0, 0, 176, 208);
				}
				graphics.setColor(0xFCEFF0);
				int x = lightningX;
				int y = 0;
				// Segments follow the cumulative offsets; the loop ends after the segment whose
				// index first exceeds k = lightningInterval − lightningTimer, so at most k + 2
				// segments are drawn.
				for (int index = 0; index < boltDeltaX.length; index++) {
					graphics.drawLine(x, y, x + boltDeltaX[index], y + boltDeltaY[index]);
					x += boltDeltaX[index];
					y += boltDeltaY[index];
					if (index > lightningInterval - lightningTimer) {
						index = boltDeltaX.length;
					}
				}
				// The branch starts at the first offset pair from the bolt top and grows under the
				// same cut-off.
				int branchX = branchDeltaX[0] + lightningX;
				int branchY = branchDeltaY[0];
				for (int branchIndex = 1; branchIndex < branchDeltaX.length; branchIndex++) {
					graphics.drawLine(branchX, branchY, branchX + branchDeltaX[branchIndex], branchY + branchDeltaY[branchIndex]);
					branchX += branchDeltaX[branchIndex];
					branchY += branchDeltaY[branchIndex];
					if (branchIndex > lightningInterval - lightningTimer) {
						branchIndex = branchDeltaX.length;
					}
				}
			}
		}
	}

	private void renderMap(GraphicsHelper graphics) {
		// Centres a 12×14 tile window, 192×224 pixels, on the player's tile so a partial column
		// and row cover the 176×208 screen.
		int mapWidth = terrain.length;
		int mapHeight = terrain[0].length;
		int camX = playerX;
		int camY = playerY - 8;
		int tileX = camX / 16;
		int tileY = camY / 16;
		int offX = camX % 16;
		int offY = camY % 16;
		int viewCols = 12;
		int viewRows = 14;
		int startCol = tileX - viewCols / 2;
		int startRow = tileY - viewRows / 2;
		// At the map edges the window is clamped and the offset pinned: 0 at the top or left, 16
		// at the bottom or right; a player at x 40 is in tile 2, whose start of −4 clamps to 0.
		// The map must be at least 12 columns by 14 rows.
		if (startCol < 0) {
			startCol = 0;
			offX = 0;
		}
		if (startRow < 0) {
			startRow = 0;
			offY = 0;
		}
		if (startRow > mapHeight - viewRows) {
			startRow = mapHeight - viewRows;
			offY = 16;
		}
		if (startCol > mapWidth - viewCols) {
			startCol = mapWidth - viewCols;
			offX = 16;
		}
		graphics.fillRect(0, 0, 176, 208);
		// World pixel at the screen's top-left corner, used to place the rod and the player.
		int originX = startCol * 16 + offX;
		int originY = startRow * 16 + offY;
		for (int c = 0; (c * 16 - offX) <= 176 && c < viewCols; c++) {
			for (int r = 0; r < viewRows; r++) {
				byte tile = terrain[c + startCol][r + startRow];
				if (tile > 0) {
					// First pass, ground and water: every code of 21 and above uses the single
					// tile at source x 320, and any other code n uses column n − 1.
					if (tile < 17 || tile > 20) {
						if (tile >= 21) {
							graphics.drawImageClipped(4, c * 16 - offX, r * 16 - offY, 16, 16, -320, 0);
						} else {
							graphics.drawImageClipped(4, c * 16 - offX, r * 16 - offY, 16, 16, -16 * (tile - 1), 0);
						}
					}
				} else {
					graphics.setColor(1);
					graphics.fillRect(c * 16 - offX, r * 16 - offY, 16, 16);
				}
			}
		}
		// The rod is drawn between the passes so codes 17 to 20 paint over it, and the player is
		// drawn last over everything.
		renderRod(graphics, originX, originY);
		for (int c = 0; (c * 16 - offX) <= 176 && c < viewCols; c++) {
			for (int r = 0; r < viewRows; r++) {
				byte tile = terrain[c + startCol][r + startRow];
				if (tile > 0) {
					if (tile >= 17 && tile <= 20) {
						graphics.drawImageClipped(4, c * 16 - offX, r * 16 - offY, 16, 16, -16 * (tile - 1), 0);
					}
				} else {
					graphics.setColor(1);
					graphics.fillRect(c * 16 - offX, r * 16 - offY, 16, 16);
				}
			}
		}
		renderPlayer(graphics, originX, originY);
	}

	private void renderPlayer(GraphicsHelper graphics, int originX, int originY) {
		// Screen position is the world position less the view origin and the sprite anchor; facing
		// right at world (100, 60) with origin (0, 0), the sprite lands at (89, 41).
		int dx = playerX - originX - directionSprites[facingIndex][4];
		int dy = playerY - originY - directionSprites[facingIndex][5];
		int w = directionSprites[facingIndex][2];
		int h = directionSprites[facingIndex][3];
		// Skips drawing when the sprite lies wholly left or right of the screen.
		if ((dx + w <= 0) || (dx >= 176)) return;
		graphics.drawImageClipped(13, dx, dy, w, h, -directionSprites[facingIndex][0], -directionSprites[facingIndex][1]);
	}

	private void renderRod(GraphicsHelper graphics, int originX, int originY) {
		// Row 0's anchor serves every facing, followed by a fixed offset per direction.
		int dx = playerX - originX - directionSprites[0][4];
		int dy = playerY - originY - directionSprites[0][5];
		if (facingRight) {
			final int offsetX = -13;
			final int offsetY = 14;
			// The frame pair alternates every two ticks, on whether ticks % 4 is below 2.
			if (ticks % 4 < 2) {
				graphics.drawImageClipped(14, dx + offsetX, dy + offsetY, castSprites[0][2], castSprites[0][3],
						-castSprites[0][0], -castSprites[0][1]);
			} else {
				graphics.drawImageClipped(14, dx + offsetX, dy + offsetY, castSprites[1][2], castSprites[1][3],
						-castSprites[1][0], -castSprites[1][1]);
			}
		} else if (facingLeft) {
			final int offsetX = 5;
			final int offsetY = 14;
			if (ticks % 4 < 2) {
				// Left and down reuse the right and up frames, drawn through tileImage with a
				// final argument of 0 or 1 instead of drawImageClipped.
				graphics.tileImage(14, dx + offsetX, dy + offsetY, castSprites[0][2], castSprites[0][3],
						-castSprites[0][0], -castSprites[0][1], 0);
			} else {
				graphics.tileImage(14, dx + offsetX, dy + offsetY, castSprites[1][2], castSprites[1][3],
						-castSprites[1][0], -castSprites[1][1], 0);
			}
		} else if (facingUp) {
			final int offsetX = 3;
			final int offsetY = 27;
			if (ticks % 4 < 2) {
				graphics.drawImageClipped(14, dx + offsetX, dy + offsetY, castSprites[2][2], castSprites[2][3],
						-castSprites[2][0], -castSprites[2][1]);
			} else {
				graphics.drawImageClipped(14, dx + offsetX, dy + offsetY, castSprites[3][2], castSprites[3][3],
						-castSprites[3][0], -castSprites[3][1]);
			}
		} else if (facingDown) {
			final int offsetX = 3;
			final int offsetY = -10;
			if (ticks % 4 < 2) {
				graphics.tileImage(14, dx + offsetX, dy + offsetY, castSprites[2][2], castSprites[2][3],
						-castSprites[2][0], -castSprites[2][1], 1);
			} else {
				graphics.tileImage(14, dx + offsetX, dy + offsetY, castSprites[3][2], castSprites[3][3],
						-castSprites[3][0], -castSprites[3][1], 1);
			}
		}
	}

	private void renderButtons(GraphicsHelper graphics) {
		if ((leftButtonLabel != null) && (leftButtonLabel != "")) {
			// Each frame is 6 pixels wider than its label and 2 taller than the font, flush with
			// the bottom corners of the screen.
			MenuScreen.drawFrame(graphics, 3, 0, 208 - titleFont.getHeight() - 3, titleFont.measureString(leftButtonLabel) + 6, titleFont.getHeight() + 2);
			titleFont.drawString(graphics, 3, 208 - titleFont.getHeight() - 1, leftButtonLabel);
		}
		if ((rightButtonLabel != null) && (rightButtonLabel != "")) {
			MenuScreen.drawFrame(graphics, 3, 176 - titleFont.measureString(rightButtonLabel) - 6, 208 - titleFont.getHeight() - 3, titleFont.measureString(rightButtonLabel) + 6, titleFont.getHeight() + 2);
			titleFont.drawAligned(graphics, 176 - 3, 208 - titleFont.getHeight() - 1, rightButtonLabel, (byte) 2);
		}
	}

	private void renderMessage(GraphicsHelper graphics, int x, int y, int width, int height) {
		// Insets the text 2 across and 3 down, then 4 more in each direction when drawing.
		x += 2;
		y += 3;
		linesPerPage = (byte) ((height - 6) / (textFont.getHeight() + 1));
		textFont.setTracking(1);
		for (int line = scrollOffset; line < scrollOffset + linesPerPage && line < messageLines.length; line++) {
			textFont.drawString(
				graphics,
				x + 4,
				y + 4 + (line - scrollOffset) * (textFont.getHeight() + 1),
				messageLines[line]
			);
		}
		// The scroll marks are placed from the box fields, not the x and y arguments: a down mark
		// while lines remain below, and a mark through tileImage once scrolled past the top.
		if (scrollOffset + linesPerPage < messageLines.length) {
			graphics.drawImageClipped(8, boxX + boxWidth - 13, boxY + boxHeight - titleFont.getHeight(), 7, 4, 0, 0);
		}
		if (scrollOffset > 0) {
			graphics.tileImage(8, boxX + boxWidth - 13, boxY + 7, 7, 4, 0, 0, 1);
		}
	}

	private void renderTypewriter(GraphicsHelper graphics) {
		// While scrollCounter is positive the text is drawn and paged; once it runs out nothing is
		// drawn and textTimer counts down toward the next tip.
		if (scrollCounter > 0) {
			renderTextBox(graphics, boxX, boxY, boxWidth - 1, boxHeight);
			scrollCounter--;
			// Pages at each quarter of scrollInterval and keeps the last page full: 12 lines at 3
			// per page go 0, 3, 6, then 9, and 9 stays.
			if (scrollCounter % (scrollInterval / 4) == 1) {
				if (scrollOffset + linesPerPage < messageLines.length - linesPerPage ) {
					scrollOffset += linesPerPage;
				} else if (scrollOffset < messageLines.length - linesPerPage) {
					scrollOffset = (byte) (messageLines.length - linesPerPage);
				}
			}
		} else {
			textTimer--;
		}
	}

	private void renderTextBox(GraphicsHelper graphics, int x, int y, int width, int height) {
		y++;
		// Lines per page divide by the font height alone, while rows are spaced one pixel further
		// apart.
		linesPerPage = (byte) (height / titleFont.getHeight());
		for (int line = scrollOffset; line < scrollOffset + linesPerPage && line < messageLines.length; line++) {
			titleFont.drawString(graphics, x + 4, y + 1 + (line - scrollOffset) * (titleFont.getHeight() + 1), messageLines[line]);
		}
	}

	private void renderRadar(GraphicsHelper graphics) {
		if (!showInfoPanel) {
			return;
		}
		// The radar fills the 70×70 square at the bottom-left, centred at (34, 172), with two
		// rings and crosshairs.
		graphics.setClip(0, 138, 70, 70);
		graphics.drawImage(10, 0, 138);
		graphics.drawImage(10, 0 + graphics.getImageWidth(10) - 1, 138);
		graphics.drawImage(10, 0, 138 + graphics.getImageHeight(10));
		graphics.drawImage(10, 0 + graphics.getImageWidth(10) - 1, 138 + graphics.getImageHeight(10));
		graphics.setColor(0xF9FDE7);
		graphics.drawRect(0, 138, 69, 69);
		graphics.drawRoundRect(0, 138, 69, 69, 69, 69);
		graphics.drawRoundRect(17, 155, 34, 34, 34, 34);
		graphics.drawLine(34, 138, 34, 207);
		graphics.drawLine(0, 172, 69, 172);
		// In navigation, spots within 10 tiles on both axes map 320 world pixels onto 69 radar
		// pixels: a spot 5 tiles right, 80 pixels, lands 80·69/320 = 17 pixels right of centre.
		int spotRange = 10;
		switch (gameState.getState()) {
			case 1:
			case 2:
			case 3:
				graphics.setColor(0xC53021);
				for (int spot = 0; spot < spotStrength.length; spot++) {
					if (abs(playerX / 16 - spotX[spot]) < spotRange && abs(playerY / 16 - spotY[spot]) < spotRange) {
						int dx = spotX[spot] * 16 - playerX;
						int dy = spotY[spot] * 16 - playerY;
						graphics.fillRoundRect(dx * 69 / (spotRange * 2 * 16) + 0 + 34, dy * 69 / (spotRange * 2 * 16) + 138 + 34, 4, 4, 2, 2);
					}
				}
				break;
			case 6: {
				// While casting, fish within 70 pixels of the hook on both axes are scaled 140 to
				// 69, so a fish 69 pixels away sits 34 pixels from the centre.
				int fishRange = 70;
				for (int i = 0; i < fish.length; i++) {
					int dx = fish[i].getX() - angler.getHookX();
					int dy = fish[i].getY() - angler.getHookY();
					if (abs(dx) < fishRange && abs(dy) < fishRange) {
						int scaledX = dx * 69 / (fishRange * 2);
						int scaledY = dy * 69 / (fishRange * 2);
						int centerX = scaledX + 0 + 34;
						int centerY = scaledY + 138 + 34;
						// triangle pointing in the fish's heading
						switch (fish[i].getDirection()) {
							// Headings run clockwise from 0 up: 1 up-right, 2 right, 3 down-right,
							// 4 down, 5 down-left, 6 left, 7 up-left; any other value collapses to
							// a point.
							case 0:
								triangleX[0] = centerX - 5;
								triangleX[1] = centerX;
								triangleX[2] = centerX + 5;
								triangleY[0] = centerY;
								triangleY[1] = centerY - 5;
								triangleY[2] = centerY;
								break;
							case 1:
								triangleX[0] = centerX - 4;
								triangleX[1] = centerX + 4;
								triangleX[2] = centerX + 4;
								triangleY[0] = centerY - 4;
								triangleY[1] = centerY - 4;
								triangleY[2] = centerY + 4;
								break;
							case 2:
								triangleX[0] = centerX;
								triangleX[1] = centerX + 5;
								triangleX[2] = centerX;
								triangleY[0] = centerY - 5;
								triangleY[1] = centerY;
								triangleY[2] = centerY + 5;
								break;
							case 3:
								triangleX[0] = centerX + 4;
								triangleX[1] = centerX + 4;
								triangleX[2] = centerX - 4;
								triangleY[0] = centerY - 4;
								triangleY[1] = centerY + 4;
								triangleY[2] = centerY + 4;
								break;
							case 4:
								triangleX[0] = centerX - 5;
								triangleX[1] = centerX;
								triangleX[2] = centerX + 5;
								triangleY[0] = centerY;
								triangleY[1] = centerY + 5;
								triangleY[2] = centerY;
								break;
							case 5:
								triangleX[0] = centerX - 4;
								triangleX[1] = centerX - 4;
								triangleX[2] = centerX + 4;
								triangleY[0] = centerY - 4;
								triangleY[1] = centerY + 4;
								triangleY[2] = centerY + 4;
								break;
							case 6:
								triangleX[0] = centerX;
								triangleX[1] = centerX - 5;
								triangleX[2] = centerX;
								triangleY[0] = centerY - 5;
								triangleY[1] = centerY;
								triangleY[2] = centerY + 5;
								break;
							case 7:
								triangleX[0] = centerX + 4;
								triangleX[1] = centerX - 4;
								triangleX[2] = centerX - 4;
								triangleY[0] = centerY - 4;
								triangleY[1] = centerY - 4;
								triangleY[2] = centerY + 4;
								break;
							default:
								triangleX[0] = centerX;
								triangleX[1] = centerX;
								triangleX[2] = centerX;
								triangleY[0] = centerY;
								triangleY[1] = centerY;
								triangleY[2] = centerY;
								break;
						}
						graphics.setColor(1);
						graphics.fillPolygon(triangleX, triangleY);
						// Weight is in ounces, as recordCatch shows: under 160 (10 lb) gets a
						// green outline, under 480 (30 lb) yellow, anything heavier red.
						if (fish[i].getWeight() < 160) {
							graphics.setColor(0x00FF00);
						} else if (fish[i].getWeight() < 480) {
							graphics.setColor(0xFFFF00);
						} else {
							graphics.setColor(0xFF0000);
						}
						graphics.drawPolygon(triangleX, triangleY);
					}
				}
				break;
			}
			default:
				break;
		}
		graphics.setClip(0, 0, 176, 208);
	}

	private void renderHeader(GraphicsHelper graphics, int x, int y) {
		graphics.setClip(0, 0, 176, 208);
		graphics.setColor(0xF9FDE7);
		// A 29×10 tab centred on x, outlined and then filled.
		graphics.drawRect(x - 15, y, 29, 10);
		graphics.setColor(0x010000);
		graphics.fillRect(x - 14, y + 1, 28, 9);
		titleFont.drawAligned(graphics, x, y + 2, "0:Back", (byte) 1);
	}

	@Override
	public void keyReleased(int key) {
		// Each key releases its whole axis, so letting go of either direction stops both on that
		// axis; the hook receives every release.
		switch (key) {
			case -4:
			case Canvas.KEY_NUM6:
				horizontalPending = true;
				horizontalReleased = true;
				break;
			case -3:
			case Canvas.KEY_NUM4:
				horizontalPending = true;
				horizontalReleased = true;
				break;
			case -2:
			case Canvas.KEY_NUM8:
				verticalReleased = true;
				verticalPending = true;
				break;
			case -1:
			case Canvas.KEY_NUM2:
				verticalReleased = true;
				verticalPending = true;
				break;
			default:
				break;
		}
		angler.onKeyReleased(key);
	}

	@Override
	public void keyPressed(int key) {
		// Movement flags are set in every state though only state 2 acts on them; the opposite
		// direction on the same axis is cleared so the last key pressed wins.
		switch (key) {
			case -4:
			case Canvas.KEY_NUM6:
				movingRight = true;
				movingLeft = false;
				break;
			case -3:
			case Canvas.KEY_NUM4:
				movingLeft = true;
				movingRight = false;
				break;
			case -2:
			case Canvas.KEY_NUM8:
				movingDown = true;
				movingUp = false;
				break;
			case -1:
			case Canvas.KEY_NUM2:
				movingUp = true;
				movingDown = false;
				break;
			// Keys 3 and 9 scroll one line back or forward and refill scrollCounter so the text
			// stays on screen.
			case Canvas.KEY_NUM3:
				if (scrollOffset > 0) {
					scrollOffset--;
					scrollCounter = scrollInterval;
				}
				break;
			case Canvas.KEY_NUM7:
				if (showInfoPanel) {
					showInfoPanel = false;
				} else {
					showInfoPanel = true;
				}
				break;
			case Canvas.KEY_NUM9:
				if (scrollOffset < messageLines.length - linesPerPage) {
					scrollOffset++;
					scrollCounter = scrollInterval;
				}
				break;
		}
		// The key then goes to the handler for the current state; the market handler ignores calls
		// outside state 5.
		switch (gameState.getState()) {
			case 1:
			case 2:
			case 3:
			case 12:
				onStateKey(key);
				break;
			case 5:
				onMarketKey(key);
				break;
			default:
				onDefaultKey(key);
				break;
		}
		// The fight hands each key to the hook a second time: a press of 8 or 2 counts twice
		switch (this.gameState.getState()) {
			case 8:
				angler.onKeyPressed(key);
				break;
			default:
				break;
		}
	}

	public void onStateKey(int key) {
		switch (gameState.getState()) {
			case 1:
				switch (key) {
					// In the map-selection prompt, key −7 returns to navigation, and −6, −5 or 5
					// leave to controller state 7.
					case -7:
						setState((byte) 2);
						break;
					case -6:
					case -5:
					case Canvas.KEY_NUM5:
						game.setState((byte) 7);
						game.setLockMode((byte) 0);
						break;
					case -2:
					case Canvas.KEY_NUM8:
						// Scrolling here stops one line earlier than the market's limit.
						if (scrollOffset < messageLines.length - 1 - linesPerPage) {
							scrollOffset++;
						}
						break;
					case -1:
					case Canvas.KEY_NUM2:
						if (scrollOffset > 0) {
							scrollOffset--;
						}
						break;
				}
				break;
			case 2:
				switch (key) {
					// Key −7 does what pause() does; −6 marks the tutorial done, frees images and
					// leaves to controller state 1.
					case -7:
						game.setLockMode((byte) 1);
						game.setState((byte) 5);
						break;
					case -6:
						MenuScreen.tutorialDone = true;
						game.setLockMode((byte) 1);
						game.getGraphics().clearImages();
						game.setState((byte) 1);
						break;
					case -5:
					case Canvas.KEY_NUM5:
						setState((byte) 3);
						break;
					case Canvas.KEY_NUM0:
						setState((byte) 1);
						break;
				}
				break;
			case 3:
				switch (key) {
					case -7:
						setState((byte) 2);
						break;
					case -6:
						// Confirming opens the market with a fresh fish set for the current spot.
						changeState((byte) 5, true);
						break;
					case -2:
					case Canvas.KEY_NUM8:
						if (scrollOffset < messageLines.length - 1 - linesPerPage) {
							scrollOffset++;
						}
						break;
					case -1:
					case Canvas.KEY_NUM2:
						if (scrollOffset > 0) {
							scrollOffset--;
						}
						break;
				}
				break;
			case 12:
				switch (key) {
					case -6:
					case -5:
					case Canvas.KEY_NUM5:
						setState((byte) 2);
						break;
				}
				break;
		}
	}

	private void onDefaultKey(int key) {
		// During casting, bite and fight, the two exit keys stop all sound first.
		switch (this.gameState.getState()) {
			case 6:
			case 7:
			case 8:
				switch(key) {
					case -7:
						SoundManager.stopAll();
						game.setLockMode((byte) 1);
						game.setState((byte) 5);
					break;
					case -6:
						SoundManager.stopAll();
						game.getGraphics().clearImages();
						game.setLockMode((byte) 1);
						MenuScreen.tutorialDone = true;
						game.setState((byte) 1);
					break;
				}
			break;
		}
		switch (this.gameState.getState()) {
			case 6:
				switch(key) {
					// Key 0 returns to the market; any other key drives the hook.
					case Canvas.KEY_NUM0: setState((byte) 5); break;
					default:
						angler.onKeyPressed(key);
						break;
				}
				break;
			case 7:
				switch (key) {
					case -5:
					case Canvas.KEY_NUM5:
						setState((byte) 8);
						break;
				}
				break;
			case 8:
				angler.onKeyPressed(key);
				break;
			case 9:
				switch (key) {
					case -6:
					case -5:
					case Canvas.KEY_NUM5:
						// A landed fish leads to its record view; otherwise straight back to the
						// market.
						if (caughtFishIndex >= 0) {
							setState((byte) 11);
						} else {
							setState((byte) 5);
						}
						break;
				}
				break;
			case 11:
				switch (key) {
					case -2:
						if (scrollOffset + linesPerPage < messageLines.length) {
							scrollOffset++;
						}
						break;
					case -1:
						if (scrollOffset > 0) {
							scrollOffset--;
						}
						break;
					case -5:
					case Canvas.KEY_NUM5:
					case -6:
						setState((byte) 5);
						break;
				}
				break;
		}
	}

	public void onMarketKey(int key) {
		if (gameState.getState() != 5) {
			return;
		}
		switch (key) {
			case -7:
				// Buying checks ownership first, then funds; a purchase updates the local copy and
				// gameState together and deducts the lure's price.
				if (!lureOwned[selectedLure]) {
					if (gameState.getMoney() < data.FishData.lurePrices[selectedLure]) {
						messageLines = titleFont.wrap("Sorry! Not enough Money!".toCharArray(), boxWidth - 16);
						scrollOffset = 0;
					} else {
						messageLines = titleFont.wrap(
							("You have bought " + data.FishData.lureNames[selectedLure] + ".").toCharArray(),
							boxWidth - 16
						);
						scrollOffset = 0;
						SoundManager.play(2, false);
						lureOwned[selectedLure] = true;
						gameState.setLureOwned(selectedLure, true);
						gameState.setMoney(gameState.getMoney() - data.FishData.lurePrices[selectedLure]);
					}
				} else {
					messageLines = titleFont.wrap("You have already bought this lure!".toCharArray(), boxWidth - 16);
					scrollOffset = 0;
				}
				break;
			case -6:
			case -5:
			case Canvas.KEY_NUM5:
				System.out.println("start");
				// Fishing needs an owned lure, recorded with selectLure before state 6 builds its
				// hook.
				if (lureOwned[selectedLure]) {
					gameState.selectLure(selectedLure);
					setState((byte) 6);
				} else {
					messageLines = titleFont.wrap("You do not have this lure. Buy one to start fishing. ".toCharArray(), boxWidth - 16);
					scrollOffset = 0;
				}
				break;
			case -4:
			case Canvas.KEY_NUM6:
				// Steps right through the display order with wraparound and shows the new lure's
				// description from the top.
				if (lureCycleIndex[selectedLure] + 1 >= 12) {
					selectedLure = lureCycle[0];
				} else {
					selectedLure = lureCycle[lureCycleIndex[selectedLure] + 1];
				}
				messageLines = titleFont.wrap(data.FishData.lureDescriptions[selectedLure].toCharArray(), boxWidth - 16);
				scrollOffset = 0;
				break;
			case -3:
			case Canvas.KEY_NUM4:
				if (lureCycleIndex[selectedLure] <= 0) {
					selectedLure = lureCycle[11];
				} else {
					selectedLure = lureCycle[lureCycleIndex[selectedLure] - 1];
				}
				messageLines = titleFont.wrap(data.FishData.lureDescriptions[selectedLure].toCharArray(), boxWidth - 16);
				scrollOffset = 0;
				break;
			case -2:
			case Canvas.KEY_NUM8:
				if (scrollOffset + linesPerPage < messageLines.length) {
					scrollOffset++;
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				if (scrollOffset > 0) {
					scrollOffset--;
				}
				break;
			case Canvas.KEY_NUM0:
				setState((byte) 2);
				break;
		}
	}

	private void loadMap() {
		// Resource layout: two shorts for width and height, width × height tile bytes column by
		// column, a spot count byte, then one boolean per cell marking spots; map index 2 reads
		// "/map2.dat".
		String path = "/map" + gameState.getMapIndex() + ".dat";
		DataInputStream stream;
		try {
			stream = StorageUtil.openResource(path);
			short width = stream.readShort();
			short height = stream.readShort();
			terrain = new byte[width][height];
			walkable = new boolean[width][height];
			// Every cell starts walkable; the read loop then blocks codes 17 to 20 and those at or
			// below zero.
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					walkable[x][y] = true;
				}
			}
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					terrain[x][y] = (byte) (stream.readByte());
					if ((terrain[x][y] >= 17
							&& terrain[x][y] <= 20)
							|| terrain[x][y] <= 0) {
						walkable[x][y] = false;
					}
				}
			}
			// Spot cells fill the arrays from the last slot backwards, so the count byte must
			// equal the number of true cells.
			int spotCount = stream.readByte();
			spotX = new byte[spotCount];
			spotY = new byte[spotCount];
			spotStrength = new int[spotCount];
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					if (stream.readBoolean()) {
						spotX[spotCount - 1] = (byte) x;
						spotY[spotCount - 1] = (byte) y;
						// Strength is randomInt(30) raised to at least 5, the fish count
						// spawnFishes uses for that spot.
						spotStrength[spotCount - 1] = GameController.randomInt(30);
						if (spotStrength[spotCount - 1] < 5) {
							spotStrength[spotCount - 1] = 5;
						}
						spotCount--;
					}
				}
			}
			stream.close();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}

	private void moveFishes() {
		// One shift, randomInt(5) − 2, applies to all spots in this call; each spot moves by it
		// along one axis picked by a coin flip, and only onto an in-bounds walkable tile.
		int shift = GameController.randomInt(5) - 2;
		for (int i = 0; i < spotStrength.length; i++) {
			if (GameController.randomInt(2) > 0) {
				if (spotX[i] + shift < walkable.length
					&& spotX[i] + shift >= 0
					&& walkable[spotX[i] + shift][spotY[i]]) {
					spotX[i] += shift;
				}
			} else {
				if (spotY[i] + shift < walkable[0].length
					&& spotY[i] + shift >= 0
					&& walkable[spotX[i]][spotY[i] + shift]) {
					spotY[i] += shift;
				}
			}
		}
	}

	private void spawnFishes() {
		fishCount = 5;
		for (int i = 0; i < spotStrength.length; i++) {
			// Standing on a spot's tile, read at playerY − 4, sets the count to its strength; if
			// several spots share the tile, the last one in the array wins.
			if (playerX / 16 == spotX[i] && (playerY - 4) / 16 == spotY[i]) {
				fishCount = (byte) spotStrength[i];
				System.out.println("got quantity");
			}
		}
		fish = new Fish[fishCount];
		for (byte index = 0; index < fishCount; index++) {
			spawnFishAt(index);
		}
	}

	private void spawnFishAt(byte index) {
		if (index > fish.length - 1) {
			fish[index] = null;
			Fish[] grown = new Fish[fish.length + 1];
			for (int i = 0; i < fish.length; i++) {
				grown[i] = fish[i];
			}
			fish = grown;
		}
		byte type = 0;
		final int timeBand;
		// Spawn bands differ from the sky's: before 10:00 band 0, 10:00 to 16:59 band 1, later
		// band 2.
		if (clockSeconds / 3600 < 10) {
			timeBand = 0;
		} else if (clockSeconds / 3600 < 17) {
			timeBand = 1;
		} else {
			timeBand = 2;
		}
		// The depth index is the tile code minus 20, floored at 0: shallow 21 gives 1, 22 gives 2,
		// coast gives 0.
		byte depth = (byte) (terrain[playerX / 16][playerY / 16] - 21 + 1);
		if (depth < 0) {
			depth = 0;
		}
		// Types are tried in order 0 to 14, each needing a zone roll out of 100 and a
		// time-times-depth roll out of 10000 (50 × 80 = 4000 beats rolls under 4000); the first to
		// pass is used, and type 3 is the fallback.
		while (type < 15) {
			if ((data.FishData.zoneWeights[type][gameState.getMapIndex()] > GameController.randomInt(100))
					&& (data.FishData.timeChances[type][timeBand] * data.FishData.depthChances[type][depth] > GameController.randomInt(10000))) {
				fish[index] = new Fish(this, type, index);
				return;
			}
			type++;
		}
		fish[index] = new Fish(this, (byte) 3, index);
	}
	
	public void releaseFish(final  int index) {
		// An inactive fish is skipped by updateFish and can be respawned in place by the casting
		// state's timer.
		fish[index].setActive(false);
	}

	private void updateFish() {
		for (int i = 0; i < fish.length; i++) {
			if (fish[i].isActive()) {
				// A fish on cooldown is ignored until its counter drains to zero.
				if (fish[i].getCooldown() > 0) {
					fish[i].setCooldown(fish[i].getCooldown() - 1);
				} else {
					// Within 40 pixels, a roll above 97 sets velocity 5 toward the hook on each
					// axis; a fish with larger x and y than the hook gets (−5, −5).
					if (abs(fish[i].getX() - angler.getHookX()) < 40
							&& abs(fish[i].getY() - angler.getHookY()) < 40
							&& GameController.randomInt(100) > 97) {
						if (fish[i].getX() - angler.getHookX() > 0) {
							fish[i].setVelocityX((byte) -5);
						} else {
							fish[i].setVelocityX((byte) 5);
						}
						if (fish[i].getY() - angler.getHookY() > 0) {
							fish[i].setVelocityY((byte) -5);
						} else {
							fish[i].setVelocityY((byte) 5);
						}
					}
					// Within 10 pixels it bites if the selected lure's stat for its type beats a
					// roll out of 100; a miss puts it on a full Fish.CYCLE_LENGTH cooldown.
					if (abs(fish[i].getX() - angler.getHookX()) < 10
							&& abs(fish[i].getY() - angler.getHookY()) < 10) {
						if (data.FishData.lureStats[selectedLure][fish[i].getFishType()] > GameController.randomInt(100)) {
							activeFishIndex = (byte) i;
							setState((byte) 7);
						} else {
							fish[i].setCooldown(Fish.CYCLE_LENGTH);
						}
					}
				}
			}
		}
	}

	/**
	 * Needs caughtFishIndex set to the landed fish; pays its value, replaces the species record
	 * only on a strictly heavier weight, then adds to the species total and catch count.
	 */
	private void recordCatch() {
		int weight = fish[caughtFishIndex].getWeight();
		speciesIndex = fish[caughtFishIndex].getFishType();
		int reward = fish[caughtFishIndex].getValue();
		gameState.setMoney(gameState.getMoney() + reward);
		if (gameState.getRecordWeight(speciesIndex) < weight) {
			newRecord = true;
			gameState.setRecordWeight(speciesIndex, weight);
		} else {
			newRecord = false;
		}
		gameState.setTotalWeight(speciesIndex, gameState.getTotalWeight(speciesIndex) + weight);
		gameState.setCatchCount(speciesIndex, gameState.getCatchCount(speciesIndex) + 1);
		String prefix = "";
		if (newRecord) {
			prefix = "NEW Record!\n";
		}
		String withName = prefix + "Name: \n" + data.FishData.fishNames[speciesIndex] + "\n";
		String withSci = withName + "Scientific Name: \n" + data.FishData.scientificNames[speciesIndex] + "\n";
		String weightText = withSci + "Weight: ";
		// Weight splits into pounds and ounces at 16: 37 reads "2lbs5oz", 32 reads "2lbs" and 5
		// reads "5oz".
		if (weight / 16 != 0) {
			weightText += Integer.toString(weight / 16) + "lbs";
		}
		if (weight % 16 != 0) {
			weightText += Integer.toString(weight % 16) + "oz";
		}
		String withWeight = weightText + ".\n";
		int elapsed;
		if (clockSeconds < castTime) {
			elapsed = 86400 - castTime + clockSeconds;
		} else {
			elapsed = clockSeconds - castTime;
		}
		String withTime = withWeight + "Time Used: " + Integer.toString(elapsed) + "Second(s)" + ".\n";
		String withLure = withTime + "Lure Used: " + data.FishData.lureNames[selectedLure] + ".\n";
		String withReward;
		// Only a reward above 1 takes the plural, so 0 and 1 both read "dollar".
		if (reward > 1) {
			withReward = withLure + "Reward: " + Integer.toString(reward) + "dollar" + "s.\n";
		} else {
			withReward = withLure + "Reward: " + Integer.toString(reward) + "dollar" + ".\n";
		}
		String withCount = withReward + "Number of Catches: " + gameState.getCatchCount(speciesIndex) + ".\n";
		// Wrapped with textFont because renderTrophy draws it through renderMessage.
		messageLines = textFont.wrap(withCount.toCharArray(), boxWidth - 18);
	}

	/**
	 * Every transition frees images and requests collection, resets paint-once flags, labels and
	 * banner, plays sound 2 except for state 12, and lays out the default box before the per-state
	 * setup below.
	 */
	public void changeState(byte newState, boolean restart) {
		game.getGraphics().clearImages();
		System.gc();
		titleDrawn = false;
		detailDrawn = false;
		leftButtonLabel = "";
		rightButtonLabel = "";
		resultText = "";
		if (newState != 12) {
			SoundManager.play(2, false);
		}
		gameState.setState(newState);
		System.out.println("state change " + newState);
		boxWidth = 176 / 2;
		boxHeight = 57;
		boxX = 176 / 2;
		boxY = 138;
		scrollOffset = 0;
		switch (newState) {
			case 1:
				leftButtonLabel = "CONFIRM";
				rightButtonLabel = "CANCEL";
				// The prompt states freeze the clock by setting its step to 0.
				clockStep = 0;
				boxWidth = 150;
				boxHeight = 26;
				boxX = 13;
				boxY = 208 - 52;
				messageLines = titleFont.wrap("Go back to map selection?".toCharArray(), boxWidth - 10);
				break;
			case 2:
				// Navigation runs the clock at half an hour per real second and installs the
				// navigation tips.
				clockStep = 1800;
				messageLines = titleFont.wrap("Press 5 to start fishing here.".toCharArray(), boxWidth - 2);
				scrollCounter = scrollInterval;
				textTimer = textDuration;
				tips = new String[] {
					"Some species only appear in deepwater zone.",
					"Time elapses faster when you are navigating. ",
					"Interested in catching an American Eel? Try it out after 5p.m.",
					"You cannot find Rockling near the coast.",
					"Humpback Groupers do not appear inshore but in deepwater zone."
				};
				shuffleTips();
				break;
			case 3:
				leftButtonLabel = "CONFIRM";
				rightButtonLabel = "CANCEL";
				clockStep = 0;
				boxWidth = 150;
				boxHeight = 26;
				boxX = 13;
				boxY = 208 - 52;
				messageLines = titleFont.wrap("Start fishing here?".toCharArray(), boxWidth - 6);
				break;
			case 5:
				leftButtonLabel = "START";
				rightButtonLabel = "BUY";
				boxX = 13;
				boxY = 134;
				// The box spans 150 pixels between 13-pixel margins.
				boxWidth = (short) (176 - boxX * 2);
				boxHeight = 104 / 2;
				clockStep = 0;
				messageLines = textFont.wrap(data.FishData.lureDescriptions[selectedLure].toCharArray(), boxWidth - 10);
				splashFrame = 0;
				// restart is true only from the navigation confirm, which respawns fish for the
				// spot; reaching the market from a result keeps the existing fish.
				if (restart) {
					restartSession();
				}
				caughtFishIndex = -1;
				loadLureOwnership();
				break;
			case 6:
				// Casting runs the clock at one game second per real second, which also times the
				// fight.
				clockStep = 1;
				tips = new String[] {
					"Some species only appear at dusk.",
					"Press 0 to visit the lure market for suitable lures.",
					"Select the right lure to bait your desired fish. ",
					"Visit Trophy Room for fish details.",
					"When a fish gets hooked, press 2 to dispense or 8 to retrieve the fishing line.",
					"You will lose one lure if your attempt is failed.",
					"You cannot fish if you are too close to a float. ",
					"When a fish nibbles your lure, press 8 to tighten and retrieve the fishing line.  "
				};
				shuffleTips();
				messageLines = titleFont.wrap("Some species only appear at dusk.".toCharArray(), 176 / 2);
				scrollCounter = scrollInterval;
				textTimer = textDuration;
				// Each cast starts with a fresh hook.
				angler = new Hook(this);
				break;
			case 7:
				messageLines = titleFont.wrap("Press 5 to hold the rod!".toCharArray(), 176 / 2);
				resultText = "Fish On!";
				hookTimer = hookDuration;
				scrollCounter = scrollInterval;
				resultTimer = resultDuration;
				textTimer = textDuration;
				SoundManager.vibrate();
				break;
			case 8:
				SoundManager.play(1, true);
				messageLines = titleFont.wrap(
					"Press 2 to dispense or press 8 to retrieve the fishing line.".toCharArray(),
					176 / 2
				);
				scrollCounter = scrollInterval;
				resultTimer = resultDuration;
				textTimer = textDuration;
				caughtFishIndex = -1;
				// castTime is taken here, when the fight starts, not at the bite.
				castTime = clockSeconds;
				break;
			case 9:
				splashOffset = 0;
				leftButtonLabel = "CONTINUE";
				clockStep = 0;
				scrollCounter = scrollInterval;
				textTimer = textDuration;
				resultTimer = resultDuration;
				// Three outcomes: a landed fish; the hook past 512 with no fish, which costs
				// nothing; otherwise an escape, where a roll above 70 removes the lure from
				// gameState.
				if (caughtFishIndex >= 0) {
					SoundManager.play(4, false);
					resultText = "Success!";
					message = "";
					messageLines = titleFont.wrap(
						"You have caught a fish. Press 5 to browse the fish detail.".toCharArray(),
						boxWidth - 4
					);
				} else if (caughtFishIndex < 0) {
					if (angler.getHookY() >= 512) {
						messageLines = titleFont.wrap("Float retrieved!".toCharArray(), boxWidth - 4);
						message = "Float retrieved!";
					} else {
						if (GameController.randomInt(100) > 70) {
							gameState.setLureOwned(selectedLure, false);
						}
						SoundManager.play(5, false);
						resultText = "Failed";
						messageLines = titleFont.wrap("The fish escaped!".toCharArray(), boxWidth - 4);
						message = "The fish escaped!";
					}
					resultTimer = resultDuration;
				}
				SoundManager.vibrate();
				// The bitten fish is set inactive in every case except a retrieved float, where no
				// fish was hooked.
				if (caughtFishIndex >= 0 || angler.getHookY() < 512) {
					releaseFish(activeFishIndex);
				}
				break;
			case 11:
				leftButtonLabel = "CONTINUE";
				clockStep = 0;
				boxWidth = 16 + 128;
				boxHeight = 58;
				boxX = 16;
				boxY = 122;
				// recordCatch runs after the trophy box is sized because it wraps to boxWidth −
				// 18.
				recordCatch();
				break;
			case 12:
				boxWidth = 150;
				boxHeight = 34;
				boxX = 13;
				boxY = 208 - 52;
				clockStep = 0;
				leftButtonLabel = "CONTINUE";
				messageLines = titleFont.wrap("Press 5 to start fishing here.".toCharArray(), boxWidth - 8);
				scrollCounter = scrollInterval;
				textTimer = textDuration;
				break;
		}
	}

	/**
	 * Ordinary transitions; only the navigation confirm passes restart as true.
	 */
	public void setState(byte newState) {
		changeState(newState, false);
	}

	/**
	 * Meaningful once a bite has set activeFishIndex; before any bite it indexes slot 0.
	 */
	public Fish getActiveFish() {
		return fish[activeFishIndex];
	}

	public Hook getAngler() {
		return angler;
	}

	public GameState getGameState() {
		return gameState;
	}

	public int getCastTime() {
		return castTime;
	}

	public int getClockSeconds() {
		return clockSeconds;
	}

	/**
	 * Newton's method converges to 64·√value, which >> 6 turns into the integer square root of the
	 * raw value, the root with 64 per unit: 16384 (4.0) yields 128 (2.0). Larger inputs get 12 or
	 * 16 iterations; negative input throws, and zero returns 0.
	 */
	public static int fixedSqrt(int value) {
		int bits = 8;
		if (value > 100 * 4096) {
			bits = 12;
		}
		if (value > 1000 * 4096) {
			bits = 16;
		}
		if (value < 0) {
			throw new ArithmeticException("Input Error");
		} else if (value == 0) {
			return 0;
		}
		// The first guess is the midpoint of the value and 1.0.
		int guess = (value + 4096) >> 1;
		for (int step = 0; step < bits; step++) {
			guess = (guess + fixedDivide(value, guess)) >> 1;
		}
		if (guess < 0) {
			throw new ArithmeticException("Overflow");
		} else {
			return guess >> 6;
		}
	}

	/**
	 * Quotient in the same 4096-per-unit format: 8192 (2.0) by 6144 (1.5) gives (8192 << 12) /
	 * 6144 = 5461, about 1.333. A divisor of exactly 1.0 returns the dividend, whole-unit divisors
	 * use plain division (8192 divides by 2), and a zero divisor takes that path and throws
	 * ArithmeticException.
	 */
	public static int fixedDivide(final int dividend, final int divisor) {
		int result;
		boolean negative = false;
		if (divisor == 4096) {
			return dividend;
		}
		if ((divisor & 0xFFF) == 0) {
			return (dividend / (divisor >> 12));
		} else {
			int adjustedDividend = dividend;
			int adjustedDivisor = divisor;
			// Signs are stripped and remembered so the shifts below work on non-negative values;
			// opposite signs negate the result.
			if (dividend < 0) {
				adjustedDividend = -adjustedDividend;
				negative = true;
			}
			if (divisor < 0) {
				adjustedDivisor = -adjustedDivisor;
				if (negative) {
					negative = false;
				} else {
					negative = true;
				}
			}
			int shift = 0;
			// Larger dividends shift fewer bits left so the product stays within int: 413695 << 12
			// is 1,694,494,720 and 4100095 << 9 is 2,099,248,640, both below 2^31.
			if (adjustedDividend > 413695) {
				shift = 3;
			}
			if (adjustedDividend > 4100095) {
				shift = 4;
			}
			if (adjustedDividend > 8257535) {
				shift = 6;
			}
			if (adjustedDividend > 32833535) {
				shift = 8;
			}
			if (adjustedDividend > 132120575) {
				shift = 10;
			}
			if (shift > 0) {
				// Precedence makes this 1 << shift, so 8 for shift 3, added to both operands
				// before the divisor is shifted right.
				final int rounding = 1 << (shift + 1) - 1;
				adjustedDividend += rounding;
				adjustedDivisor += rounding;
			}
			result = (adjustedDividend << (12 - shift)) / (adjustedDivisor >> shift);
		}
		if (negative) {
			result = -result;
		}
		return result;
	}

	public static int abs(int value) {
		// Integer.MIN_VALUE has no positive counterpart, so negating it returns it unchanged.
		if (value > 0) {
			return value;
		}
		return -value;
	}
}
