package unnamed;

/**
 * The keys pressed and released on the canvas, in order, as the chars the game switches on:
 * '\0' left softkey, '\u0001' right softkey, '\u0002' fire, '\u0003' left, '\u0004' right,
 * '\u0005' up, '\u0006' down; any other key is the char that ends its group in the keypad
 * string (groups split by '^': "ABC2" makes 2, A, B and C read as '2').
 */
public final class KeyBuffer {
	public volatile boolean hasEvent = false;
	/** 0 pressed, 1 released: the kind of the key nextKey() returned */
	public int eventType = -100;

	private final String[] groups;
	private final int[] codes = new int[32];
	private final int[] types = new int[32];
	private int first = 0;
	private int count = 0;

	public KeyBuffer(String keypad) {
		int n = 1;
		for (int i = 0; i < keypad.length(); i++) {
			if (keypad.charAt(i) == '^') n++;
		}
		groups = new String[n];
		int start = 0;
		for (int i = 0; i < n; i++) {
			int end = keypad.indexOf('^', start);
			if (end < 0) end = keypad.length();
			groups[i] = keypad.substring(start, end);
			start = end + 1;
		}
	}

	public void push(int keyCode) {
		add(keyCode, 0);
	}

	public void release(int keyCode) {
		add(keyCode, 1);
	}

	private synchronized void add(int keyCode, int type) {
		if (count == codes.length) return;
		int at = (first + count) % codes.length;
		codes[at] = keyCode;
		types[at] = type;
		count++;
		hasEvent = true;
	}

	public synchronized char nextKey() {
		if (count == 0) return '\uffff';
		int keyCode = codes[first];
		eventType = types[first];
		first = (first + 1) % codes.length;
		count--;
		hasEvent = count > 0;
		return toChar(keyCode);
	}

	private char toChar(int keyCode) {
		switch (keyCode) {
			case -6: return '\0';
			case -7: return '\u0001';
			case -5: return '\u0002';
			case -3: return '\u0003';
			case -4: return '\u0004';
			case -1: return '\u0005';
			case -2: return '\u0006';
			default: break;
		}
		if (keyCode > 0) {
			char c = Character.toUpperCase((char) keyCode);
			for (int i = 0; i < groups.length; i++) {
				if (groups[i].length() > 0 && groups[i].indexOf(c) >= 0) {
					return groups[i].charAt(groups[i].length() - 1);
				}
			}
		}
		return '\uffff';
	}
}
