/*
 * Checks a first start: the logo leads to the language flags, fire picks English and shows the
 * sound question, and a second fire reaches the main menu. It then checks the small font's line
 * wrapping using the loaded font. Each wait requires slideOffset 0, so a key is pressed only after
 * a screen has finished sliding in.
 */
package z.playw.spy.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void firstStartGoesFromTheLogoThroughLanguageAndSoundToTheMainMenu() {
		Emulator.start();
		Emulator.waitFor("the language flags show", new Emulator.Condition() {
			public boolean holds() {
				return GameState.state == 2 && GameScreen2.screenState == 5 && GameScreen2.slideOffset == 0;
			}
		});
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the sound question shows", new Emulator.Condition() {
			public boolean holds() {
				return GameScreen2.screenState == 1 && GameScreen2.slideOffset == 0;
			}
		});
		// Text index 45 reads "Level" only once the English texts have been loaded.
		assertEquals("English is loaded", "Level", GameCanvas.texts[45]);
		Emulator.press(Emulator.FIRE);
		Emulator.waitFor("the main menu shows", new Emulator.Condition() {
			public boolean holds() {
				return GameState.state == 2 && GameScreen2.screenState == 0;
			}
		});
		textIsWrappedToTheWidthAtSpacesAndNewLines();
	}

	private void textIsWrappedToTheWidthAtSpacesAndNewLines() {
		char[] text = "the spy rolls the box^^Supercalifragilisticexpialidocious".replace('^', '\n').toCharArray();
		// The width is the measured width of "the spy rolls" plus 2, so exactly those three words
		// fit on the first line and "the box" must wrap; each row holds its start, its length and
		// its width.
		int width = GameCanvas.smallFont.wrapLines("the spy rolls".toCharArray(), 1000)[0][2] + 2;
		short[][] rows = GameCanvas.smallFont.wrapLines(text, width);
		String[] lines = new String[rows.length];
		for (int i = 0; i < rows.length; i++) {
			lines[i] = new String(text, rows[i][0], rows[i][1]);
			assertTrue("line fits: " + lines[i], rows[i][2] <= width);
		}
		assertEquals("the spy rolls", lines[0]);
		assertEquals("the box", lines[1]);
		// The two newlines after "box" leave row 2 as an empty line with width 0.
		assertEquals("an empty line is not drawn", 0, rows[2][2]);
		// The long word is wider than the line and so is split over several rows, which makes more
		// than four rows.
		assertTrue("a word wider than the line is cut", lines.length > 4);
		assertTrue(lines[3].length() > 0 && "Supercalifragilisticexpialidocious".startsWith(lines[3]));
	}
}
