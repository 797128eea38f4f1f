package z.playw.spy.core;

/**
 * Per-level tables, indexed by level (0..39), ten levels of a theme a line.
 */
public final class LevelData {
	/** moves limit: the moves star needs fewer moves than this */
	public static final int[] maxSteps = {
		11, 14, 24, 17, 17, 29, 20, 25, 33, 40,
		38, 52, 37, 57, 61, 58, 69, 74, 80, 77,
		60, 46, 41, 73, 45, 54, 77, 60, 57, 72,
		61, 113, 69, 74, 64, 74, 66, 76, 58, 106,
	};
	/** collectables to pick up for the collectables star */
	public static final int[] targetCount = {
		0, 0, 2, 0, 0, 0, 2, 0, 0, 0,
		0, 3, 0, 2, 0, 0, 0, 3, 0, 0,
		0, 0, 0, 0, 0, 0, 3, 0, 0, 0,
		0, 3, 0, 0, 0, 0, 0, 4, 0, 3,
	};
	/** the spawn cell: column */
	public static final byte[] levelSpawnX = {
		2, 2, 2, 2, 2, 2, 2, 2, 2, 5,
		2, 2, 2, 2, 2, 2, 2, 2, 2, 3,
		2, 2, 2, 2, 2, 15, 2, 2, 2, 7,
		3, 2, 2, 17, 2, 2, 1, 25, 2, 2,
	};
	/** the spawn cell: row */
	public static final byte[] levelSpawnY = {
		2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
		2, 2, 2, 6, 2, 2, 2, 2, 2, 3,
		2, 2, 2, 2, 2, 2, 12, 2, 2, 1,
		2, 2, 9, 1, 14, 2, 1, 13, 2, 20,
	};
	/** the checkpoint spawns of levels 32 and 40: column, row */
	public static final byte[] hintSpawnX = { 25, 25 };
	public static final byte[] hintSpawnY = { 13, 12 };
}
