package z.playw.spy.core;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Finds the shortest play that wins a level with all its objectives, by the box's own moves
 * (SpyActor.moveUp/Down/Left/Right) on the level as GameScreen.setLevel loads it: its TileMap,
 * obstacles (ObstacleManager) and per-level data (switches, teleports, collectables, objectives).
 * The play is a string of L R U D (arrow keys) and P (ride a floating platform to its other end).
 * Timing (floating tiles, hazards, heavy switches running out) is the player's part and not searched.
 */
final class LevelSolver {
	int rows, columns;
	byte[][] grid;
	int bombers, collectables;
	private final HashMap bomberIndex = new HashMap();
	private final HashMap collectableIndex = new HashMap();
	private int[][] platforms = new int[0][];
	private SpyActor box;

	/** loads the level (0..39) the way GameScreen.setLevel does, without starting its thread */
	LevelSolver(int level) {
		GameCanvas.world = level / 10;
		GameCanvas.currentLevel = level;
		TileMap map = TileMap.getInstance();
		map.clearLevel();
		map.loadLevel(level);
		ObstacleManager loader = ObstacleManager.create(new GameScreen());
		ObstacleManager.reload(level);
		loader.loadLevelData(level);
		box = SpyActor.getInstance();
		rows = map.getRowCount();
		columns = map.getColumnCount();
		grid = map.getGrid();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// Cells are keyed row * 100 + column: row 3, column 12 is 312, so this assumes
				// fewer than 100 columns.
				if (grid[r][c] == 7) bomberIndex.put(new Integer(r * 100 + c), new Integer(bombers++));
			}
		}
		for (int i = 0; i + 1 < GameScreen.depositPositions.length; i += 2) {
			// depositPositions holds {column, row} pairs.
			collectableIndex.put(new Integer(GameScreen.depositPositions[i + 1] * 100 + GameScreen.depositPositions[i]), new Integer(collectables++));
		}
		java.util.Vector found = new java.util.Vector();
		for (int i = 0; i < ObstacleManager.sprites.size(); i++) {
			Sprite s = ObstacleManager.sprites.get(i);
			// Each platform is stored as {r0, c0, r1, c1}.
			if (s.type == 11) found.addElement(new int[] { s.path[0][1], s.path[0][0], s.path[1][1], s.path[1][0] });
		}
		platforms = new int[found.size()][];
		found.copyInto(platforms);
	}

	/** the tile under a cell once the given switches laid their bridges and bomber tiles crumbled */
	int tile(int r, int c, int switches, long crumbled) {
		if (r < 0 || c < 0 || r >= rows || c >= columns) return 0;
		int t = grid[r][c];
		// Bit b of crumbled marks bomber b as crumbled; a long holds up to 64 bombers.
		if (t == 7 && (crumbled >> index(bomberIndex, r, c) & 1) != 0) return 0;
		// A gap covered by a switch that has been pressed reads as that switch's crate type.
		if (t == 0) {
			for (int i = 0; i < GameScreen.shortcutSlots.length; i++) {
				if ((switches >> i & 1) == 0) continue;
				for (int k = 0; k + 1 < GameScreen.crushTargets[i].length; k += 2) {
					if (GameScreen.crushTargets[i][k] == r && GameScreen.crushTargets[i][k + 1] == c) return GameScreen.crateTypes[i];
				}
			}
		}
		return t;
	}

	private static int index(HashMap map, int r, int c) {
		Integer i = (Integer) map.get(new Integer(r * 100 + c));
		return i == null ? -1 : i.intValue();
	}

	private int platformEnd(int r, int c) {
		for (int i = 0; i < platforms.length; i++) {
			// The result is the other end as row * 100 + column, or -1 when no platform ends at
			// the cell.
			if (platforms[i][0] == r && platforms[i][1] == c) return platforms[i][2] * 100 + platforms[i][3];
			if (platforms[i][2] == r && platforms[i][3] == c) return platforms[i][0] * 100 + platforms[i][1];
		}
		return -1;
	}

	private boolean falls(int[] p, int switches, long crumbled) {
		boolean upright = p[0] == p[2] && p[1] == p[3];
		for (int k = 0; k < 4; k += 2) {
			// A gap under an upright box doesn't drop it when a platform ends there.
			if (tile(p[k], p[k + 1], switches, crumbled) == 0 && !(upright && platformEnd(p[k], p[k + 1]) >= 0)) return true;
		}
		return false;
	}

	/** rolls the box from cells {r0, c0, r1, c1} with the arrow key; null when the move is refused */
	int[] roll(int[] p, char key) {
		box.cellY[0] = (byte) p[0];
		box.cellX[0] = (byte) p[1];
		box.cellY[1] = (byte) p[2];
		box.cellX[1] = (byte) p[3];
		// facing[0] marks the box upright, [1] lying along a row, [2] lying along a column.
		box.facing[0] = (byte) (p[0] == p[2] && p[1] == p[3] ? 1 : 0);
		box.facing[1] = (byte) (p[0] == p[2] && p[1] != p[3] ? 1 : 0);
		box.facing[2] = (byte) (p[0] != p[2] ? 1 : 0);
		// the arrow keys as GameScreen.checkInput turns them into moves
		if (key == 'L') box.moveLeft();
		else if (key == 'R') box.moveRight();
		else if (key == 'U') box.moveUp();
		else box.moveDown();
		int[] q = { box.cellY[0], box.cellX[0], box.cellY[1], box.cellX[1] };
		// The turn the move started is cleared, so every roll starts from the same state.
		box.turning = false; // a roll's animation is the game's part
		box.pendingTurn = -1;
		// Unchanged cells mean the game refused the move.
		return q[0] == p[0] && q[1] == p[1] && q[2] == p[2] && q[3] == p[3] ? null : q;
	}

	/** the state after a move: switch, collectables, teleports and escalators; null when the box falls */
	private long[] settle(int[] p, int switches, long crumbled, int taken) {
		if (falls(p, switches, crumbled)) return null;
		TileMap map = TileMap.getInstance();
		for (int i = 0; i < GameScreen.shortcutSlots.length; i++) {
			// A switch counts only under an upright box standing on a tile of 14 or 16.
			if (p[0] == p[2] && p[1] == p[3] && GameScreen.shortcutSlots[i][0] == p[0] && GameScreen.shortcutSlots[i][1] == p[1]
					&& (grid[p[0]][p[1]] == 14 || grid[p[0]][p[1]] == 16)) switches |= 1 << i;
		}
		// Teleport and escalator chains stop after 50 rounds, so a cycle of them cannot hang the
		// search.
		for (int step = 0; step < 50; step++) {
			for (int k = 0; k < 4; k += 2) {
				int b = index(bomberIndex, p[k], p[k + 1]);
				if (b >= 0) crumbled |= 1L << b;
				int c = index(collectableIndex, p[k], p[k + 1]);
				if (c >= 0) taken |= 1 << c;
			}
			boolean upright = p[0] == p[2] && p[1] == p[3];
			boolean teleported = false;
			for (int i = 0; upright && i < GameScreen.spriteData.length; i++) {
				if (GameScreen.spriteData[i][0] == p[0] && GameScreen.spriteData[i][1] == p[1]) {
					p = new int[] { GameScreen.spriteData[i][2], GameScreen.spriteData[i][3], GameScreen.spriteData[i][2], GameScreen.spriteData[i][3] };
					teleported = true;
					break;
				}
			}
			if (!teleported) {
				int[] d = null;
				// d is {row step, column step, escalator kind as in onEscalator}.
				if (map.isOnEscalatorX((byte) p[0], (byte) p[1], (byte) p[2], (byte) p[3])) d = new int[] { 0, 1, 0 };
				else if (map.isOnReverseEscalatorX((byte) p[0], (byte) p[1], (byte) p[2], (byte) p[3])) d = new int[] { 0, -1, 1 };
				else if (map.isOnEscalatorY((byte) p[0], (byte) p[1], (byte) p[2], (byte) p[3])) d = new int[] { 1, 0, 2 };
				else if (map.isOnReverseEscalatorY((byte) p[0], (byte) p[1], (byte) p[2], (byte) p[3])) d = new int[] { -1, 0, 3 };
				if (d == null) break;
				int k = 0;
				while (onEscalator(map, d[2], p[0] + d[0] * k, p[1] + d[1] * k, p[2] + d[0] * k, p[3] + d[1] * k)) k++;
				p = new int[] { p[0] + d[0] * k, p[1] + d[1] * k, p[2] + d[0] * k, p[3] + d[1] * k };
			}
			if (falls(p, switches, crumbled)) return null;
		}
		// The state is {r0, c0, r1, c1, switches, crumbled, taken}.
		return new long[] { p[0], p[1], p[2], p[3], switches, crumbled, taken };
	}

	private static boolean onEscalator(TileMap map, int kind, int r0, int c0, int r1, int c1) {
		if (kind == 0) return map.isOnEscalatorX((byte) r0, (byte) c0, (byte) r1, (byte) c1);
		if (kind == 1) return map.isOnReverseEscalatorX((byte) r0, (byte) c0, (byte) r1, (byte) c1);
		if (kind == 2) return map.isOnEscalatorY((byte) r0, (byte) c0, (byte) r1, (byte) c1);
		return map.isOnReverseEscalatorY((byte) r0, (byte) c0, (byte) r1, (byte) c1);
	}

	/** the shortest winning play from the spawn of LevelData; null when there is none */
	String solve(int level, boolean allObjectives) {
		return search(level, allObjectives, false);
	}

	/** the shortest play from the spawn that ends with the box falling off */
	String fall(int level) {
		return search(level, false, true);
	}

	private String search(int level, boolean allObjectives, boolean toFall) {
		int r = LevelData.levelSpawnY[level], c = LevelData.levelSpawnX[level];
		// Collectables count only when winConditions[2] is 2, and bombers only when
		// winConditions[0] is 5.
		boolean needCollectables = allObjectives && GameScreen.winConditions[2] == 2;
		boolean needBombers = allObjectives && GameScreen.winConditions[0] == 5;
		long[] start = { r, c, r, c, 0, 0, 0 };
		HashMap previous = new HashMap();
		previous.put(key(start), null);
		LinkedList queue = new LinkedList();
		queue.add(start);
		while (!queue.isEmpty()) {
			long[] s = (long[]) queue.removeFirst();
			int[] p = { (int) s[0], (int) s[1], (int) s[2], (int) s[3] };
			boolean upright = p[0] == p[2] && p[1] == p[3];
			// An upright box on the briefcase is never searched further, even when objectives are
			// still missing.
			if (upright && tile(p[0], p[1], (int) s[4], s[5]) == 8) {
				// All objectives are met when every bit is set: three collectables need taken ==
				// 7.
				if (!toFall && (!needCollectables || s[6] == (1 << collectables) - 1) && (!needBombers || s[5] == (1L << bombers) - 1)) {
					return play(previous, key(s));
				}
				continue;
			}
			String moves = "LRUDP";
			for (int m = 0; m < moves.length(); m++) {
				long[] n;
				if (moves.charAt(m) == 'P') {
					int end = upright ? platformEnd(p[0], p[1]) : -1;
					if (end < 0) continue;
					// A ride keeps switches, bombers and collectables as they were and doesn't
					// pass through settle.
					n = new long[] { end / 100, end % 100, end / 100, end % 100, s[4], s[5], s[6] };
				} else {
					int[] q = roll(p, moves.charAt(m));
					if (q == null) continue;
					n = settle(q, (int) s[4], s[5], (int) s[6]);
					// The search is breadth-first, so the first falling move found ends the
					// shortest falling play.
					if (n == null && toFall) return play(previous, key(s)) + moves.charAt(m);
					if (n == null) continue;
				}
				String k = key(n);
				// Each state is queued once, and the first path to reach it is the shortest.
				if (!previous.containsKey(k)) {
					previous.put(k, new Object[] { key(s), String.valueOf(moves.charAt(m)) });
					queue.add(n);
				}
			}
		}
		return null;
	}

	private static String play(HashMap previous, String to) {
		StringBuffer play = new StringBuffer();
		// Walks back from the end; the start maps to null, which ends the loop.
		for (String k = to; previous.get(k) != null; ) {
			Object[] back = (Object[]) previous.get(k);
			play.insert(0, back[1]);
			k = (String) back[0];
		}
		return play.toString();
	}

	private static String key(long[] s) {
		return s[0] + "," + s[1] + "," + s[2] + "," + s[3] + "," + s[4] + "," + s[5] + "," + s[6];
	}
}
