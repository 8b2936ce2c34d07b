import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs each test on a program of its own: GameMidlet started by MicroEmulator as its Headless
 * start does (no window, record stores in memory), and the test method run on a copy of the
 * test class loaded by the MIDlet's own class loader, so that it sees the game's classes as the
 * MIDlet does. The frame loop is paused: the test sends keys and paints frames itself.
 */
public class Emulator extends BlockJUnit4ClassRunner {
	/**
	 * Set by the runner before the test's copy is built, and read by Player's field initializers
	 * through game()
	 */
	private static MIDlet midlet;

	private static Object game;

	private static boolean again;

	private static boolean secondRun;

	/**
	 * JUnit builds this runner once per test class; everything it needs per test is static
	 */
	public Emulator(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	protected Object createTest() {
		// The real test object is created in run from the copy the MIDlet's loader holds, so
		// JUnit's own instance is never used
		return new Object();
	}

	protected Statement methodInvoker(final FrameworkMethod method, Object test) {
		return new Statement() {
			public void evaluate() throws Throwable {
				// Made once per test and handed to both runs, so a second run reads what the first
				// one saved
				MemoryRecordStoreManager recordStores = new MemoryRecordStoreManager();
				again = false;
				secondRun = false;
				run(method, recordStores);
				// Only a call to firstOfTwoRuns during the first run sets this
				if (again) {
					secondRun = true;
					run(method, recordStores);
				}
			}
		};
	}

	private static void run(FrameworkMethod method, MemoryRecordStoreManager recordStores) throws Throwable {
		// Headless keeps its Common in a private field, reached here by reflection
		Field field = Headless.class.getDeclaredField("emulator");
		field.setAccessible(true);
		Common common = (Common) field.get(new Headless());
		common.initParams(new ArrayList<String>(Arrays.asList("--quiet", "GameMidlet")), new DeviceEntry("Default device", null,
				"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		common.setRecordStoreManager(recordStores);
		common.initMIDlet(true);
		midlet = MIDletBridge.getCurrentMIDlet();
		MIDletClassLoader loader = (MIDletClassLoader) midlet.getClass().getClassLoader();
		loader.disableClassPreporcessing(Emulator.class);
		game = pausedGame();
		try {
			// game must be set before this constructor runs, since Player's fields read it at
			// construction
			Class<?> copy = loader.loadClass(method.getDeclaringClass().getName());
			copy.getMethod(method.getName()).invoke(copy.getConstructor().newInstance());
		} catch (InvocationTargetException e) {
			// Unwrapped so that JUnit reports the test's own assertion failure, not the reflection
			// wrapper
			throw e.getCause();
		} finally {
			// Called reflectively because game's class comes from the MIDlet's loader; destroyed
			// then waits for the MIDlet to end before the next program starts
			game.getClass().getMethod("stop").invoke(game);
			destroyed();
		}
	}

	/**
	 * The running program's GameController
	 */
	public static Object game() {
		return game;
	}

	// Waits for the game's view to be shown, then pauses its frame loop
	private static Object pausedGame() throws Exception {
		Displayable view = Display.getDisplay(midlet).getCurrent();
		// At most 100 waits of 20 ms, about two seconds
		for (int i = 0; (view == null || !view.isShown()) && i < 100; i++) {
			Thread.sleep(20);
			view = Display.getDisplay(midlet).getCurrent();
		}
		Field loop = view.getClass().getDeclaredField("gameLoop");
		loop.setAccessible(true);
		Object game = loop.get(view);
		// paused is declared on the loop's superclass, which getDeclaredField on the loop's class
		// does not search
		Field paused = game.getClass().getSuperclass().getDeclaredField("paused");
		paused.setAccessible(true);
		paused.setBoolean(game, true);
		// Gives the loop's thread time to reach the pause before the test paints frames itself
		Thread.sleep(100);
		return game;
	}

	/**
	 * True on a test's first run, which then ends by closing the program: the runner starts it
	 * again on the same record stores and runs the test once more, when this is false
	 */
	public static boolean firstOfTwoRuns() {
		// Calling this at all asks the runner for a second run
		again = true;
		return !secondRun;
	}

	/**
	 * Whether the MIDlet has ended, waiting a while for it
	 */
	public static boolean destroyed() throws InterruptedException {
		// Same bound as pausedGame: up to 100 waits of 20 ms
		for (int i = 0; MIDletBridge.getMIDletContext(midlet) != null && i < 100; i++) {
			Thread.sleep(20);
		}
		return MIDletBridge.getMIDletContext(midlet) == null;
	}
}
