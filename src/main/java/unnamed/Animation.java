package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation read from an .ajo file, plain text with one entry a line:
 *   image PATH                 the picture the frames are cut from (jar root)
 *   frame X Y W H DX DY        the next frame: that rectangle of the picture, drawn with its
 *                              top-left corner at (x + DX, y + DY) of the point it is drawn at
 *   seq F:MS F:MS ...          the next sequence: frames F shown in turn, each for MS milliseconds
 * Blank lines and lines starting with '#' are skipped. Frames and sequences are numbered from 0
 * in the order they come. A mirrored frame (transform 2) is drawn to the left of x, a turned
 * one (transform 3) also above y.
 */
public final class Animation {
	public long startTime = 0L;
	public long lastFrameTime = 0L;
	public long elapsedTime = 0L;

	private Image image;
	private short[][] frames;
	private short[][] sequences;

	/** the int and the flag are the callers' (-1 and true everywhere) and change nothing */
	public Animation(byte[] data, int unused, boolean load) {
		java.util.Vector frameList = new java.util.Vector();
		java.util.Vector sequenceList = new java.util.Vector();
		String file = new String(data);
		for (int start = 0, end; start < file.length(); start = end + 1) {
			end = file.indexOf('\n', start);
			if (end < 0) end = file.length();
			String line = file.substring(start, end).trim();
			if (line.length() == 0 || line.charAt(0) == '#') continue;
			int space = line.indexOf(' ');
			String key = space < 0 ? line : line.substring(0, space);
			short[] values = numbers(space < 0 ? "" : line.substring(space + 1));
			if (key.equals("image")) {
				image = ImageLoader.loadImage(line.substring(space + 1).trim());
			} else if (key.equals("frame")) {
				frameList.addElement(values);
			} else if (key.equals("seq")) {
				sequenceList.addElement(values);
			}
		}
		frames = new short[frameList.size()][];
		frameList.copyInto(frames);
		sequences = new short[sequenceList.size()][];
		sequenceList.copyInto(sequences);
	}

	/** the numbers of the text, split at spaces and ':' (a path gives none) */
	private static short[] numbers(String text) {
		short[] values = new short[text.length() / 2 + 1];
		int count = 0;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '-' || (c >= '0' && c <= '9')) {
				int j = i + 1;
				while (j < text.length() && text.charAt(j) >= '0' && text.charAt(j) <= '9') j++;
				values[count++] = (short) Integer.parseInt(text.substring(i, j));
				i = j;
			} else if (c == ' ' || c == ':') {
				i++;
			} else {
				return new short[0];
			}
		}
		short[] result = new short[count];
		System.arraycopy(values, 0, result, 0, count);
		return result;
	}

	public int getFrameWidth(int frame) {
		return frames[frame][2];
	}

	public int getFrameHeight(int frame) {
		return frames[frame][3];
	}

	/** draws one frame */
	public void draw(Graphics g, int frame, int x, int y, int transform) {
		if (image == null || frame < 0 || frame >= frames.length) return;
		short[] f = frames[frame];
		int left = x + f[4];
		int top = y + f[5];
		if (transform == 2 || transform == 3) left = x - f[4] - f[2];
		if (transform == 3) top = y - f[5] - f[3];
		g.drawRegion(image, f[0], f[1], f[2], f[3], transform, left, top, Graphics.TOP | Graphics.LEFT);
	}

	/** the length of a sequence in milliseconds */
	public long duration(int sequence) {
		long total = 0;
		short[] s = sequences[sequence];
		for (int i = 1; i < s.length; i += 2) total += s[i];
		return total;
	}

	/** draws the frame of the sequence that is due at the time; the first call starts the clock */
	public void draw(Graphics g, int sequence, long time, int x, int y, int transform, boolean loop) {
		if (sequence < 0 || sequence >= sequences.length) return;
		if (startTime == 0L) startTime = time;
		lastFrameTime = time;
		elapsedTime = time - startTime;
		long total = duration(sequence);
		long t = elapsedTime;
		if (total <= 0) {
			t = 0;
		} else if (loop) {
			t %= total;
		} else if (t >= total) {
			t = total - 1;
		}
		short[] s = sequences[sequence];
		int i = 0;
		while (i + 3 < s.length && t >= s[i + 1]) {
			t -= s[i + 1];
			i += 2;
		}
		draw(g, s[i], x, y, transform);
	}
}
