package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font of the game, drawn with the platform's Font.
 * Its file (bigfont.ajo, mediumfont.ajo, smallfont.ajo) is plain text, one "key value" a line:
 *   size small|medium|large
 *   style plain|bold|italic
 *   color RRGGBB     (hex)
 *   spacing N        pixels between two lines
 * Anchors are those of Graphics; without a vertical part y is the baseline of the (first) line.
 * Like a picture font it leaves the colour of the Graphics as it was.
 */
public final class TextFont {
	public int ascent;
	public int descent;
	public int lineHeight;
	public int lineSpacing;

	private final Font font;
	private int color;

	/** color: -1 keeps the colour of the file */
	public TextFont(byte[] data, int color) {
		int size = Font.SIZE_MEDIUM;
		int style = Font.STYLE_PLAIN;
		String file = new String(data);
		for (int start = 0, end; start < file.length(); start = end + 1) {
			end = file.indexOf('\n', start);
			if (end < 0) end = file.length();
			String line = file.substring(start, end).trim();
			int space = line.indexOf(' ');
			if (space < 0) continue;
			String key = line.substring(0, space);
			String value = line.substring(space + 1).trim();
			if (key.equals("size")) {
				size = value.equals("small") ? Font.SIZE_SMALL : value.equals("large") ? Font.SIZE_LARGE : Font.SIZE_MEDIUM;
			} else if (key.equals("style")) {
				style = value.equals("bold") ? Font.STYLE_BOLD : value.equals("italic") ? Font.STYLE_ITALIC : Font.STYLE_PLAIN;
			} else if (key.equals("color")) {
				this.color = Integer.parseInt(value, 16);
			} else if (key.equals("spacing")) {
				lineSpacing = Integer.parseInt(value);
			}
		}
		if (color != -1) this.color = color;
		font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
		lineHeight = font.getHeight();
		ascent = font.getBaselinePosition();
		descent = lineHeight - ascent;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		draw(g, text.toCharArray(), 0, text.length(), x, y, anchor);
	}

	/** draws one line that wrapLines made */
	public void drawRow(Graphics g, char[] text, int x, int y, int anchor, short[] row) {
		draw(g, text, row[0], row[1], x, y, anchor);
	}

	public void drawTextBox(Graphics g, String text, int x, int y, int width, int height, int anchor) {
		drawTextBox(g, text.toCharArray(), x, y, width, height, anchor);
	}

	/** wraps the text to the width and draws its lines in the box; anchors place the block in the box */
	public void drawTextBox(Graphics g, char[] text, int x, int y, int width, int height, int anchor) {
		short[][] rows = wrapLines(text, width);
		int step = lineHeight + lineSpacing;
		int blockHeight = rows.length * step - lineSpacing;
		int top;
		if ((anchor & Graphics.TOP) != 0) {
			top = y;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			top = y + (height - blockHeight) / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			top = y + height - blockHeight;
		} else {
			top = y - ascent;
		}
		int left = x;
		if ((anchor & Graphics.HCENTER) != 0) {
			left = x + width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			left = x + width;
		}
		int horizontal = anchor & (Graphics.HCENTER | Graphics.RIGHT | Graphics.LEFT);
		for (int i = 0; i < rows.length; i++) {
			draw(g, text, rows[i][0], rows[i][1], left, top + i * step, horizontal | Graphics.TOP);
		}
	}

	/**
	 * Splits the text into lines no wider than width, at '\n' and between words (a word wider than
	 * the width is cut). Each line is {start, length, width in pixels}; the width is 0 for an empty line.
	 */
	public short[][] wrapLines(char[] text, int width) {
		java.util.Vector lines = new java.util.Vector();
		int start = 0;
		int n = text.length;
		while (start <= n) {
			int end = start;
			while (end < n && text[end] != '\n') end++;
			int lineEnd = end;
			// take as many words as fit
			if (font.charsWidth(text, start, end - start) > width) {
				int i = start;
				while (font.charsWidth(text, start, i - start + 1) <= width) i++;
				if (i == start) i = start + 1;
				lineEnd = i;
				// a word that does not fit goes to the next line, unless it is the only one
				int space = i;
				while (space > start && text[space] != ' ') space--;
				if (space > start) lineEnd = space;
			}
			int length = lineEnd - start;
			lines.addElement(new short[] { (short) start, (short) length, (short) font.charsWidth(text, start, length) });
			if (lineEnd == end) {
				start = end + 1;
			} else {
				start = lineEnd;
				if (text[start] == ' ') start++;
			}
		}
		short[][] rows = new short[lines.size()][];
		lines.copyInto(rows);
		return rows;
	}

	private void draw(Graphics g, char[] text, int offset, int length, int x, int y, int anchor) {
		int w = font.charsWidth(text, offset, length);
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= w / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= w;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= lineHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= lineHeight;
		} else if ((anchor & Graphics.TOP) == 0) {
			y -= ascent;
		}
		int previous = g.getColor();
		g.setFont(font);
		g.setColor(color);
		g.drawChars(text, offset, length, x, y, Graphics.TOP | Graphics.LEFT);
		g.setColor(previous);
	}
}
