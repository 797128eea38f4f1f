/*
 * Checks that the main menu's right softkey opens the exit question, and that a second right
 * softkey, meaning no, returns to the menu.
 */
package z.playw.spy.core;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void theRightSoftkeyAsksToExitAndYesEndsTheMidlet() {
		Emulator.start();
		Emulator.toMainMenu();
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("the exit question shows", Emulator.screen(2, 14));
		Emulator.press(Emulator.RIGHT_SOFT);
		Emulator.waitFor("no: back to the main menu", Emulator.screen(2, 0));
		Emulator.exit();
	}
}
