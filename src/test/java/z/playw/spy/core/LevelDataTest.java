/*
 * Checks all 40 levels against their data. The spawn, spikes and rods must sit on floor, and
 * obstacle paths must lie inside the map. Switches must stand on switch tiles and bridge real
 * gaps, teleport ends must be tiles 17 and 18, and the collectable count must match. LevelSolver
 * must then find a play that meets all objectives, stays under the move limit and uses what
 * FEATURES lists. For levels 31 and 39, removing the checkpoint must leave no win.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelDataTest {
	/**
	 * What each level's instruction page introduces: tile codes the map holds (-1 cartridge, -2 key, -3 plans
	 * among its collectables; 99 a winning play that rides a floating platform).
	 */
	private static final int[][] FEATURES = {
		{}, {}, { -2 }, { 2 }, { 99 }, { 99 }, { -1, 4 }, { 10, 7 }, {}, { 4 },
		{ 16 }, { -2, 16 }, {}, { -3 }, { 17, 18, 99 }, { 19 }, { 4 }, { -2 }, { 7 }, { 4, 99 },
		{ 4, 99 }, { 7, 99 }, { 14 }, { 16 }, { 19, 20 }, { 99 }, { -1 }, { 14 }, {}, { 7, 99 },
		{}, { -3, 99 }, { 7, 4 }, {}, { 11, 99 }, { 14, 4 }, {}, { 14, -2, 99 }, { 17, 18, 99 }, { -3, 4, 99 },
	};

	@Test
	public void everyLevelLoadsHoldsWhatItsCodeNamesAndCanBeWonWithAllItsStars() {
		Emulator.start();
		for (int level = 0; level < 40; level++) {
			String at = "level " + (level + 1) + ": ";
			LevelSolver solver = new LevelSolver(level);
			// The grid is indexed [row][column], so the spawn's Y is the row and its X the column.
			assertTrue(at + "the spawn is on floor", solver.grid[LevelData.levelSpawnY[level]][LevelData.levelSpawnX[level]] != 0);
			for (int i = 0; i < ObstacleManager.sprites.size(); i++) {
				Sprite s = ObstacleManager.sprites.get(i);
				if (s.type >= 6 && s.type <= 9) {
					assertTrue(at + "a spike stands on floor", floor(solver, s.row, s.column));
				} else if (s.type == 4 || s.type == 5) {
					// A rod's path goes from corner path[0] to path[1], each written as {column,
					// row}, and every cell of that rectangle must be floor.
					for (int r = s.path[0][1]; r <= s.path[1][1]; r++) {
						for (int c = s.path[0][0]; c <= s.path[1][0]; c++) {
							assertTrue(at + "a rod sweeps floor", floor(solver, r, c));
						}
					}
				} else if (s.type == 11 || s.type <= 2) {
					assertTrue(at + "an obstacle's path lies in the map", inside(solver, s.path[0][1], s.path[0][0]) && inside(solver, s.path[1][1], s.path[1][0]));
				}
			}
			for (int i = 0; i < GameScreen.shortcutSlots.length; i++) {
				int t = solver.grid[GameScreen.shortcutSlots[i][0]][GameScreen.shortcutSlots[i][1]];
				assertTrue(at + "a switch stands on a switch tile", t == 14 || t == 16);
				// crushTargets[i] holds row, column pairs of the cells that switch i bridges, and
				// each must be a gap (tile 0) before the switch is pressed.
				for (int k = 0; k < GameScreen.crushTargets[i].length; k += 2) {
					assertEquals(at + "a bridge is laid over a gap", 0, solver.grid[GameScreen.crushTargets[i][k]][GameScreen.crushTargets[i][k + 1]]);
				}
			}
			for (int i = 0; i < GameScreen.spriteData.length; i++) {
				assertEquals(at + "a teleport's entry", 17, solver.grid[GameScreen.spriteData[i][0]][GameScreen.spriteData[i][1]]);
				assertEquals(at + "a teleport's exit", 18, solver.grid[GameScreen.spriteData[i][2]][GameScreen.spriteData[i][3]]);
			}
			assertEquals(at + "collectables to pick up", LevelData.targetCount[level], solver.collectables);
			String play = solver.solve(level, true);
			assertNotNull(at + "the box can reach the briefcase meeting all three objectives", play);
			// Platform rides (P) are not key presses and are not counted. For example, "RRPD"
			// counts 3 moves.
			int moves = play.length() - count(play, 'P');
			assertTrue(at + "the winning play takes fewer moves than the limit", moves < LevelData.maxSteps[level]);
			for (int k = 0; k < FEATURES[level].length; k++) {
				int f = FEATURES[level][k];
				// Code 99 needs a platform ride in the play. A negative code -k stands for
				// collectable kind k-1, so -2 is kind 1, the key. Any other code must appear as a
				// tile on the map.
				assertTrue(at + "holds feature " + f, f == 99 ? play.indexOf('P') >= 0 : f < 0 ? holdsCollectable(-f - 1) : holdsTile(solver, f));
			}
			if (level == 31 || level == 39) {
				// Level 31 gives index 0 and level 39 index 1. The cell is turned into a gap,
				// searched without objectives, then restored.
				int r = LevelData.hintSpawnY[level / 32], c = LevelData.hintSpawnX[level / 32];
				byte t = solver.grid[r][c];
				solver.grid[r][c] = 0;
				assertTrue(at + "the checkpoint is floor that every winning play passes", t != 0 && solver.solve(level, false) == null);
				solver.grid[r][c] = t;
			}
		}
	}

	private static boolean inside(LevelSolver s, int r, int c) {
		return r >= 0 && c >= 0 && r < s.rows && c < s.columns;
	}

	private static boolean floor(LevelSolver s, int r, int c) {
		return inside(s, r, c) && s.grid[r][c] != 0;
	}

	private static boolean holdsTile(LevelSolver s, int tile) {
		for (int r = 0; r < s.rows; r++) {
			for (int c = 0; c < s.columns; c++) {
				if (s.grid[r][c] == tile) return true;
			}
		}
		return false;
	}

	/** kind 0 cartridge, 1 key, 2 plans */
	private static boolean holdsCollectable(int kind) {
		for (int i = 0; i < GameScreen.powerDepositOpenOrNot.length; i++) {
			if (GameScreen.powerDepositOpenOrNot[i] == kind) return true;
		}
		return false;
	}

	private static int count(String s, char c) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == c) n++;
		}
		return n;
	}
}
