/*
 * Base of the game's loop. It holds the drawing helper, the canvas and the sound setup, and
 * forwards each update, paint, pause, resume and key event to states[currentState]. A subclass
 * must fill states and currentState before any of these calls, because each call indexes the array
 * directly. The forwarding methods are synchronized, so calls that arrive from different threads
 * run one at a time. run() repeats updates until stop() sets finished, then ends the MIDlet.
 */
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class AbstractGameLoop implements Runnable {
	protected byte currentState;

	protected Screen[] states;

	private GameView view;

	private GraphicsHelper graphics;

	private static Random random;

	private int frameDelay = 40;

	private MIDlet midlet;

	protected boolean finished;

	protected boolean paused;

	public AbstractGameLoop(MIDlet midlet, short numImages, short numTracks) {
		this.midlet = midlet;

		this.graphics = new GraphicsHelper(numImages);
		this.view = new GameView(this);

		// The object isn't kept here; its constructor stores itself and the Display in
		// SoundManager's static fields.
		new SoundManager(numTracks, Display.getDisplay(midlet));
	}

	public void start() {
		new Thread(view).start();
		Display.getDisplay(midlet).setCurrent(view);
	}

	protected synchronized void pauseState() {
		states[currentState].pause();
	}

	protected synchronized void resumeState() {
		states[currentState].resume();
	}

	protected synchronized void renderState() {
		states[currentState].paint(graphics);
	}

	protected synchronized void keyReleased(int keyCode) {
		states[currentState].keyReleased(keyCode);
	}

	protected synchronized void keyPressed(int keyCode) {
		states[currentState].keyPressed(keyCode);
	}

	protected synchronized void updateState() {
		states[currentState].update();
	}

	public void run() {
		long renderTime;
		long startTime;

		while (!finished) {
			startTime = System.currentTimeMillis();

			if (!paused) {
				updateState();

				SoundManager.flashBacklight();
			}

			renderTime = System.currentTimeMillis() - startTime;

			// Limit framerate
			try {
				// Sleeps for the rest of the frame. With the 40 ms delay, a 15 ms update sleeps 25
				// ms; a slower update doesn't sleep at all.
				if (renderTime < frameDelay) {
					Thread.sleep(frameDelay - renderTime);
				}
			} catch (Exception _ex) {
			}
		}
		// Notify the midlet controller that we have finished
		midlet.notifyDestroyed();
	}

	public GameView getView() {
		return view;
	}

	public GraphicsHelper getGraphics() {
		return graphics;
	}

	public int getState() {
		return currentState;
	}

	public static int randomInt(int upperLimit) {
		int rand;
		if (random == null) {
			random = new Random(System.currentTimeMillis());
		}

		// Keep generating a new random number until the value is not zero
		do {
			// With upperLimit 3 this yields 0..3. Zero is retried, and subtracting one gives 0..2.
			rand = Math.abs(random.nextInt()) % (upperLimit + 1);
		} while (rand == 0);

		return rand - 1;
	}

	public MIDlet getMidlet() {
		return midlet;
	}

	public void stop() {
		finished = true;
	}

}
