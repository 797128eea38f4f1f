package z.playw.spy.core;

import java.util.Vector;

/**
 * The obstacles of the level being played.
 */
public final class SpriteList {
	private final Vector items = new Vector();

	public void add(Sprite sprite) {
		items.addElement(sprite);
	}

	/** the sprite at index, null past the end */
	public Sprite get(int index) {
		if (index < 0 || index >= items.size()) return null;
		return (Sprite) items.elementAt(index);
	}

	public int size() {
		return items.size();
	}

	public void clear() {
		items.removeAllElements();
	}
}
