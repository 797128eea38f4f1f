package z.playw.spy.core;

/**
 * The level being started: its instruction text, its second instruction page (-1 when none)
 * and the loading bar.
 */
public final class LevelSelect {
	public static int textKey = 0;
	public static int altTextKey = -1;
	public static int progress = 0;
}
