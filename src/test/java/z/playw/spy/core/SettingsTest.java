/*
 * Drives the game through the emulator to check the settings screen: the sound entry stops and
 * restarts the menu music, and reset progress asks first, keeps everything on no, and on yes
 * returns to the main menu with a fresh save. Level 1 is won first so that level 2's code starts
 * with '1', which gives the reset something to undo. The steps share static game state, so each
 * press acts on the screen the previous one left.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.SoundManager;
import unnamed.SoundPlayer;

public class SettingsTest {
	@Test
	public void soundGoesOffAndOnAndResetProgressAsksThenStartsANewGame() {
		Emulator.start();
		Emulator.toMainMenu();
		assertEquals("menu music", 0, SoundManager.getInstance().track);
		// Winning level index 0 opens the next level, so its code's first character becomes '1';
		// the reset must later turn it back to "0000".
		Emulator.winLevel(0);
		Emulator.scoreToMainMenu();
		assertTrue(ImageCache.levelCodes[1].charAt(0) == '1');

		// From the main menu, one step right and fire open the settings, seen as screen (2, 2).
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the settings", Emulator.screen(2, 2));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		// Fire on the sound entry toggles it, and a track of -1 means no music is playing.
		assertTrue("sound off", GameCanvas.soundOff);
		assertEquals("no music", -1, SoundManager.getInstance().track);
		Emulator.press(Emulator.FIRE);
		assertFalse("sound on", GameCanvas.soundOff);
		assertEquals("menu music", 0, SoundManager.getInstance().track);

		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the reset question", Emulator.screen(2, 9));
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("no: back to the settings", Emulator.screen(2, 2));
		assertTrue("nothing was reset", ImageCache.levelCodes[1].charAt(0) == '1');
		// From the settings screen it returns to, two steps right lead back to the reset entry.
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the reset question", Emulator.screen(2, 9));
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.waitFor("the main menu", Emulator.screen(2, 0));
		assertEquals("1000", ImageCache.levelCodes[0]);
		for (int i = 1; i < 40; i++) {
			assertEquals("level " + (i + 1) + " locked", "0000", ImageCache.levelCodes[i]);
		}
		// countStars is run before starCount_ is read, so the count comes from the reset codes.
		GameCanvas.countStars();
		assertEquals(0, GameCanvas.starCount_);
		assertEquals(0, GameCanvas.worldUnlocked[0]);
		assertFalse("the story pages show again", GameCanvas.introSeen);
		// Changing the code in memory and then loading the save shows that the reset was written
		// to the save and not only applied in memory.
		ImageCache.levelCodes[1] = "1111";
		SoundPlayer.load();
		assertEquals("the saved game is the new one", "0000", ImageCache.levelCodes[1]);
	}
}
