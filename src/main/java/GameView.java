import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameView extends Canvas implements Runnable {
	private AbstractGameLoop gameLoop;

	// How quickly we update the screen in milliseconds
	private int repaintDelay = 40;

	// The font used to render strings
	protected static final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int offsetX;
	private int offsetY;
	private int backgroundColor;

	protected GameView(AbstractGameLoop gameLoop) {
		this.gameLoop = gameLoop;

		// Enable full screen mode
		setFullScreenMode(true);
	}

	// When the game is hidden pause the game state
	protected void hideNotify() {
		gameLoop.paused = true;
		gameLoop.pauseState();
	}

	// When we return to the game resume the state
	protected void showNotify() {
		if (gameLoop.paused) {
			gameLoop.paused = false;
			gameLoop.resumeState();
		} else {
			// Center view
			centerView(true, 0xffffff);
		}
	}

	protected void paint(Graphics g) {
		gameLoop.updateState();

		g.setFont(font);
		GraphicsHelper gHelper = gameLoop.getGraphics();
		gHelper.setGraphics(g);

		gHelper.translate(offsetX, offsetY);

		gameLoop.renderState();

		// Fill the blank sides with Color
		if (offsetY > 0 || offsetX > 0) {
			gHelper.translate(-offsetX, -offsetY);
			gHelper.setClip(0, 0, getWidth(), getHeight());
			gHelper.setColor(backgroundColor);
		}

		if (offsetY > 0) {
			gHelper.fillRect(0, 0, gameLoop.getView().getWidth(), offsetY);
			gHelper.fillRect(0, 208 + offsetY,
					gameLoop.getView().getWidth(), offsetY + 1);
		}
		if (offsetX > 0) {
			gHelper.fillRect(0, offsetY, offsetX, 208);
			gHelper.fillRect(176 + offsetX, offsetY, offsetX + 1,
					208);
		}
	}

	protected void keyReleased(int keyCode) {
		gameLoop.keyReleased(keyCode);
	}

	protected void keyPressed(int keyCode) {
		gameLoop.keyPressed(keyCode);
	}

	public void centerView(boolean center, int backColor) {
		if (center) {
			offsetX = (getWidth() - 176) / 2;
			offsetY = (getHeight() - 208) / 2;
			backgroundColor = backColor;

		} else {
			offsetX = 0;
			offsetY = 0;

		}
	}

	public void run() {
		while (!gameLoop.finished) {
			if (!gameLoop.paused) {
				repaint();
				serviceRepaints();
			}
			try {
				Thread.sleep(repaintDelay);
			} catch (Exception _ex) {
			}
		}
		// Notify the midlet controller that we have finished
		gameLoop.getMidlet().notifyDestroyed();
	}

}
