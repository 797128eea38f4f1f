/*
 * Walks the help screens from the main menu. The illustrated help loads its pictures and scrolls
 * both ways while arrow keys are held, and the text help opens and closes. The info page starts
 * unscrolled and scrolls down. The scroll position of these pages is read by reflection from one
 * private static field.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class HelpTest {
	/**
	 * Passing null to getInt works only because scrollOffset is static.
	 */
	private static int scrollOffset() throws Exception {
		Field f = GameScreen2.class.getDeclaredField("scrollOffset");
		f.setAccessible(true);
		return f.getInt(null);
	}

	@Test
	public void illustratedHelpAndInfoScrollTextHelpShows() throws Exception {
		Emulator.start();
		Emulator.toMainMenu();
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the help menu", Emulator.screen(2, 4));
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the illustrated help", Emulator.screen(2, 16));
		assertTrue("its pictures are loaded", ImageCache.woodHeapTile != null && ImageCache.tutorialImages[5] != null && ImageCache.normalSwitchOnTile != null);
		Emulator.hold(Emulator.DOWN, 600);
		int down = scrollOffset();
		assertTrue("it scrolls down", down > 0);
		Emulator.hold(Emulator.UP, 300);
		assertTrue("and up", scrollOffset() < down);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("back to the help menu", Emulator.screen(2, 4));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the text help", Emulator.screen(2, 17));
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("back to the help menu", Emulator.screen(2, 4));
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("back to the main menu", Emulator.screen(2, 0));
		// Coming back from help leaves the cursor on help, so one more right press selects the
		// info page.
		assertEquals("help is selected", 2, GameScreen2.cursor);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the info page", Emulator.screen(2, 3));
		assertEquals(0, scrollOffset());
		Emulator.hold(Emulator.DOWN, 600);
		assertTrue("info scrolls", scrollOffset() > 0);
	}
}
