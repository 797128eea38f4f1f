/*
 * Starts the game with a JAD whose properties turn the extra menu on. It checks that the main menu
 * gains a fifth button, that four right presses reach it, that its page shows a non-empty text,
 * and that the left softkey ends the MIDlet.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ExtraMenuTest {
	@Test
	public void theExtraMenuPropertyShowsAFifthButtonThatOpensItsPage() {
		Emulator.start(new String[] { "--propertiesjad", "target/test-classes/extra.jad" });
		Emulator.toMainMenu();
		assertEquals("on", Mid.extraMenu);
		assertEquals(5, TouchLayout.getInstance().mainButtons.length);
		for (int i = 0; i < 4; i++) {
			Emulator.press(Emulator.RIGHT);
		}
		assertEquals(4, GameScreen2.cursor);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the extra page shows", Emulator.screen(2, 8));
		assertFalse(GameCanvas.texts[13].length() == 0);
		Emulator.press(Emulator.LEFT_SOFT);
		Emulator.waitFor("the MIDlet ends after asking for the link", new Emulator.Condition() {
			public boolean holds() {
				return !GameCanvas.running;
			}
		});
	}
}
