/*
 * Checks winning level index 0 after one fall. Saved codes supply stars from eight other levels,
 * the win adds its own stars, and the new total opens theme 2 together with its first level. Two
 * fire presses then leave the score screen and start the next level.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.SoundManager;

public class WinTest {
	@Test
	public void standingOnTheBriefcaseWinsStarsOpensTheNextLevelAndAt25StarsTheNextTheme() {
		Emulator.start();
		Emulator.toMainMenu();
		for (int i = 1; i < 9; i++) {
			ImageCache.levelCodes[i] = "1111"; // levels 2-9 won before with all their stars: 24 stars
		}
		String falling = Emulator.fallingPlay(0);
		String play = Emulator.winningPlay(0);
		Emulator.enterLevel(0);
		Emulator.play(falling);
		Emulator.waitFor("a life is lost", new Emulator.Condition() {
			public boolean holds() {
				return GameScreen.playerLife == 1;
			}
		});
		Emulator.play(play);
		Emulator.waitFor("the score screen", Emulator.SCORE);
		assertEquals("won music", 3, SoundManager.getInstance().track);
		// The first character marks an open level and each of the other three marks a star, so
		// eight "1111" codes give 24 stars and this "1110" adds 2, for 26.
		assertEquals("briefcase and moves stars, no star for no life lost", "1110", ImageCache.levelCodes[0]);
		assertEquals("theme 2 opens at 26 stars", 1, GameCanvas.worldUnlocked[0]);
		assertEquals("with its first level", "1000", ImageCache.levelCodes[10]);
		Emulator.press(Emulator.FIRE);
		// The first fire only closes the theme notice, so a second fire is needed to move on.
		assertEquals("the first key closes the theme announcement", 4, GameState.subState);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("next: level 2 starts", new Emulator.Condition() {
			public boolean holds() {
				return GameState.state == 6 && GameState.subState == 1 && GameCanvas.currentLevel == 1;
			}
		});
	}
}
