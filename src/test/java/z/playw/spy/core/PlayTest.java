/*
 * Drives level 1 by keys. Each arrow rolls the box between upright and lying and counts a move. A
 * fall returns the box upright to the spawn, and the third fall shows the lost screen with its
 * music. From there fire restarts with the lives reset, while the other choice leads to the level
 * select without adding a star.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.SoundManager;

public class PlayTest {
	@Test
	public void keysRollTheBoxAFallCostsALifeAndTheThirdShowsTheLostScreen() {
		Emulator.start();
		Emulator.toMainMenu();
		String falling = Emulator.fallingPlay(0);
		Emulator.enterLevel(0);
		SpyActor box = GameCanvas.gameScreen.player;
		int row = box.cellY[0], column = box.cellX[0];
		// From upright at column c, right lays the box over c+1 and c+2, and left stands it
		// upright at c again. Down from upright lies over row+1 and row+2, so cellY[1] is row+2.
		Emulator.play("R");
		assertEquals("right rolls the box right", column + 1, box.cellX[0]);
		assertEquals(column + 2, box.cellX[1]);
		assertEquals(row, box.cellY[1]);
		Emulator.play("L");
		assertEquals("left rolls it back upright", column, box.cellX[1]);
		assertEquals(column, box.cellX[0]);
		Emulator.play("D");
		assertEquals("down rolls it down", row + 2, box.cellY[1]);
		Emulator.play("U");
		assertEquals("up rolls it back", row, box.cellY[0]);
		assertEquals("the moves count", 4, GameScreen.stepsTaken);

		Emulator.fall(falling, 1);
		Emulator.waitFor("the box is back at the spawn and answers the keys", Emulator.READY);
		assertEquals(row, box.cellY[0]);
		assertEquals(column, box.cellX[0]);
		assertTrue("the box is upright", box.cellY[1] == row && box.cellX[1] == column);
		Emulator.fall(falling, 2);
		Emulator.fall(falling, 3);
		Emulator.waitFor("the lost screen", Emulator.inLevel(3));
		assertEquals("lost music", 2, SoundManager.getInstance().track);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("restart: the level's instruction page", new Emulator.Condition() {
			public boolean holds() {
				return GameState.state == 6 && GameState.subState == 1 && GameCanvas.currentLevel == 0;
			}
		});
		Emulator.pastInstructions();
		// playerLife counts lives lost, so 0 means all three are back.
		assertEquals("three lives again", 0, GameScreen.playerLife);
		Emulator.fall(falling, 1);
		Emulator.fall(falling, 2);
		Emulator.fall(falling, 3);
		Emulator.waitFor("the lost screen", Emulator.inLevel(3));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the level select", Emulator.screen(4, 0));
		assertEquals("menu music", 0, SoundManager.getInstance().track);
		assertEquals("no star for a lost level", "1000", ImageCache.levelCodes[0]);
	}
}
