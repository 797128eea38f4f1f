/*
 * Plays level 1, leaves it for the main menu, then enters level 11 of the second theme and checks
 * that the first theme's animation is gone, the second theme's is loaded, and lives, moves and the
 * box position start fresh.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;

public class CleanStartTest {
	/**
	 * Reads a private field of the TileMap singleton by reflection.
	 */
	private static Object tileMapField(String name) throws Exception {
		Field f = TileMap.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(TileMap.getInstance());
	}

	@Test
	public void aLevelLeftForALevelOfTheNextThemeLeavesNothingBehind() throws Exception {
		Emulator.start();
		Emulator.toMainMenu();
		Emulator.enterLevel(0);
		assertNotNull("theme 1 briefcase", tileMapField("briefcase1Animation"));
		Emulator.pauseToMainMenu();
		GameCanvas.worldUnlocked[0] = 1; // theme 2 opened by an earlier play
		// A code starting with '1' makes the level open, and its three zeros are stars not yet
		// earned.
		ImageCache.levelCodes[10] = "1000";
		Emulator.enterLevel(10);
		assertEquals(1, GameCanvas.world);
		assertNull("no theme 1 tiles left", tileMapField("briefcase1Animation"));
		assertNotNull("theme 2's own tiles", tileMapField("briefcase2Animation"));
		assertEquals("three lives", 0, GameScreen.playerLife);
		assertEquals("no moves yet", 0, GameScreen.stepsTaken);
		SpyActor box = GameCanvas.gameScreen.player;
		assertEquals("at level 11's spawn", LevelData.levelSpawnX[10], box.cellX[0]);
		assertEquals(LevelData.levelSpawnY[10], box.cellY[0]);
	}
}
