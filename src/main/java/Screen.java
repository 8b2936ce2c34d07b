/**
 * Declares the lifecycle, per-tick update, key and paint methods every screen implements.
 */
public interface Screen {
	public void start();

	public void stop();

	public void pause();

	public void resume();

	public void update();

	public void keyReleased(int keyCode);

	public void keyPressed(int keyCode);

	public void paint(GraphicsHelper g);
}
