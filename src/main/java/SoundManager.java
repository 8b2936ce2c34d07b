import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundManager implements Runnable {
	private static boolean soundEnabled = true;

	private static boolean vibrationEnabled = true;

	private static boolean backlightEnabled = true;

	// Array of all the players
	private static Player[] players;

	// The current track
	private static int currentTrack;

	private static boolean looping;

	private static SoundManager instance;

	private static Display display;

	/**
	 * Creates a new sound manager for the program.
	 * 
	 * @param numTracks
	 *            the number of tracks to allocate support for
	 */
	protected SoundManager(short numTracks, Display disp) {
		display = disp;
		players = new Player[numTracks];

		// Load the saved settings
		loadSettings();

		instance = this;
	}

	private static void loadPlayer(int track) {
		try {
			players[track] = Manager.createPlayer(StorageUtil.openResource("/" + track + ".mid"),
					"audio/midi");
		} catch (Exception e) {
		}
	}

	public static void play(int track, boolean loop) {
		if (soundEnabled) {
			try {
				stopAll();

				// Store the looping and track information for the thread to use
				looping = loop;
				currentTrack = track;

				// Play the track on a new thread to avoid choping the
				// interface
				Thread t = new Thread(instance);
				t.start();
			} catch (Exception e) {
			}
		}
	}

	public static void stopPlayer(int track) {
		try {
			if (currentTrack == track && players[track] != null) {
				players[track].stop();
				players[track].deallocate();
			}
		} catch (Exception e) {
		}
	}

	public static void stopAll() {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null) {
				stopPlayer(i);
			}
		}
	}

	public static void vibrate() {
		if (vibrationEnabled) {
			try {
				display.vibrate(500);
			} catch (Exception e) {
			}
		}
	}

	public static void flashBacklight() {
		if (backlightEnabled) {
			display.flashBacklight(10000);
		}
	}

	private static void loadSettings() {
		if (StorageUtil.storeExists("GameEffect")) {
			byte[] soundData = StorageUtil.readRecord("GameEffect", 1);
			byte[] vibrationData = StorageUtil.readRecord("GameEffect", 2);
			setSoundEnabled((soundData[0] != 0));
			setVibrationEnabled((vibrationData[0] != 0));

		} else {
			StorageUtil.createStore("GameEffect");
			StorageUtil.addRecord("GameEffect", new byte[] { 1 });
			StorageUtil.addRecord("GameEffect", new byte[] { 1 });
		}
	}

	/**
	 * Checks if sound is enabled
	 * 
	 * @return true if sound is enabled
	 */
	public static boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Sets the sound to be on or off.
	 * 
	 * @param enabled
	 *            true to play, false otherwise
	 */
	public static void setSoundEnabled(boolean enabled) {
		StorageUtil.writeRecord("GameEffect", 1, new byte[] { (byte) (enabled ? 1 : 0) });
		soundEnabled = enabled;

		// If sound is disabled stop the player
		if (!enabled) {
			stopPlayer(currentTrack);
		}
	}

	/**
	 * Checks if vibration is enabled
	 * 
	 * @return true if vibration is enabled
	 */
	public static boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	/**
	 * Sets the vibration to be on or off.
	 * 
	 * @param enabled
	 *            true to vibrate, false otherwise
	 */
	public static void setVibrationEnabled(boolean enabled) {
		StorageUtil.writeRecord("GameEffect", 2, new byte[] { (byte) (enabled ? 1 : 0) });
		vibrationEnabled = enabled;
	}

	public void run() {
		try {
			if (players[currentTrack] == null) {
				loadPlayer(currentTrack);
			}

			// If the player has loaded
			if (players[currentTrack] != null) {
				// Enable looping if requested
				if (looping) {
					players[currentTrack].setLoopCount(-1);
				} else {
					players[currentTrack].setLoopCount(1);
				}

				players[currentTrack].realize();
				players[currentTrack].prefetch();
				players[currentTrack].start();
			}
		} catch (Exception e) {
		}
	}
}
