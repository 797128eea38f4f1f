/*
 * Plays parts of three levels' winning moves to check special tiles. On level index 7, a tile of
 * type 7 under the box turns to 0 after the box leaves it. On index 10, standing upright on a
 * switch lays its bridge. On index 22, a heavy switch of type 14 lays a bridge that later
 * disappears. Levels are opened by writing the saved codes, and each part pauses back to the main
 * menu before the next one enters its level.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TilesTest {
	private static SpyActor box() {
		return GameCanvas.gameScreen.player;
	}

	/**
	 * The box covers two cells, and it stands upright when both cells have the same row and the
	 * same column.
	 */
	private static boolean uprightOn(int row, int column) {
		return box().cellY[0] == row && box().cellY[1] == row && box().cellX[0] == column && box().cellX[1] == column;
	}

	/** plays the level's winning play until the box stands upright on its first switch */
	private static void playToTheSwitch(String play) {
		// Moves are played one character at a time until the box stands upright on switch 0, whose
		// slot holds the row and then the column.
		for (int i = 0; !uprightOn(GameScreen.shortcutSlots[0][0], GameScreen.shortcutSlots[0][1]); i++) {
			Emulator.play(play.substring(i, i + 1));
		}
		// Waiting for READY lets the camera pan to the bridge and come back before any tiles are
		// read.
		Emulator.waitFor("the camera shows the bridge and comes back", Emulator.READY);
	}

	private static void assertBridge(String what, int tile) {
		// Each bridge cell is stored as a row, column pair, so k steps by 2.
		for (int k = 0; k < GameScreen.crushTargets[0].length; k += 2) {
			assertEquals(what, tile, TileMap.getInstance().getTile(GameScreen.crushTargets[0][k], GameScreen.crushTargets[0][k + 1]));
		}
	}

	@Test
	public void bomberTilesCrumbleSwitchesLayBridgesHeavyOnesTakeThemBack() {
		Emulator.start();
		Emulator.toMainMenu();
		for (int i = 0; i < 40; i++) {
			ImageCache.levelCodes[i] = "1000"; // a saved game with every level open
		}
		GameCanvas.worldUnlocked[0] = GameCanvas.worldUnlocked[1] = 1;

		String play = Emulator.winningPlay(7);
		Emulator.enterLevel(7);
		int[] bomber = null;
		int i = 0;
		// Moves are played until either cell of the box lies on a type-7 tile, and that cell is
		// kept.
		while (bomber == null) {
			Emulator.play(play.substring(i, ++i));
			for (int k = 0; k < 2; k++) {
				if (TileMap.getInstance().getTile(box().cellY[k], box().cellX[k]) == 7) bomber = new int[] { box().cellY[k], box().cellX[k] };
			}
		}
		// The do-while plays at least one more move, because the box is still on the tile, and
		// stops once neither cell is on type 7.
		do {
			Emulator.play(play.substring(i, ++i));
		} while (TileMap.getInstance().getTile(box().cellY[0], box().cellX[0]) == 7 || TileMap.getInstance().getTile(box().cellY[1], box().cellX[1]) == 7);
		// This final copy lets the anonymous Condition read the cell.
		final int[] crumbling = bomber;
		Emulator.waitFor("the bomber tile crumbles", new Emulator.Condition() {
			public boolean holds() {
				return TileMap.getInstance().getTile((byte) crumbling[0], (byte) crumbling[1]) == 0;
			}
		});
		assertEquals("the box rolled on before it fell", 0, GameScreen.playerLife);
		Emulator.pauseToMainMenu();

		play = Emulator.winningPlay(10);
		Emulator.enterLevel(10);
		assertBridge("no bridge before the switch", 0);
		playToTheSwitch(play);
		// Tile 15 marks the switch as on, and crateTypes[0] is the tile its bridge cells take.
		assertEquals("the switch is on", 15, TileMap.getInstance().getTile(GameScreen.shortcutSlots[0][0], GameScreen.shortcutSlots[0][1]));
		assertBridge("a normal switch lays its bridge", GameScreen.crateTypes[0]);
		Emulator.pauseToMainMenu();

		play = Emulator.winningPlay(22);
		Emulator.enterLevel(22);
		int heavy = 0;
		// Finds the first switch whose tile is 14, the heavy kind.
		while (TileMap.getInstance().getTile(GameScreen.shortcutSlots[heavy][0], GameScreen.shortcutSlots[heavy][1]) != 14) {
			heavy++;
		}
		for (int j = 0; !uprightOn(GameScreen.shortcutSlots[heavy][0], GameScreen.shortcutSlots[heavy][1]); j++) {
			Emulator.play(play.substring(j, j + 1));
		}
		final int h = heavy;
		Emulator.waitFor("the camera comes back", Emulator.READY);
		// A pressed heavy switch reads 13; only the first bridge cell is checked here.
		assertEquals("the heavy switch is down", 13, TileMap.getInstance().getTile(GameScreen.shortcutSlots[h][0], GameScreen.shortcutSlots[h][1]));
		assertEquals("its bridge", GameScreen.crateTypes[h], TileMap.getInstance().getTile(GameScreen.crushTargets[h][0], GameScreen.crushTargets[h][1]));
		// With no further moves, the bridge cell goes back to 0 and the switch goes back to 14.
		Emulator.waitFor("the heavy switch takes its bridge back", new Emulator.Condition() {
			public boolean holds() {
				return TileMap.getInstance().getTile(GameScreen.crushTargets[h][0], GameScreen.crushTargets[h][1]) == 0;
			}
		});
		assertEquals("and is up again", 14, TileMap.getInstance().getTile(GameScreen.shortcutSlots[h][0], GameScreen.shortcutSlots[h][1]));
	}
}
