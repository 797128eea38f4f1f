package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyBufferTest {
	private final KeyBuffer keys = new KeyBuffer("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00c3\u20186^PQRS7^TUV8^WXYZ9^*^#");

	@Test
	public void keysComeOutInOrderWithWhetherTheyWerePressedOrReleased() {
		assertFalse(keys.hasEvent);
		keys.push(-5);
		keys.release(-5);
		keys.push(-3);
		assertEquals('\u0002', keys.nextKey());
		assertEquals(0, keys.eventType);
		assertEquals('\u0002', keys.nextKey());
		assertEquals(1, keys.eventType);
		assertTrue(keys.hasEvent);
		assertEquals('\u0003', keys.nextKey());
		assertFalse(keys.hasEvent);
	}

	@Test
	public void softkeysAndArrowsBecomeTheCharsTheGameSwitchesOn() {
		int[] codes = { -6, -7, -1, -2, -4 };
		char[] chars = { '\0', '\u0001', '\u0005', '\u0006', '\u0004' };
		for (int i = 0; i < codes.length; i++) {
			keys.push(codes[i]);
			assertEquals(chars[i], keys.nextKey());
		}
	}

	@Test
	public void aKeyOfTheKeypadReadsAsTheCharThatEndsItsGroup() {
		keys.push('5');
		keys.push('g');
		keys.push('W');
		keys.push('#');
		assertEquals('5', keys.nextKey());
		assertEquals('4', keys.nextKey());
		assertEquals('9', keys.nextKey());
		assertEquals('#', keys.nextKey());
	}
}
