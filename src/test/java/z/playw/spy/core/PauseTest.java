/*
 * Tests level 1's pause screen in turn. Resume keeps the step count and brings the level music
 * back. Restart asks first and then resets the steps. The sound item flips soundOff on each press.
 * The main menu item asks before leaving, after which the menu music plays and the level's code is
 * unchanged.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.SoundManager;

public class PauseTest {
	/**
	 * Waits until the box takes keys before pressing pause, then checks that the game reports
	 * itself suspended.
	 */
	private static void pause() {
		Emulator.waitFor("the box answers the keys", Emulator.READY);
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("the pause screen", Emulator.screen(2, 7));
		assertTrue(GameCanvas.suspended);
	}

	@Test
	public void pauseResumesRestartsTogglesSoundAndGoesToTheMainMenuAfterAsking() {
		Emulator.start();
		Emulator.toMainMenu();
		String play = Emulator.winningPlay(0);
		Emulator.enterLevel(0);
		assertEquals("level music", 1, SoundManager.getInstance().track);
		// Makes one move of the winning play, so the step count after resuming can be checked as
		// 1.
		Emulator.play(play.substring(0, 1));
		pause();
		assertEquals("no music while paused", -1, SoundManager.getInstance().track);

		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the level goes on", Emulator.READY);
		assertFalse(GameCanvas.suspended);
		assertEquals(1, GameScreen.stepsTaken);
		assertEquals("level music again", 1, SoundManager.getInstance().track);

		pause();
		// Counted from the first item, resume, one right press reaches restart, two reach sound
		// and three reach the main menu item.
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("restart asks", Emulator.screen(2, 10));
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("no: the pause screen", Emulator.screen(2, 7));
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("restart asks", Emulator.screen(2, 10));
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.waitFor("the level starts over", Emulator.inLevel(1));
		Emulator.pastInstructions();
		assertEquals("the moves start over", 0, GameScreen.stepsTaken);

		pause();
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		assertTrue("sound off", GameCanvas.soundOff);
		Emulator.press(Emulator.FIRE);
		assertFalse("sound on", GameCanvas.soundOff);
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("main menu asks", Emulator.screen(2, 11));
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.waitFor("the main menu", Emulator.screen(2, 0));
		assertEquals("menu music", 0, SoundManager.getInstance().track);
		assertEquals("progress is kept", "1000", ImageCache.levelCodes[0]);
	}
}
