package z.playw.spy.core;

/**
 * Per-level tables, indexed by level (0..39).
 */
public final class LevelData {
	/** moves limit: the moves star needs fewer moves than this */
	public static final int[] maxSteps = new int[40];
	/** collectables to pick up for the collectables star */
	public static final int[] targetCount = new int[40];
	/** the spawn cell: column and row */
	public static final byte[] levelSpawnX = new byte[40];
	public static final byte[] levelSpawnY = new byte[40];
	/** the checkpoint spawns of levels 32 and 40 */
	public static final byte[] hintSpawnX = new byte[2];
	public static final byte[] hintSpawnY = new byte[2];
}
