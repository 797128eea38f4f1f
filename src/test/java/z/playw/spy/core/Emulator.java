package z.playw.spy.core;

import static org.junit.Assert.assertTrue;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's window-less runner, the MIDlet on the system class loader
 * so that the test reads the game's own state, and presses keys the way the emulator passes them.
 */
final class Emulator {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	interface Condition {
		boolean holds();
	}

	static void start() {
		Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "z.playw.spy.core.Mid" });
		waitFor("the MIDlet starts", new Condition() {
			public boolean holds() {
				return Mid.instance != null;
			}
		});
	}

	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		pause(150);
	}

	static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
			pause(20);
		}
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {}
	}
}
