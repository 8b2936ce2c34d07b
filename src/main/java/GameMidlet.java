/*
 * Entry point that builds and starts a single GameController the first time startApp runs; started
 * keeps later calls from making another.
 */
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	private static boolean started;

	public void startApp() {
		if (!GameMidlet.started) {
			GameController gc = new GameController(this, (byte) 11, (short) 50, (short) 6);
			gc.start();
			GameMidlet.started = true;
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}
}
