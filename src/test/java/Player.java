import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

/**
 * Plays the running program as a player does: keys through GameView's key handlers, frames
 * through GameView's paint, the way the phone calls them.
 */
public abstract class Player {
	/**
	 * Field initializers run when the runner constructs the test's copy, after it has set
	 * Emulator's game; a Player built earlier would find no game
	 */
	protected final GameController game = (GameController) Emulator.game();

	protected final GameState state = game.getGameState();

	/**
	 * Off-screen image the view's size: frames paint into it and pixel reads it back
	 */
	protected final Image screen = Image.createImage(game.getView().getWidth(), game.getView().getHeight());

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.getView().paint(screen.getGraphics());
		}
	}

	protected void press(int key) {
		game.getView().keyPressed(key);
		game.getView().keyReleased(key);
		// Every key is followed by two painted frames, which tests counting frames include
		frames(2);
	}

	// From "Enable Sound?" (No) through the splash and "PRESS ANY KEY" to the title menu
	protected void toTitle() {
		press(-7);
		press(-5);
		press(-5);
	}

	// New Game, then the first zone's map, past its intro message
	protected void toMap() {
		toTitle();
		choose(0);
		press(-6);
		press(-5);
	}

	// From the map to the lure market, owning Chug-A-Lug ($0)
	protected void toMarket() {
		toMap();
		press(53);
		press(-6);
		press(-7);
	}

	// Picks the title menu's item at the given place
	protected void choose(int item) {
		for (int i = 0; i < item; i++) {
			press(-4);
		}
		press(-6);
	}

	protected FishingScreen fishingScreen() {
		return (FishingScreen) game.states[6];
	}

	// The text the fishing screen shows in its message box
	protected String message() throws Exception {
		StringBuffer text = new StringBuffer();
		String[] lines = (String[]) field(fishingScreen(), "messageLines").get(fishingScreen());
		for (int i = 0; i < lines.length; i++) {
			text.append(lines[i]);
		}
		return text.toString();
	}

	// Color of the pixel the game drew at x, y of its 176x208 screen
	protected int pixel(int x, int y) {
		int[] rgb = new int[1];
		// The game's 176x208 area is centered in the view: on 240x320 the offset is 32, 56
		screen.getRGB(rgb, 0, 1, x + (screen.getWidth() - 176) / 2, y + (screen.getHeight() - 208) / 2, 1, 1);
		// Drops the alpha byte so colors compare as 0xRRGGBB
		return rgb[0] & 0xffffff;
	}

	protected static Field field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's own class, not its superclasses
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
