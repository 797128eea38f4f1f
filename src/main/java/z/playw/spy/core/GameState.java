package z.playw.spy.core;

/**
 * Where the game is: state 0 logo, 1 splash, 2 menus, 3 world select, 4 level select,
 * 5 loading, 6 in level, 7 softkeys; subState in a level: 1 instructions, 2 play, 3 lost, 4 won.
 * Volatile: the game's threads wait on them in loops.
 */
public final class GameState {
	public static volatile int state = 0;
	public static volatile int subState = 0;
}
