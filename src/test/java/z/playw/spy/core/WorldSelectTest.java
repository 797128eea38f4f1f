/*
 * Walks through the world select and the level select. On the first visit the story pages show
 * until the left softkey skips them, and locked themes and levels do not take the cursor. Themes
 * and levels are unlocked by writing the static flags and codes partway through. At the end a
 * pointer press on a level's touch slot selects that level, and the release loads it.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class WorldSelectTest {
	@Test
	public void storyPagesOnTheFirstVisitLockedThemesAndLevelsStayShutKeysAndPointerSelect() {
		Emulator.start();
		Emulator.toMainMenu();
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the world select", Emulator.screen(3, 0));
		assertFalse("the first story page", GameCanvas.introSeen);
		assertEquals(0, GameCanvas.introPage);
		Emulator.press(Emulator.FIRE);
		assertEquals("the second story page", 1, GameCanvas.introPage);
		// The left softkey leaves the story pages and sets introSeen, so later visits skip them.
		Emulator.press(Emulator.LEFT_SOFT);
		assertTrue("the themes show", GameCanvas.introSeen);
		Emulator.press(Emulator.DOWN);
		// worldUnlocked[0] is still 0, so down leaves theme 0 selected.
		assertEquals("theme 2 is locked", 0, GameCanvas.world);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("back to the main menu", Emulator.screen(2, 0));
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the world select again", Emulator.screen(3, 0));
		assertTrue("no story pages the second time", GameCanvas.introSeen);
		// Setting worldUnlocked[0] to 1 opens theme index 1 for the next key.
		GameCanvas.worldUnlocked[0] = 1;
		Emulator.press(Emulator.DOWN);
		assertEquals("an open theme 2 is chosen", 1, GameCanvas.world);
		Emulator.press(Emulator.UP);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the level select", Emulator.screen(4, 0));
		assertEquals(0, GameCanvas.currentLevel);
		Emulator.press(Emulator.RIGHT);
		assertEquals("level 2 is locked", 0, GameCanvas.currentLevel);
		// Codes starting with '1' open level indices 1 and 3.
		ImageCache.levelCodes[1] = "1000";
		ImageCache.levelCodes[3] = "1000";
		Emulator.press(Emulator.RIGHT);
		assertEquals("level 2 is open", 1, GameCanvas.currentLevel);
		Emulator.press(Emulator.LEFT);
		Emulator.press(Emulator.DOWN);
		// Left returns to index 0, and down moves one grid row to index 3, so each row holds three
		// levels.
		assertEquals("down a row to level 4", 3, GameCanvas.currentLevel);
		int[] slot = TouchLayout.getInstance().gridSlots[1];
		// The press lands 10 pixels right of and below the x, y stored for slot 1.
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(slot[0] + 10, slot[1] + 10);
		// The pause gives the game time to handle the press: the press alone selects the level,
		// and only the release opens it.
		Emulator.pause(150);
		assertEquals("the pointer chooses level 2", 1, GameCanvas.currentLevel);
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(slot[0] + 10, slot[1] + 10);
		Emulator.waitFor("level 2 loads", new Emulator.Condition() {
			public boolean holds() {
				// Either state 5 or state 6 counts as the level loading.
				return GameState.state == 5 || GameState.state == 6;
			}
		});
	}
}
