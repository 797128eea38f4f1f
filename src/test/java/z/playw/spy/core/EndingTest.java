/*
 * Plays the last level to its end in the emulator and checks the ending scene, the completion
 * flag, the stored stars and the screens that follow. The win is staged by moving the box onto the
 * goal while the game is paused, so that on resuming the game's own check detects it.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class EndingTest {
	/**
	 * Reads a private boolean of GameCanvas from whatever is displayed now, and throws if that is
	 * not a GameCanvas.
	 */
	private static boolean flag(String name) throws Exception {
		Field f = GameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getBoolean(MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent());
	}

	@Test
	public void winningTheLastLevelShowsTheEndingThenTheScoreAndTheGameIsComplete() throws Exception {
		Emulator.start();
		Emulator.toMainMenu();
		Emulator.openEveryLevel();
		Emulator.enterLevel(39);
		// the box stands upright on the briefcase, put there while the game is paused
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("the pause screen", Emulator.screen(2, 7));
		byte[][] grid = TileMap.getInstance().getGrid();
		SpyActor box = GameCanvas.gameScreen.player;
		for (int r = 0; r < grid.length; r++) {
			for (int c = 0; c < grid[r].length; c++) {
				// Tile 8 is the cell LevelSolver treats as the goal. facing[0] = 1 with equal
				// cells is the upright pose, as LevelSolver.roll sets it.
				if (grid[r][c] == 8) {
					box.cellY[0] = box.cellY[1] = (byte) r;
					box.cellX[0] = box.cellX[1] = (byte) c;
					box.facing[0] = 1;
					box.facing[1] = box.facing[2] = 0;
					box.updatePixelBounds();
				}
			}
		}
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the level is won", Emulator.SCORE);
		assertTrue("the ending scene shows", flag("showEnding"));
		assertTrue("the game is complete", flag("gameCompleted"));
		assertEquals("the last level keeps its place", 39, GameCanvas.currentLevel);
		assertEquals('1', ImageCache.levelCodes[39].charAt(1));
		Emulator.press(Emulator.FIRE);
		assertFalse("a key closes the ending", flag("showEnding"));
		assertEquals("the score screen shows", 4, GameState.subState);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("next: the theme select", Emulator.screen(3, 0));
	}
}
