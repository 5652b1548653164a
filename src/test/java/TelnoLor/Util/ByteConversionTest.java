/*
 * Tests how ByteConversion reads and rebuilds string blocks, where each entry is a flag followed
 * by its characters and the lengths array gives each entry's character count. It also tests
 * reading length-prefixed strings that carry on from one record of a List into the next. Flag bit
 * 0 means two bytes per character, bit 2 an extended-data size and bit 3 a run count.
 */
package TelnoLor.Util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import TelnoLor.BIFF_Records.ContinueRecord;
import TelnoLor.Formulas.Util.NumericValue;

import org.junit.jupiter.api.Test;

class ByteConversionTest {

	@Test
	void stringBlockEntriesReadWithoutAnythingBeforeThem() {
		// Entry 1 has length 0, so only its flag at index 3 is skipped, and entry 2 starts at
		// index 4.
		short[] block = { 0, 'a', 'b', 0, 0, 'c' };
		int[] lengths = { 2, 0, 1 };
		assertEquals("ab", ByteConversion.getStringFromStringBlock(0, block, lengths, 0));
		assertEquals("", ByteConversion.getStringFromStringBlock(0, block, lengths, 1));
		assertEquals("c", ByteConversion.getStringFromStringBlock(0, block, lengths, 2));
	}

	@Test
	void stringInsertedAtTheStartOfABlockGoesBeforeTheOtherEntries() {
		// Lengths {1, 2} describe 0,'a' and 0,'b','c'; inserting at index 0 puts 0,'x' ahead of
		// both.
		short[] block = { 0, 'a', 0, 'b', 'c' };
		assertArrayEquals(new short[] { 0, 'x', 0, 'a', 0, 'b', 'c' },
				ByteConversion.insertStringInStringBlock(0, block, new int[] { 1, 2 }, "x", true, 0));
	}

	@Test
	void rebuiltStringBlockKeepsTheTwoByteFlag() {
		// Flag 1 stores 'a' as 'a',0, so entry 1 starts at index 3; strings written here get flag
		// 0 and one short per character.
		short[] block = { 1, 'a', 0, 0, 'b' };
		assertArrayEquals(new short[] { 1, 'a', 0, 0, 'c', 'd' },
				ByteConversion.setStringInStringBlock(0, block, "cd", new int[] { 1, 1 }, 1));
		assertArrayEquals(new short[] { 1, 'a', 0, 0, 'b', 0, 'x' },
				ByteConversion.insertStringInStringBlock(0, block, new int[] { 1, 1 }, "x", true, 2));
		assertArrayEquals(new short[] { 1, 'a', 0 },
				ByteConversion.removeStringFromStringBlock(0, block, new int[] { 1, 1 }, 1));
	}

	@Test
	void rebuiltStringBlockKeepsRunCountsExtendedSizesRunsAndExtendedData() {
		// flag with bits 0, 2 and 3; one run; two extended bytes; 'a' as two bytes; the run; 7, 7
		short[] rich = { 13, 1, 0, 2, 0, 0, 0, 'a', 0, 1, 0, 2, 0, 7, 7 };
		// Entry 0 spans 15 shorts: flag, a two-byte run count, a four-byte extended size, 'a',0,
		// four run bytes and two extended bytes.
		short[] block = { 13, 1, 0, 2, 0, 0, 0, 'a', 0, 1, 0, 2, 0, 7, 7, 0, 'b' };
		short[] richB = { 13, 1, 0, 2, 0, 0, 0, 'b', 0, 1, 0, 2, 0, 7, 7, 0, 'b' };
		assertArrayEquals(richB, ByteConversion.setStringInStringBlock(0, block, "b", new int[] { 1, 1 }, 0));
		assertArrayEquals(rich, ByteConversion.removeStringFromStringBlock(0, block, new int[] { 1, 1 }, 1));
		assertArrayEquals(block, ByteConversion.insertStringInStringBlock(0, rich, new int[] { 1 }, "b", true, 1));
	}

	private static ContinueRecord record(short[] data) {
		ContinueRecord rec = new ContinueRecord();
		rec.setData(data);
		return rec;
	}

	@Test
	void stringContinuedInTheNextRecordReadsOnInThatRecord() {
		List records = new List();
		records.addElement(record(new short[] { 4, 0, 0, 'a' }));
		// Text continued in this record begins with a new flag before "bcd"; then come length 1,0,
		// flag 0 and 'e'.
		records.addElement(record(new short[] { 0, 'b', 'c', 'd', 1, 0, 0, 'e' }));
		// Both calls share this index, so the first read leaves it at the next string.
		NumericValue index = new NumericValue(0);
		assertEquals("abcd", ByteConversion.get_cch_rgch_string(index, records, false));
		assertEquals("e", ByteConversion.get_cch_rgch_string(index, records, false));
		// two-byte text with one run, continued after its first character
		records.addElement(record(new short[] { 2, 0, 9, 1, 0, 'a', 0 }));
		records.addElement(record(new short[] { 1, 'b', 0, 1, 0, 2, 0 }));
		Object[] rich = (Object[]) ByteConversion.get_cch_rgch_string(new NumericValue(0), records, false);
		assertEquals("ab", rich[0]);
		assertArrayEquals(new short[] { 1, 0, 2, 0 }, (short[]) rich[1]);
	}

	@Test
	void flaggedStringWithExtendedDataIsReadAndReplacedAfterItsExtendedLength() {
		// length 1, flag bit 2, extended length 2, 'a', then the two extended bytes
		short[] data = { 1, 0, 4, 2, 0, 0, 0, 'a', 9, 9 };
		assertArrayEquals(new short[] { 2, 0, 4, 2, 0, 0, 0, 'x', 'y', 9, 9 },
				ByteConversion.set_cch_rgch_string(0, data, "xy", false));
		assertEquals("a", ByteConversion.get_cch_rgch_string(0, data, false));
	}
}
