package z.playw.spy.core;

import static org.junit.Assert.assertTrue;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's window-less runner, the MIDlet on the system class loader
 * so that the test reads the game's own state, and presses keys the way the emulator passes them.
 */
final class Emulator {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	interface Condition {
		boolean holds();
	}

	static void start() {
		start(new String[0]);
	}

	/** starts the MIDlet; extra arguments go to the emulator before the MIDlet's name */
	static void start(String[] extra) {
		// There are 4 fixed arguments, then the extra ones, then the MIDlet's class name:
		// extra.length + 5 in all.
		String[] args = new String[extra.length + 5];
		// With the system class loader, the static fields the test reads are the same ones the
		// running MIDlet writes.
		System.arraycopy(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320" }, 0, args, 0, 4);
		System.arraycopy(extra, 0, args, 4, extra.length);
		args[args.length - 1] = "z.playw.spy.core.Mid";
		Headless.main(args);
		waitFor("the MIDlet starts", new Condition() {
			public boolean holds() {
				return Mid.instance != null;
			}
		});
	}

	/** the shortest play that wins the level with all its stars, found before the level is entered */
	static String winningPlay(int level) {
		// LevelSolver loads the level into the game's shared TileMap and ObstacleManager, so the
		// level is left again before the game enters it.
		String play = new LevelSolver(level).solve(level, true);
		ObstacleManager.leaveLevel(true);
		return play;
	}

	/** from the main menu into the level, played to its score screen with all its stars */
	static void winLevel(int level) {
		String play = winningPlay(level);
		enterLevel(level);
		play(play);
		waitFor("the score screen", SCORE);
	}

	/** the shortest play from the spawn that makes the box fall off, found before the level is entered */
	static String fallingPlay(int level) {
		String play = new LevelSolver(level).fall(level);
		ObstacleManager.leaveLevel(true);
		return play;
	}

	/** a saved game with every level and theme open */
	static void openEveryLevel() {
		for (int i = 0; i < 40; i++) {
			ImageCache.levelCodes[i] = "1000";
		}
		GameCanvas.worldUnlocked[0] = GameCanvas.worldUnlocked[1] = GameCanvas.worldUnlocked[2] = 1;
	}

	/** plays the moves and waits until the box has fallen and lost its life */
	static void fall(String play, final int livesLost) {
		play(play);
		waitFor("the box falls", new Condition() {
			public boolean holds() {
				return GameScreen.playerLife == livesLost;
			}
		});
	}

	/** holds a key down for a while */
	static void hold(int keyCode, long ms) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		pause(ms);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		pause(150);
	}

	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		// The 150 ms gives the game's loop time to act on the key before the next one arrives.
		pause(150);
	}

	/** from the first start to the main menu: English, sound on */
	static void toMainMenu() {
		waitFor("the language flags show", screen(2, 5));
		press(FIRE);
		waitFor("the sound question shows", screen(2, 1));
		press(FIRE);
		waitFor("the main menu shows", screen(2, 0));
	}

	/** the game is in the state and, in the menus, on the screen, with its slide-in finished */
	static Condition screen(final int state, final int screen) {
		return new Condition() {
			public boolean holds() {
				// Only state 2, the menus, also checks the screen; a slideOffset of 0 means the
				// slide-in has finished.
				return GameState.state == state && (state != 2 || GameScreen2.screenState == screen && GameScreen2.slideOffset == 0);
			}
		};
	}

	/** from the main menu into a level (0..39) that is open, through its instruction pages, until the box answers the keys */
	static void enterLevel(final int level) {
		press(FIRE);
		waitFor("the world select shows", screen(3, 0));
		// The first time in, two story pages show before the themes.
		if (!GameCanvas.introSeen) {
			press(FIRE);
			waitFor("the second story page", new Condition() {
				public boolean holds() {
					return GameCanvas.introPage == 1;
				}
			});
			press(FIRE);
			waitFor("the themes show", new Condition() {
				public boolean holds() {
					return GameCanvas.introSeen;
				}
			});
		}
		// Each theme holds ten levels: level 25 is in theme 2, which takes two presses of DOWN
		// from theme 0.
		while (GameCanvas.world < level / 10) {
			final int next = GameCanvas.world + 1;
			press(DOWN);
			waitFor("the next theme is chosen", new Condition() {
				public boolean holds() {
					return GameCanvas.world == next;
				}
			});
		}
		press(FIRE);
		waitFor("the level select shows", screen(4, 0));
		while (GameCanvas.currentLevel < level) {
			final int next = GameCanvas.currentLevel + 1;
			press(RIGHT);
			waitFor("the next level is chosen", new Condition() {
				public boolean holds() {
					return GameCanvas.currentLevel == next;
				}
			});
		}
		press(FIRE);
		waitFor("the instruction page shows", new Condition() {
			public boolean holds() {
				return GameState.state == 6 && GameState.subState == 1;
			}
		});
		pastInstructions();
	}

	/** from the level's instruction page, through its second page where it has one, until the box answers the keys */
	static void pastInstructions() {
		press(LEFT_SOFT);
		// An altTextKey of -1 means the level has no second instruction page.
		if (LevelSelect.altTextKey != -1) {
			waitFor("the second page shows", new Condition() {
				public boolean holds() {
					return GameScreen.showingStory;
				}
			});
			press(LEFT_SOFT);
		}
		waitFor("the box answers the keys", READY);
	}

	/** in a level, at a stage: 1 instructions, 2 play, 3 lost, 4 won */
	static Condition inLevel(final int subState) {
		return new Condition() {
			public boolean holds() {
				return GameState.state == 6 && GameState.subState == subState;
			}
		};
	}

	/** from the score screen: level select, back to the theme select, back to the main menu */
	static void scoreToMainMenu() {
		// Two presses of RIGHT move the score screen's cursor to the level select.
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		waitFor("the level select", screen(4, 0));
		press(RIGHT_SOFT);
		waitFor("the world select", screen(3, 0));
		press(RIGHT_SOFT);
		waitFor("the main menu", screen(2, 0));
	}

	/** from a level: pause, main menu, yes */
	static void pauseToMainMenu() {
		waitFor("the box answers the keys", READY);
		press(RIGHT_SOFT);
		waitFor("the pause screen", screen(2, 7));
		// Three presses of RIGHT move the pause cursor to the main menu button.
		for (int i = 0; i < 3; i++) {
			press(RIGHT);
		}
		press(FIRE);
		waitFor("main menu asks", screen(2, 11));
		press(LEFT_SOFT);
		waitFor("the main menu", screen(2, 0));
	}

	/** from the main menu: exit, yes */
	static void exit() {
		press(RIGHT_SOFT);
		waitFor("the exit question shows", screen(2, 14));
		press(LEFT_SOFT);
		waitFor("the MIDlet ends", new Condition() {
			public boolean holds() {
				return !GameCanvas.running;
			}
		});
	}

	/** the score screen of a won level answers the keys */
	static final Condition SCORE = new Condition() {
		public boolean holds() {
			// The score screen answers keys only once winFrames reaches 7 and the level's screen
			// is gone.
			return GameState.state == 6 && GameState.subState == 4 && GameCanvas.winFrames >= 7 && GameCanvas.gameScreen == null && !GameScreen.levelEnd;
		}
	};

	/** the box is in the player's hands: no roll, slide, switch camera, appearing or dying going on */
	static final Condition READY = new Condition() {
		public boolean holds() {
			SpyActor p = GameCanvas.gameScreen == null ? null : GameCanvas.gameScreen.player;
			return p != null && p.stalledFlag && !p.turning && !p.isLocked() && !GameScreen.objectTargetFlag && !GameScreen.arrangingObject
					&& !GameScreen.dying && !p.isSlideA() && !p.isSlideB() && !p.isSlideC() && !p.isSlideD();
		}
	};

	/** plays arrow keys (L R U D), each once the box is ready; P waits for a platform ride to end */
	static void play(String moves) {
		for (int i = 0; i < moves.length(); i++) {
			char m = moves.charAt(i);
			// A move followed by P boards a platform, so it first waits for the platform to stop
			// at the end next to the box.
			if (i + 1 < moves.length() && moves.charAt(i + 1) == 'P') {
				waitForPlatform(false);
			}
			if (m == 'P') {
				waitForPlatform(true);
				continue;
			}
			waitFor("the box answers the keys", READY);
			press(m == 'L' ? LEFT : m == 'R' ? RIGHT : m == 'U' ? UP : DOWN);
		}
	}

	/**
	 * Waits until the floating platform nearest the box has just stopped: at the end next to the box
	 * (to board it), or, carrying the box, at its other end.
	 */
	private static void waitForPlatform(final boolean carrying) {
		final SpyActor box = GameCanvas.gameScreen.player;
		Sprite platform = null;
		// Any platform end nearer than 1000 cells replaces the best one so far.
		int end = 0, best = 1000;
		for (int i = 0; i < ObstacleManager.sprites.size(); i++) {
			Sprite s = ObstacleManager.sprites.get(i);
			// Type 11 is a floating platform; path[e] holds {column, row} of each end.
			for (int e = 0; s.type == 11 && e < 2; e++) {
				int d = Math.abs(s.path[e][1] - box.cellY[0]) + Math.abs(s.path[e][0] - box.cellX[0]);
				if (d < best) {
					best = d;
					platform = s;
					end = carrying ? 1 - e : e;
				}
			}
		}
		final Sprite p = platform;
		final int row = p.path[end][1], column = p.path[end][0];
		waitFor("the platform stops at an end", new Condition() {
			public boolean holds() {
				// A cell is 32 pixels wide and 26 high: column 3, row 2 is at x 96, y 52. A switch
				// within the last 250 ms means the platform has just stopped there.
				return p.x == column * 32 && p.y == row * 26 && System.currentTimeMillis() - p.lastSwitch < 250
						&& (!carrying || box.cellX[0] == column && box.cellY[0] == row);
			}
		});
	}

	static void waitFor(String what, Condition condition) {
		// A wait fails after 20 s, and the message shows the game's state at that moment.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			assertTrue("timed out waiting until " + what + " " + describe(), System.currentTimeMillis() < end);
			pause(20);
		}
	}

	private static String describe() {
		SpyActor p = GameCanvas.gameScreen == null ? null : GameCanvas.gameScreen.player;
		return "(state " + GameState.state + "/" + GameState.subState + ", screen " + GameScreen2.screenState + ", level " + GameCanvas.currentLevel
				+ (p == null ? "" : ", box r" + p.cellY[0] + "c" + p.cellX[0] + " r" + p.cellY[1] + "c" + p.cellX[1] + " stalled " + p.stalledFlag
						+ " turning " + p.turning + " locked " + p.isLocked()) + ", story " + GameScreen.showingStory + ", dying " + GameScreen.dying
				+ ", lives lost " + GameScreen.playerLife + ", camera target " + GameScreen.objectTargetFlag + "/" + GameScreen.arrangingObject + "/" + GameScreen.scrolling + ")";
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {}
	}
}
