package TelnoLor.Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ByteConversionTest {

	@Test
	void stringBlockEntriesReadWithoutAnythingBeforeThem() {
		short[] block = { 0, 'a', 'b', 0, 0, 'c' };
		int[] lengths = { 2, 0, 1 };
		assertEquals("ab", ByteConversion.getStringFromStringBlock(0, block, lengths, 0));
		assertEquals("", ByteConversion.getStringFromStringBlock(0, block, lengths, 1));
		assertEquals("c", ByteConversion.getStringFromStringBlock(0, block, lengths, 2));
	}
}
