/*
 * Checks level 40's checkpoint through the emulator: the box is placed beside the checkpoint while
 * paused and rolled onto it. A fall must then bring it back upright on the checkpoint, while after
 * a restart from the pause menu the flag is cleared and a fall returns it to the level's spawn.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckpointTest {
	/**
	 * Waits until the box is ready, then requires both of its cells on the given row and column,
	 * which is how an upright box is stored; the message prints both cells.
	 */
	private static void assertUprightAt(String what, int row, int column) {
		Emulator.waitFor("the box is back and answers the keys", Emulator.READY);
		SpyActor box = GameCanvas.gameScreen.player;
		assertTrue(what + " (box r" + box.cellY[0] + "c" + box.cellX[0] + " r" + box.cellY[1] + "c" + box.cellX[1] + ")",
				box.cellY[0] == row && box.cellY[1] == row && box.cellX[0] == column && box.cellX[1] == column);
	}

	@Test
	public void afterTheCheckpointALostLifeStartsThereAndARestartAtTheSpawn() {
		Emulator.start();
		Emulator.toMainMenu();
		Emulator.openEveryLevel();
		Emulator.enterLevel(39);
		// Index 1 of the hint spawns belongs to level 40, the second of the two levels they list.
		int row = LevelData.hintSpawnY[1], column = LevelData.hintSpawnX[1];
		// the box stands upright two cells right of the checkpoint, put there while the game is paused
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("the pause screen", Emulator.screen(2, 7));
		SpyActor box = GameCanvas.gameScreen.player;
		box.cellY[0] = box.cellY[1] = (byte) row;
		box.cellX[0] = box.cellX[1] = (byte) (column + 2);
		box.updatePixelBounds();
		Emulator.press(Emulator.FIRE);
		assertFalse(GameScreen.hintPending);
		Emulator.play("L");
		Emulator.waitFor("the box lies on the checkpoint", Emulator.READY);
		assertTrue("the checkpoint is reached", GameScreen.hintPending);
		Emulator.fall("U", 1);
		assertUprightAt("a lost life starts at the checkpoint", row, column);
		// restart from the pause screen, yes
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("the pause screen", Emulator.screen(2, 7));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("restart asks", Emulator.screen(2, 10));
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.waitFor("restart: the level's instruction page", Emulator.inLevel(1));
		Emulator.pastInstructions();
		assertFalse("a restart forgets the checkpoint", GameScreen.hintPending);
		// fall waits for the lost-lives count to equal 1 again, so this passes only because the
		// restart set that count back to 0.
		Emulator.fall("L", 1);
		assertUprightAt("a lost life after a restart starts at the spawn", LevelData.levelSpawnY[39], LevelData.levelSpawnX[39]);
	}
}
