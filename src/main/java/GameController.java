import javax.microedition.midlet.MIDlet;

public class GameController extends AbstractGameLoop {
	private GameState gameState;

	private FishingScreen fishingScreen;

	// How the controller handles screens when switching
	private byte lockMode = 0; // 1 = keep the previous screen; 2 = create no new
	// screens
	public static int tickDelay = 40;

	public GameController(MIDlet midlet, byte startState, short numImages, short numTracks) {
		super(midlet, numImages, numTracks);
		gameState = new GameState();

		initScreen(startState);
	}

	private void initScreen(byte screen) {
		states = new Screen[12];
		setState(screen);
		tickDelay = 40;
	}

	/**
	 * Changes the state to the one with the given id.<br/>
	 * <br />
	 * The stopping and starting of states is automatically handled when
	 * switching.
	 * 
	 */
	public synchronized void setState(byte id) {
		if (id == 1)
			MenuScreen.tutorialDone = true;

		if (states[currentState] != null) {
			states[currentState].stop();
		}
		if (lockMode != 1) {
			states[currentState] = null;
		}
		currentState = id;

		if (lockMode != 2) {
			switch (id) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				states[id] = new MenuScreen(this, gameState);
				break;
			case 6:
				fishingScreen = new FishingScreen(this, gameState);
				states[6] = fishingScreen;
				break;
			}
		}

		states[id].start();
	}

	/**
	 * Sets how the controller handles screens when switching
	 * 
	 * @param mode
	 *            locking mode to use<br/>
	 *            - 0 = do not lock<br/>
	 *            - 1 = keep the previous screen<br/>
	 *            - 2 = create no new screens <br/>
	 */
	public void setLockMode(byte mode) {
		this.lockMode = mode;
	}

	/**
	 * Retrieves the current locked mode
	 * 
	 * @return current locking mode
	 */
	public int getLockMode() {		
		return lockMode;
	}

	/**
	 * Retrieves the game's state, settings and saved record, shared by all
	 * the screens
	 * 
	 * @return the game state
	 */
	public GameState getGameState() {
		return gameState;
	}
}
