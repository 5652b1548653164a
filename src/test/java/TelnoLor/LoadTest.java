/*
 * Loads workbooks into ExcelDocument from three sources: documents saved by this code to a
 * temporary .xls file, a workbook resource written by LibreOffice, and workbooks built in memory
 * with Apache POI. The round-trip tests compare what comes back with what was set, recomputing
 * formulas on both sides so the results can be matched. Inputs that are not workbooks must fail
 * with an IOException and leave the loading document with its own sheet.
 */
package TelnoLor;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {

	@TempDir
	Path dir;

	/**
	 * Reaches a cell by zero-based sheet, row and column. The sheet must be a worksheet.
	 */
	private static ExcelCell cell(ExcelDocument doc, int sheet, int row, int col) {
		return ((ExcelWorksheet) doc.esd_getSheetAt(sheet)).esd_getExcelTable().esd_getCell(row, col);
	}

	@Test
	void savedWorkbookLoadsBackWithItsSheetsCellsStylesSizesMergesAndNames() throws IOException {
		ExcelDocument doc = new ExcelDocument();
		ExcelWorksheet data = doc.esd_addWorksheet("Data");
		ExcelWorksheet other = doc.esd_addWorksheet("Other");
		// Other gets visibility 1, which must survive the round trip, while Data keeps 0.
		other.getBOUNDSHEET().setVisibility(1);
		other.esd_getExcelTable().esd_getCell(0, 0).setValue("abc");
		ExcelTable table = data.esd_getExcelTable();
		String[] values = {"Text", "2.5", "40", "TRUE", "=B1*C1", "=SUM(B1:C1)", "=Other!A1&\"x\"", "=IF(D1,1,0)"};
		// The values fill four cells per row from A1. Row 0 holds text, two numbers and a boolean,
		// and row 1 holds formulas over them, one of which reads Other!A1.
		for (int i = 0; i < values.length; i++)
			table.esd_getCell(i / 4, i % 4).setValue(values[i]);
		// Typed as string, the value must load back as 0012 with type string.
		table.esd_getCell(0, 4).setValue("0012");
		table.esd_getCell(0, 4).setDataType("string");
		table.esd_getCell(1, 4).setValue("#DIV/0!");
		table.esd_getCell(2, 4).setDataType("date");
		// Dates with and without a time of day are compared with the originals by type, value and
		// format.
		table.esd_getCell(2, 4).setValue("2024-03-15");
		table.esd_getCell(3, 4).setDataType("date");
		table.esd_getCell(3, 4).setValue("03/15/2024 13:30:00");
		// text that fills the SST record and two CONTINUE records after it
		table.esd_getCell(6, 0).setValue("ab".repeat(10000));

		// IsEqual below compares this whole style, including font, colours, underline, borders,
		// alignment, wrap and number format, with the loaded cell's style.
		ExcelStyle style = new ExcelStyle("Courier New", 12, true, true, Color.red, Color.yellow);
		style.setUnderlineStyle(1);
		style.setBorderStyles(1, 2, 1, 1);
		style.setBorderColors(Color.blue, Color.blue, Color.blue, Color.blue);
		style.setHorizontalAlignment("center");
		style.setVerticalAlignment("top");
		style.setWrap(true);
		style.setFormat("0.00");
		table.esd_getCell(2, 0).setStyle(style);
		table.esd_getCell(2, 0).setValue("1.5");
		table.setColumnWidth(0, 120);
		// 20 becomes the default row height, and row 2 alone is set to 30.
		table.setRowHeight(20);
		table.setRowHeight(2, 30);
		table.esd_getCell(3, 0).setValue("merged");
		// Merges row 3, columns 0 to 2, which is A4:C4.
		table.esd_mergeCells(3, 0, 3, 2);
		data.esd_addName("Rates", "=Data!$B$1:$C$1");
		// Rows and columns 0 to 3 load back as the print area A1:D4.
		data.esd_getPageSetup().esd_setPrintArea(0, 0, 3, 3);

		ExcelDocument loaded = saveAndLoad(doc);
		ExcelWorksheet sheet = (ExcelWorksheet) loaded.esd_getSheetAt(0);
		ExcelTable t = sheet.esd_getExcelTable();
		// Both documents are computed only after the save, so each loaded formula is checked
		// against the original's own result. For example, A2 is 2.5 × 40 = 100.
		doc.esd_computeFormulas();
		loaded.esd_computeFormulas();

		assertAll(
				() -> assertEquals(2, loaded.SheetCount()),
				() -> assertEquals("Data", sheet.getSheetName()),
				() -> assertEquals("Other", loaded.esd_getSheetAt(1).getSheetName()),
				() -> assertEquals(0, sheet.getBOUNDSHEET().getVisibility()),
				() -> assertEquals(1, loaded.esd_getSheetAt(1).getBOUNDSHEET().getVisibility()),
				() -> assertEquals("abc", cell(loaded, 1, 0, 0).getValue()),
				() -> {
					for (int i = 0; i < values.length; i++)
						assertEquals(values[i], t.esd_getCell(i / 4, i % 4).getValue(), "cell " + i);
				},
				() -> {
					for (int i = 4; i < values.length; i++)
						assertEquals(table.esd_getCell(i / 4, i % 4).getFormulaResultValue(),
								t.esd_getCell(i / 4, i % 4).getFormulaResultValue(), values[i]);
				},
				() -> assertEquals("0012", t.esd_getCell(0, 4).getValue()),
				() -> assertEquals("string", t.esd_getCell(0, 4).getDataType()),
				() -> assertEquals("#DIV/0!", t.esd_getCell(1, 4).getValue()),
				() -> {
					for (int r = 2; r <= 3; r++)
						assertEquals(table.esd_getCell(r, 4).getDataType() + " " + table.esd_getCell(r, 4).getValue() + " " + table.esd_getCell(r, 4).getFormat(),
								t.esd_getCell(r, 4).getDataType() + " " + t.esd_getCell(r, 4).getValue() + " " + t.esd_getCell(r, 4).getFormat());
				},
				() -> assertTrue(style.IsEqual(t.esd_getCell(2, 0).getStyle()), "style of A3"),
				() -> assertEquals("1.5", t.esd_getCell(2, 0).getValue()),
				() -> assertEquals(120, t.getColumnWidth(0)),
				() -> assertEquals(30, t.getRowHeight(2)),
				() -> assertEquals(20, t.getRowHeight()),
				() -> assertEquals(1, t.MergeCellRangesCount()),
				() -> assertEquals(3, t.esd_getCellMergingFirstRow(0)),
				() -> assertEquals(2, t.esd_getCellMergingLastCol(0)),
				() -> assertEquals("merged", t.esd_getCell(3, 0).getValue()),
				() -> assertEquals("ab".repeat(10000), t.esd_getCell(6, 0).getValue()),
				() -> assertEquals(data.esd_getName("Rates").getRefersTo(), sheet.esd_getName("Rates").getRefersTo()),
				() -> assertEquals("A1:D4", sheet.esd_getPageSetup().esd_getPrintArea()));
	}

	@Test
	void savedHyperlinksLoadBack() throws IOException {
		ExcelDocument doc = new ExcelDocument(1);
		ExcelWorksheet data = (ExcelWorksheet) doc.esd_getSheetAt(0);
		data.esd_addHyperlink(new ExcelHyperlink("url", "http://example.com/\u0100", "A5"));
		data.esd_addHyperlink(new ExcelHyperlink("cell", "Sheet1!C3", "B2:B3"));

		ExcelWorksheet sheet = (ExcelWorksheet) saveAndLoad(doc).esd_getSheetAt(0);
		assertEquals(2, sheet.HyperlinkCount());
		ExcelHyperlink url = sheet.esd_getHyperlinkAt(0), cell = sheet.esd_getHyperlinkAt(1);
		assertAll(
				() -> assertEquals("url", url.getHyperlinkType()),
				() -> assertEquals("http://example.com/\u0100", url.getURL()),
				() -> assertEquals(4, url.getFirstRow()),
				() -> assertEquals("cell", cell.getHyperlinkType()),
				() -> assertEquals("Sheet1!C3", cell.getTextMark()),
				() -> assertEquals(2, cell.getLastRow()),
				() -> assertEquals(1, cell.getFirstColumn()));
	}

	/**
	 * The target starts with two sheets; the loaded sheets, not those two, must come out at
	 * positions 0 and 1.
	 */
	private ExcelDocument saveAndLoad(ExcelDocument doc) throws IOException {
		String file = dir.resolve("saved.xls").toString();
		doc.esd_saveToFile(file);
		ExcelDocument loaded = new ExcelDocument(2);
		loaded.esd_loadFromFile(file);
		return loaded;
	}

	/**
	 * The resource's first sheet, named small, holds a block of text and numbers. Its second sheet
	 * holds a filled-down formula and column widths.
	 */
	private ExcelDocument loadLibreOfficeFile() throws IOException {
		ExcelDocument doc = new ExcelDocument();
		try (InputStream in = getClass().getResourceAsStream("/libreoffice.xls")) {
			doc.esd_loadFromStream(in);
		}
		return doc;
	}

	/**
	 * Writes a POI-built workbook to bytes, loads them through the stream loader and returns sheet
	 * 0.
	 */
	private static ExcelWorksheet loadFirstSheet(HSSFWorkbook wb) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		ExcelDocument doc = new ExcelDocument();
		doc.esd_loadFromStream(new ByteArrayInputStream(out.toByteArray()));
		return (ExcelWorksheet) doc.esd_getSheetAt(0);
	}

	@Test
	void workbookWrittenByLibreOfficeLoads() throws IOException {
		ExcelDocument doc = loadLibreOfficeFile();
		ExcelTable t = ((ExcelWorksheet) doc.esd_getSheetAt(0)).esd_getExcelTable();
		String[][] expected = {{"Name", "Qty", "Price"}, {"Apple", "3", "1.25"}, {"Pear", "-2", "0.5"},
				{"Total", "100000", "12345.678"}};
		assertEquals("small", doc.esd_getSheetAt(0).getSheetName());
		for (int r = 0; r < expected.length; r++)
			for (int c = 0; c < 3; c++)
				assertEquals(expected[r][c], t.esd_getCell(r, c).getValue(), "row " + r + ", column " + c);
	}

	@Test
	void formulaFilledDownByLibreOfficeLoadsAtEachCell() throws IOException {
		ExcelDocument doc = loadLibreOfficeFile(); // B3:B7 =A3*2 ... =A7*2, one SHRFMLA
		doc.esd_computeFormulas();
		// Each row's formula is rebuilt with its own row. The results 2 to 10 imply that A3:A7
		// hold 1 to 5.
		for (int r = 2; r <= 6; r++) {
			assertEquals("=A" + (r + 1) + "*2", cell(doc, 1, r, 1).getValue());
			assertEquals(String.valueOf(2 * (r - 1)), cell(doc, 1, r, 1).getFormulaResultValue());
		}
	}

	@Test
	void columnWidthsOfLibreOfficeAndPoiFilesLoad() throws IOException {
		// Widths come back in pixels: 107 for A and 81 for B.
		ExcelTable t = ((ExcelWorksheet) loadLibreOfficeFile().esd_getSheetAt(1)).esd_getExcelTable();
		HSSFWorkbook wb = new HSSFWorkbook();
		// This sheet carries only a default width of 12, which must load as 89 pixels.
		wb.createSheet().setDefaultColumnWidth(12);
		assertAll(
				() -> assertEquals(107, t.getColumnWidth(0)),
				() -> assertEquals(81, t.getColumnWidth(1)), // COLINFO from B to the last column
				() -> assertEquals(89, loadFirstSheet(wb).esd_getExcelTable().getColumnWidth())); // DEFCOLWIDTH 12
	}

	@Test
	void urlLinkWrittenByPoiLoadsWithItsExactAddress() throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFHyperlink link = wb.getCreationHelper().createHyperlink(HyperlinkType.URL);
		// The address, query string included, must come back unchanged.
		link.setAddress("https://example.org/a?b=1");
		wb.createSheet().createRow(0).createCell(0).setHyperlink(link);
		assertEquals("https://example.org/a?b=1", loadFirstSheet(wb).esd_getHyperlinkAt(0).getURL());
	}

	@Test
	void formulasWithDeletedAreasLoad() throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet first = wb.createSheet("Sheet1"), second = wb.createSheet("Sheet2");
		for (int r = 0; r < 7; r++) {
			first.createRow(r).createCell(0).setCellValue(r + 1);
			second.createRow(r).createCell(0).setCellValue(r + 1);
		}
		first.createRow(10).createCell(0).setCellFormula("SUM(A1:A3)+1");
		first.getRow(10).createCell(1).setCellFormula("SUM(Sheet2!A1:A3)+2");
		first.shiftRows(4, 6, -4); // rows 5 to 7 overwrite A1:A3: ptgAreaErr, and ptgAreaErr3d below
		second.shiftRows(4, 6, -4);
		ExcelTable t = loadFirstSheet(wb).esd_getExcelTable();
		// Each deleted area loads as #REF! inside SUM, while the rest of the formula keeps its
		// text.
		assertEquals("=SUM(#REF!)+1", t.esd_getCell(10, 0).getValue());
		assertEquals("=SUM(#REF!)+2", t.esd_getCell(10, 1).getValue());
	}

	@Test
	void fileThatIsNotAWorkbookGivesAnIOException() throws IOException {
		// One input is plain text, not an OLE file. The other is a valid OLE container whose only
		// stream, Other, holds no workbook.
		Path text = Files.writeString(dir.resolve("notes.xls"), "just some text");
		POIFSFileSystem ole = new POIFSFileSystem();
		ole.createDocument(new ByteArrayInputStream(new byte[] {1, 2, 3}), "Other");
		ByteArrayOutputStream oleBytes = new ByteArrayOutputStream();
		ole.writeFilesystem(oleBytes);

		ExcelDocument doc = new ExcelDocument(1);
		IOException notOle = assertThrows(IOException.class, () -> doc.esd_loadFromFile(text.toString()));
		IOException noWorkbook = assertThrows(IOException.class,
				() -> doc.esd_loadFromStream(new ByteArrayInputStream(oleBytes.toByteArray())));
		// Both failures report the same message, and the document keeps its own Sheet1.
		assertAll(
				() -> assertTrue(notOle.getMessage().contains("not an Excel workbook"), notOle.getMessage()),
				() -> assertTrue(noWorkbook.getMessage().contains("not an Excel workbook"), noWorkbook.getMessage()),
				() -> assertEquals("Sheet1", doc.esd_getSheetAt(0).getSheetName()));
	}
}
