/*
 * Exercises an ExcelDocument's sheet list and a worksheet's cell table in memory, with nothing
 * saved. The sheet tests add, look up, rename and remove sheets, and follow which sheet stays
 * current. The cell tests reach cells by zero-based row and column or by A1 reference, set values,
 * data types and dates, and apply an auto format over a block.
 */
package TelnoLor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import TelnoLor.Constants.Styles;

class DocumentTest
{
	@Test
	void sheetsAreAddedFoundRenamedAndRemoved()
	{
		ExcelDocument doc = new ExcelDocument(2);
		// A document built with no count has no sheets, so no sheet is current.
		assertEquals(-1, new ExcelDocument().getCurrentSheet());
		ExcelChartSheet chart = doc.esd_addChartSheet("Chart");
		assertEquals(3, doc.SheetCount());
		// Lookup by name ignores case, so both "CHART" and "chart" find "Chart", added after the
		// two starting sheets at position 2.
		assertEquals(2, doc.esd_getSheetPosition("CHART"));
		assertSame(chart, doc.esd_getSheet("chart"));
		assertEquals(-1, doc.esd_getSheetPosition("Missing"));
		assertNull(doc.esd_getSheet("Missing"));
		// "sheet1" clashes with Sheet1 under the same case-insensitive rule.
		assertThrows(RuntimeException.class, () -> doc.esd_addWorksheet("sheet1"));

		// Names are limited to 31 characters, so 32 is refused and 31 is accepted.
		assertThrows(RuntimeException.class, () -> doc.esd_renameSheet(0, "x".repeat(32)));
		doc.esd_renameSheet(0, "x".repeat(31));
		for (String bad : new String[] {"", "a/b", "a\\b", "a?", "a*", "a:b", "[a]", "'a'"})
			assertThrows(RuntimeException.class, () -> doc.esd_renameSheet(1, bad), bad);
		// Sheet 0 now holds 31 lowercase x's, so the uppercase name is a case-insensitive
		// duplicate.
		assertThrows(RuntimeException.class, () -> doc.esd_renameSheet(1, "X".repeat(31)));

		assertEquals(0, doc.getCurrentSheet());
		doc.esd_setCurrentSheet(1);
		assertTrue(doc.esd_getSheetAt(1).IsSheetSelected());
		assertFalse(doc.esd_getSheetAt(0).IsSheetSelected());
		// Removing the current sheet at position 1 leaves position 1 current, which now holds the
		// chart sheet. Removing that falls back to 0, and removing the last sheet gives -1.
		doc.esd_removeSheet("Sheet2");
		assertEquals(2, doc.SheetCount());
		assertEquals(1, doc.getCurrentSheet());
		doc.esd_removeSheetAt(1);
		assertEquals(0, doc.getCurrentSheet());
		doc.esd_removeSheetAt(0);
		assertEquals(-1, doc.getCurrentSheet());
	}

	@Test
	void removingAnEarlierSheetKeepsTheCurrentSheet()
	{
		ExcelDocument doc = new ExcelDocument(4);
		doc.esd_setCurrentSheet(2);
		// Removing a sheet before the current one shifts the current position from 2 to 1, so it
		// still names Sheet3.
		doc.esd_removeSheetAt(0);
		assertEquals("Sheet3", doc.esd_getSheetAt(doc.getCurrentSheet()).getSheetName());
	}

	@Test
	void aRefusedChartSheetLeavesTheSheetsAsTheyWere()
	{
		ExcelDocument doc = new ExcelDocument(1);
		// Each call is refused, the second one for naming a sheet that doesn't exist. The count
		// stays 1, so no half-added sheet is left behind.
		assertThrows(RuntimeException.class, () -> doc.esd_addChartSheet("Bad", "=Sheet1!$A$1:$C$3", 2));
		assertThrows(RuntimeException.class, () -> doc.esd_addChartSheet("X", "=Nope!$A$1:$B$3", 1));
		assertEquals(1, doc.SheetCount());
	}

	@Test
	void cellsByIndexAndReferenceWithTypesAndDates()
	{
		ExcelDocument doc = new ExcelDocument(1);
		ExcelTable table = ((ExcelWorksheet) doc.esd_getSheetAt(0)).esd_getExcelTable();
		// Asking for C3 creates it and grows the table to 3 by 3. Index (2, 2) is the same cell.
		ExcelCell c3 = table.esd_getCell("C3");
		assertSame(c3, table.esd_getCell(2, 2));
		assertEquals(3, table.RowCount());
		assertEquals(3, table.ColumnCount());
		assertThrows(RuntimeException.class, () -> table.esd_getCell("3C"));

		c3.setValue("12.5");
		c3.setDataType("numeric");
		assertEquals("numeric", c3.getDataType());
		assertThrows(RuntimeException.class, () -> c3.setDataType("money"));

		ExcelCell date = table.esd_getCell("A1");
		date.setDataType("date");
		date.setValue("2024-03-15");
		// A value that parses as a date gets a date format; one that doesn't keeps General.
		assertNotEquals("General", date.getFormat());
		ExcelCell text = table.esd_getCell("A2");
		text.setDataType("date");
		text.setValue("not a date");
		assertEquals("General", text.getFormat());
	}

	@Test
	void rangeAutoFormatGivesHeaderStripesAndFooter()
	{
		ExcelDocument doc = new ExcelDocument(1);
		ExcelTable table = ((ExcelWorksheet) doc.esd_getSheetAt(0)).esd_getExcelTable();
		for (int r = 0; r < 4; r++)
			for (int c = 0; c < 4; c++)
				table.esd_getCell(r, c).setValue("" + (r * 4 + c));
		// Values 0 to 15 fill a 4 by 4 block. The subtotal variant gives row 0 the header style,
		// rows 1 and 2 alternating backgrounds, and the last row 3 the footer border.
		table.esd_setRangeAutoFormat(0, 0, 3, 3, new ExcelAutoFormat(Styles.AUTOFORMAT_TELNOLOR1_SUBTOTAL));

		assertTrue(table.esd_getCell(0, 1).getStyle().IsBold());
		assertEquals(Styles.STYLE_TELNOLOR1_HEADER.getBackground(), table.esd_getCell(0, 2).getBackground());
		assertNotEquals(table.esd_getCell(1, 1).getBackground(), table.esd_getCell(2, 1).getBackground());
		assertEquals(Styles.STYLE_TELNOLOR_DATA.getBackground(), table.esd_getCell(2, 1).getBackground());
		assertEquals(Styles.STYLE_TELNOLOR1_FOOTER.getBottomStyle_Border(), table.esd_getCell(3, 1).getBottomStyle_Border());
		// The plain variant has no footer style.
		assertNull(new ExcelAutoFormat(Styles.AUTOFORMAT_TELNOLOR1).getFooterRowStyle());
	}
}
