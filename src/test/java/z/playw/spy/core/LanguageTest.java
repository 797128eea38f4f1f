/*
 * Checks the language files and the language choice. One test loads each file named by LangCodes
 * and compares its text count with the English file. The other picks a flag at the first start and
 * later in the settings, and each time compares GameCanvas.texts with the matching file.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LanguageTest {
	@Test
	public void everyLanguageFileHoldsAsManyTextsAsEnglish() {
		String[] english = GameCanvas.loadStrings("langEN.dat");
		// English must hold exactly 104 texts and every other file the same count, so each index
		// 0..103 exists in every language.
		assertEquals("the code reads texts 0..103", 104, english.length);
		for (int i = 0; i < LangCodes.codes.length; i++) {
			String[] texts = GameCanvas.loadStrings("lang" + LangCodes.codes[i] + ".dat");
			assertNotNull(LangCodes.codes[i], texts);
			assertEquals(LangCodes.codes[i], english.length, texts.length);
		}
	}

	@Test
	public void theChosenFlagAndLaterTheSettingsSwitchTheTexts() {
		Emulator.start();
		Emulator.waitFor("the language flags show", Emulator.screen(2, 5));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the sound question shows", Emulator.screen(2, 1));
		assertArrayEquals("French", GameCanvas.loadStrings("langFR.dat"), GameCanvas.texts);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the main menu shows", Emulator.screen(2, 0));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the settings show", Emulator.screen(2, 2));
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the flags show", Emulator.screen(2, 5));
		Emulator.press(Emulator.RIGHT);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("back in the settings", Emulator.screen(2, 2));
		assertArrayEquals("German", GameCanvas.loadStrings("langDE.dat"), GameCanvas.texts);
		assertEquals(2, Mid.language);
	}
}
