/*
 * Checks that choices and progress survive a restart. A first run with a file record store under a
 * fresh home picks the fourth flag, turns sound off and wins level 1. A second emulator start then
 * loads the game's classes anew, and their static fields are read through that run's class loader.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class SavedGameTest {
	/** a static field of the game as the running MIDlet's own class loader holds it */
	private static Object read(String type, String field) throws Exception {
		// The second run's classes are separate from those this test links against, so reading Mid
		// or GameCanvas directly would still give the first run's values.
		ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		return loader.loadClass("z.playw.spy.core." + type).getField(field).get(null);
	}

	/**
	 * Polls until the named static field of the second run equals value. A field that cannot be
	 * read yet counts as unequal instead of failing the test.
	 */
	private static void waitFor(final String type, final String field, final int value) throws Exception {
		Emulator.waitFor(type + "." + field + " == " + value, new Emulator.Condition() {
			public boolean holds() {
				try {
					return ((Number) read(type, field)).intValue() == value;
				} catch (Exception e) {
					return false;
				}
			}
		});
	}

	@Test
	public void aGameWonAndLeftIsThereOnTheNextStart() throws Exception {
		// Emptying the directory set as user.home means the first start finds no earlier record
		// store.
		File home = new File("target/saved-game-home");
		deleteAll(home);
		home.mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());

		Emulator.start(new String[] { "--rms", "file" });
		Emulator.waitFor("the language flags show", Emulator.screen(2, 5));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the sound question shows", Emulator.screen(2, 1));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		assertTrue("sound off", GameCanvas.soundOff);
		Emulator.waitFor("the main menu shows", Emulator.screen(2, 0));
		Emulator.winLevel(0);
		String won = ImageCache.levelCodes[0];
		Emulator.scoreToMainMenu();
		Emulator.exit();

		// the next start: the game's classes loaded anew by the emulator, the same record store
		Headless.main(new String[] { "--rms", "file", "--resizableDevice", "240", "320", "--appclassloader", "strict", "-cp", "target/classes", "z.playw.spy.core.Mid" });
		Emulator.waitFor("the program starts again", new Emulator.Condition() {
			public boolean holds() {
				// The new run is recognised by a current MIDlet other than the first run's
				// Mid.instance.
				return MIDletBridge.getCurrentMIDlet() != null && MIDletBridge.getCurrentMIDlet() != Mid.instance;
			}
		});
		waitFor("GameState", "state", 2);
		Emulator.pause(500);
		// Reads the screen only after the state reaches 2 and half a second passes. A saved
		// language skips the flag screen and goes straight to the sound question.
		assertEquals("no flag screen: the sound question", 1, ((Number) read("GameScreen2", "screenState")).intValue());
		assertEquals("Italian", 3, ((Number) read("Mid", "language")).intValue());
		assertEquals("Livello", ((String[]) read("GameCanvas", "texts"))[45]);
		assertTrue("sound off", ((Boolean) read("GameCanvas", "soundOff")).booleanValue());
		assertTrue("the story pages were seen", ((Boolean) read("GameCanvas", "introSeen")).booleanValue());
		String[] codes = (String[]) read("ImageCache", "levelCodes");
		assertEquals("the stars of level 1", won, codes[0]);
		assertEquals("level 2 is open", '1', codes[1].charAt(0));
		assertFalse(codes[2].charAt(0) == '1');
	}

	private static void deleteAll(File f) {
		File[] inside = f.listFiles();
		for (int i = 0; inside != null && i < inside.length; i++) {
			deleteAll(inside[i]);
		}
		f.delete();
	}
}
