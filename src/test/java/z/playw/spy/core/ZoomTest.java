/*
 * Checks the free camera. The left softkey turns on arrangeMode, and held arrows move camera_x and
 * camera_y, which fall as the view moves right or down. The camera stays within the map bounds
 * give or take 3 pixels, and no step is taken meanwhile; a second press brings the camera back to
 * the box and moves work again.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ZoomTest {
	@Test
	public void theLeftSoftkeyFreesTheCameraTheArrowsPanItWithinTheMapAndItComesBack() {
		Emulator.start();
		Emulator.toMainMenu();
		Emulator.enterLevel(0);
		Emulator.press(Emulator.LEFT_SOFT);
		assertTrue("zoom", GameScreen.arrangeMode);
		int x = GameScreen.camera_x;
		Emulator.hold(Emulator.RIGHT, 600);
		assertTrue("right pans the view right", GameScreen.camera_x < x);
		// Long holds push the camera against its limits: camera_x must stay between -maxX - 3 and
		// the tile width + 3.
		Emulator.hold(Emulator.RIGHT, 4000);
		assertTrue("not past the map's right edge", GameScreen.camera_x >= -GameCanvas.gameScreen.maxX - 3);
		Emulator.hold(Emulator.LEFT, 5000);
		assertTrue("not past its left edge", GameScreen.camera_x <= TileMap.getInstance().getTileWidth() + 3);
		int y = GameScreen.camera_y;
		Emulator.hold(Emulator.DOWN, 600);
		assertTrue("down pans the view down", GameScreen.camera_y < y);
		assertEquals("no move while zoomed", 0, GameScreen.stepsTaken);
		Emulator.press(Emulator.LEFT_SOFT);
		assertFalse("back", GameScreen.arrangeMode);
		Emulator.waitFor("the camera is back on the box", Emulator.READY);
		// One right move counts as a step only after arrange mode is off.
		Emulator.play("R");
		assertEquals("the box moves again", 1, GameScreen.stepsTaken);
	}
}
