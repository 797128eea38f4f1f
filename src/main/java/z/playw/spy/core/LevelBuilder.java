package z.playw.spy.core;

/**
 * Places a level's obstacles through the ObstacleManager it was made with.
 */
public final class LevelBuilder {
	public final ObstacleManager manager;

	public LevelBuilder(ObstacleManager manager) {
		this.manager = manager;
	}
}
