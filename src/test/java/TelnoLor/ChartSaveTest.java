/*
 * Builds charts over a small quarterly sales sheet and checks the BIFF records they become. Some
 * tests save the workbook and read it back with Apache POI; others inspect the list that
 * ChartWriter.chartSubstream returns for one chart. The private helpers flatten that list, pick
 * records by id and read little-endian 16-bit words from a record's data. Round-trip tests cover
 * chart types, series ranges, colours, zoom, selection, fonts and number formats, while
 * record-level tests cover groups, axes, 3-D records and series links per chart type.
 */
package TelnoLor;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.hssf.record.RecordFactory;
import org.apache.poi.hssf.usermodel.HSSFChart;
import org.apache.poi.hssf.usermodel.HSSFChart.HSSFChartType;
import org.apache.poi.hssf.usermodel.HSSFChart.HSSFSeries;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.util.LittleEndian;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.jupiter.api.Test;

import TelnoLor.BIFF_Records.BiffRecord;
import TelnoLor.BIFF_Records.SeriesText;
import TelnoLor.Charts.ExcelAxis;
import TelnoLor.Charts.ExcelChart;
import TelnoLor.Constants.Chart;

class ChartSaveTest {

	/**
	 * One worksheet with region names in B1:D1, quarters in A2:A5 and numbers in B2:D5; A1 stays
	 * unset because empty strings are skipped. The series formulas in the tests refer to these
	 * ranges.
	 */
	private static ExcelDocument salesDocument() {
		ExcelDocument doc = new ExcelDocument(1);
		String[][] values = {{"", "North", "South", "East"}, {"Q1", "10", "20", "30"}, {"Q2", "15", "25", "35"},
				{"Q3", "12", "22", "28"}, {"Q4", "18", "24", "40"}};
		ExcelTable table = ((ExcelWorksheet) doc.esd_getSheetAt(0)).esd_getExcelTable();
		for (int r = 0; r < values.length; r++)
			for (int c = 0; c < 4; c++)
				if (values[r][c].length() > 0)
					table.esd_getCell(r, c).setValue(values[r][c]);
		return doc;
	}

	private static List<BiffRecord> records(ExcelChart chart, ExcelDocument doc) {
		List<BiffRecord> list = new ArrayList<>();
		// The callbacks answer 0 for every style and number format index and hand back the
		// automatic flag for each colour, so no saved workbook is needed.
		TelnoLor.Util.List records = ChartWriter.chartSubstream(chart, doc, style -> 0, format -> 0, (color, automatic) -> automatic);
		for (int i = 0; i < records.size(); i++)
			list.add((BiffRecord) records.elementAt(i));
		return list;
	}

	private static BiffRecord first(List<BiffRecord> records, int sid) {
		return records.stream().filter(r -> r.getRecordId() == sid).findFirst().orElse(null);
	}

	private static long count(List<BiffRecord> records, int sid) {
		return records.stream().filter(r -> r.getRecordId() == sid).count();
	}

	/**
	 * Low byte first: bytes 0x34 then 0x12 at the offset give 0x1234.
	 */
	private static int word(BiffRecord rec, int offset) {
		return rec.getData()[offset] | rec.getData()[offset + 1] << 8;
	}

	/**
	 * Each series becomes values/categories, and the series are joined by spaces, e.g. B2:B5/A2:A5
	 * C2:C5/A2:A5 for two columns sharing one category range.
	 */
	private static String ranges(HSSFChart chart) {
		StringBuilder s = new StringBuilder();
		for (HSSFSeries series : chart.getSeries())
			s.append(((CellRangeAddress) series.getValuesCellRange()).formatAsString()).append('/')
					.append(((CellRangeAddress) series.getCategoryLabelsCellRange()).formatAsString()).append(' ');
		return s.toString().trim();
	}

	@Test
	void embeddedChartsAndAChartSheetReadBackWithTheirTypesAndRanges() throws IOException {
		ExcelDocument doc = salesDocument();
		ExcelWorksheet sheet = (ExcelWorksheet) doc.esd_getSheetAt(0);
		ExcelChart columns = new ExcelChart(6, 0);
		columns.esd_setTitle("Sales");
		// The first series takes its name from a cell reference and the second from a literal
		// string; both share the categories set next.
		columns.esd_addSeries("=Sheet1!$B$1", "=Sheet1!$B$2:$B$5");
		columns.esd_addSeries("South", "=Sheet1!$C$2:$C$5");
		columns.esd_setCategoryXAxisLabels("=Sheet1!$A$2:$A$5");
		sheet.esd_addChart(columns);
		ExcelChart pie = new ExcelChart(6, 8);
		pie.esd_setChartType(Chart.CHART_TYPE_PIE);
		pie.esd_addSeries("East", "=D2:D5");
		pie.esd_setCategoryXAxisLabels("=A2:A5");
		sheet.esd_addChart(pie);
		// A chart sheet built from A1:D5 with series in columns yields one series per column B to
		// D, each with A2:A5 as categories, as the last assertion expects.
		doc.esd_addChartSheet("Lines", "=Sheet1!$A$1:$D$5", Chart.SERIES_IN_COLUMNS).esd_getExcelChart()
				.esd_setChartType(Chart.CHART_TYPE_LINE_MARKERS);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.esd_saveToStream(out);
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		HSSFChart[] embedded = HSSFChart.getSheetCharts(wb.getSheetAt(0));
		HSSFChart[] lines = HSSFChart.getSheetCharts(wb.getSheet("Lines"));
		assertAll(
				() -> assertEquals(2, embedded.length),
				() -> assertEquals(HSSFChartType.Bar, embedded[0].getType()),
				() -> assertEquals("Sales", embedded[0].getChartTitle()),
				() -> assertEquals("B2:B5/A2:A5 C2:C5/A2:A5", ranges(embedded[0])),
				() -> assertEquals(HSSFChartType.Pie, embedded[1].getType()),
				() -> assertEquals("D2:D5/A2:A5", ranges(embedded[1])),
				() -> assertEquals(1, lines.length),
				() -> assertEquals(HSSFChartType.Line, lines[0].getType()),
				() -> assertEquals("B2:B5/A2:A5 C2:C5/A2:A5 D2:D5/A2:A5", ranges(lines[0])));
	}

	@Test
	void theChartGroupAxesAnd3DViewFollowTheChartType() {
		// type, chart group record, its flags word (offset), CHART3D records, AXIS records
		int[][] cases = {
				{Chart.CHART_TYPE_COLUMN_CLUSTERED, 0x1017, 4, 0, 0, 2},
				{Chart.CHART_TYPE_BAR_STACKED, 0x1017, 4, 3, 0, 2},
				{Chart.CHART_TYPE_COLUMN_3D_100_PERCENT_STACKED, 0x1017, 4, 6, 1, 2},
				{Chart.CHART_TYPE_COLUMN_3D, 0x1017, 4, 0, 1, 3},
				{Chart.CHART_TYPE_LINE_STACKED, 0x1018, 0, 1, 0, 2},
				{Chart.CHART_TYPE_STOCK_HIGH_LOW_CLOSE, 0x1018, 0, 0, 0, 2},
				{Chart.CHART_TYPE_PIE_3D, 0x1019, 4, 2, 1, 0},
				{Chart.CHART_TYPE_PIE_OF_PIE, 0x1061, 0, 0x101, 0, 0},
				{Chart.CHART_TYPE_DOUGHNUT, 0x1019, 2, 50, 0, 0},
				{Chart.CHART_TYPE_AREA_100_PERCENT_STACKED, 0x101A, 0, 3, 0, 2},
				{Chart.CHART_TYPE_BUBBLE, 0x101B, 4, 1, 0, 2},
				{Chart.CHART_TYPE_RADAR_FILLED, 0x1040, 0, 1, 0, 2},
				{Chart.CHART_TYPE_SURFACE_3D_WIREFRAME, 0x103F, 0, 0, 1, 3}};
		// Each case builds a new chart with a single series, so record counts come from that chart
		// alone; only the sales document is shared.
		ExcelDocument doc = salesDocument();
		List<Runnable> checks = new ArrayList<>();
		for (int[] c : cases) {
			ExcelChart chart = new ExcelChart();
			chart.esd_setChartType(c[0]);
			chart.esd_addSeries("North", "=Sheet1!$B$2:$B$5");
			List<BiffRecord> records = records(chart, doc);
			BiffRecord group = first(records, c[1]);
			// Checks are collected rather than asserted at once so that every failing type is
			// reported; a missing group record fails its own check when word reads from null.
			checks.add(() -> assertEquals(c[3], word(group, c[2]), "type " + c[0]));
			checks.add(() -> assertEquals(c[4], count(records, 0x103A), "3-D of type " + c[0]));
			checks.add(() -> assertEquals(c[5], count(records, 0x101D), "axes of type " + c[0]));
		}
		// r::run adapts each Runnable to the Executable that assertAll takes.
		assertAll(checks.stream().map(r -> r::run));
	}

	@Test
	void aStockChartWithVolumeHasTheVolumeInColumnsAndThePricesOnSecondaryAxes() {
		ExcelChart chart = new ExcelChart();
		chart.esd_setChartType(Chart.CHART_TYPE_STOCK_VOLUME_HIGH_LOW_CLOSE);
		for (String column : new String[] {"A", "B", "C", "D"})
			chart.esd_addSeries(column, "=Sheet1!$" + column + "$2:$" + column + "$5");
		List<BiffRecord> records = records(chart, salesDocument());
		// each series' SERTOCRT, AXESUSED, the AXISPARENT indexes; then the BAR and LINE groups in order
		String layout = records.stream().filter(r -> r.getRecordId() == 0x1046 || r.getRecordId() == 0x1041 || r.getRecordId() == 0x1045)
				.map(r -> "" + word(r, 0)).collect(Collectors.joining(" "));
		// The expected layout lists the four series-to-group indexes first, 0 1 1 1, putting
		// series A in the first group and B to D in the second. Next come the axes-used count 2
		// and the axis-parent indexes 0 and 1. The BAR group must precede the LINE group, and the
		// first series' line style in the model must not be LINE_STYLE_NONE.
		assertAll(
				() -> assertEquals("0 1 1 1 2 0 1", layout),
				() -> assertEquals(List.of(0x1017, 0x1018), records.stream().map(BiffRecord::getRecordId)
						.filter(id -> id == 0x1017 || id == 0x1018).collect(Collectors.toList())),
				() -> assertNotEquals(Chart.LINE_STYLE_NONE, chart.esd_getSeriesAt(0).getLineStyle()));
	}

	@Test
	void seriesColoursAndAChartSheetsZoomAndSelectionReachTheFile() throws IOException {
		ExcelDocument doc = salesDocument();
		ExcelTable table = ((ExcelWorksheet) doc.esd_getSheetAt(0)).esd_getExcelTable();
		// Rows 7 to 14 of column A get eight distinct background colours, so the series colour has
		// to be found among other custom colours in the saved palette.
		for (int i = 0; i < 8; i++)
			table.esd_getCell(6 + i, 0).setBackground(new Color(10 + i * 20, 200 - i * 10, 30 + i * 7));
		ExcelChartSheet sheet = doc.esd_addChartSheet("Chart", "=Sheet1!$A$1:$B$5", Chart.SERIES_IN_COLUMNS);
		sheet.esd_getExcelChart().esd_getSeriesAt(0).setBackground(new Color(0x99, 0x99, 0xFF));
		sheet.setZoom(75);
		// Makes the chart sheet, index 1, current; the last assertion expects it to be both
		// selected and active.
		doc.esd_setCurrentSheet(1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.esd_saveToStream(out);
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		// the series' AREAFORMAT (its RGB, then its palette index at 12) and the sheet's SCL, the last
		List<String> colours = new ArrayList<>();
		byte[] zoom = null;
		for (org.apache.poi.hssf.record.Record r : RecordFactory.createRecords(
				new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray())).createDocumentInputStream("Workbook"))) {
			// serialize() includes the 4-byte header, so the RGB int sits at 4 and the palette
			// index at 16. Colour 0x99,0x99,0xFF is stored as bytes 99 99 FF 00, which read as the
			// int 0xFF9999, and 9999:9999:FFFF is POI's hex string for that palette entry.
			if (r.getSid() == 0x100A && LittleEndian.getInt(r.serialize(), 4) == 0xFF9999)
				colours.add(wb.getCustomPalette().getColor(LittleEndian.getUShort(r.serialize(), 16)).getHexString());
			if (r.getSid() == 0xA0)
				zoom = r.serialize();
		}
		byte[] scl = zoom;
		// Zoom 75 is expected as the fraction 75/100, with the numerator at offset 4 and the
		// denominator at 6.
		assertAll(
				() -> assertEquals(List.of("9999:9999:FFFF"), colours),
				() -> assertEquals("75/100", LittleEndian.getUShort(scl, 4) + "/" + LittleEndian.getUShort(scl, 6)),
				() -> assertTrue(wb.getSheetAt(1).isSelected() && wb.getSheetAt(1).isActive()));
	}

	@Test
	void seriesLegendDataLabelsDataTableAndRangesFollowTheModel() {
		ExcelDocument doc = salesDocument();
		ExcelChart chart = new ExcelChart();
		chart.esd_addSeries("North", "=B2:B5");
		chart.esd_getSeriesAt(0).setDataLabels(Chart.SERIES_DATA_LABELS_SHOW_VALUE);
		chart.esd_getLegend().setVisible(false);
		chart.esd_getChartDataTable().setVisible(true);
		List<BiffRecord> records = records(chart, doc);
		// Picks the first record with id 0x1051 whose first byte is 1; get() fails the test if
		// there is none.
		BiffRecord values = records.stream().filter(r -> r.getRecordId() == 0x1051 && r.getData()[0] == 1).findFirst().get();
		// Row words 1 and 4 are zero-based, so 1 4 1 1 means rows 2 to 5 of column B; the column
		// words are masked with 0x3FFF to drop their top two bits.
		assertAll(
				// the literal name in a SERIESTEXT, the values on the chart's worksheet as ptgArea3d rows 1-4 of column B
				() -> assertEquals("North", ((SeriesText) first(records, 0x100D)).getText()),
				() -> assertEquals(2, values.getData()[1]),
				() -> assertEquals(0x3B, values.getData()[8]),
				() -> assertEquals("1 4 1 1", word(values, 11) + " " + word(values, 13) + " " + (word(values, 15) & 0x3FFF) + " " + (word(values, 17) & 0x3FFF)),
				() -> assertEquals(4, word(first(records, 0x1003), 6)),
				() -> assertEquals(1, word(first(records, 0x100C), 0)),
				() -> assertEquals(1, count(records, 0x1063)),
				// only the data table's legend remains
				() -> assertEquals(1, count(records, 0x1015)),
				() -> assertNull(first(records, 0x1027)));
	}

	@Test
	void axisAndLegendFontsAndAnUnlinkedAxisNumberFormatReachTheFile() throws IOException {
		ExcelDocument doc = salesDocument();
		ExcelChart chart = new ExcelChart(6, 0);
		chart.esd_addSeries("North", "=Sheet1!$B$2:$B$5");
		ExcelAxis y = chart.esd_getValueYAxis();
		// Value-axis font is Times New Roman 16 bold; its colour is set but not checked below.
		y.setFontSettings("Times New Roman", 16, true, false, Color.black);
		y.setNumberFormat("0.0%");
		// With the format unlinked, exactly one format index, resolving to 0.0%, is expected in
		// the file.
		y.setNumberFormatLinked(false);
		chart.esd_getLegend().setFontSettings("Arial", 12, false, true, Color.blue);
		((ExcelWorksheet) doc.esd_getSheetAt(0)).esd_addChart(chart);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.esd_saveToStream(out);
		HSSFWorkbook wb = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		// POI reads FONTX (0x1026) and IFMT (0x104E) as unknown records: their index follows the 4-byte header
		List<Integer> fontX = new ArrayList<>(), iFmt = new ArrayList<>();
		for (org.apache.poi.hssf.record.Record r : RecordFactory.createRecords(
				new POIFSFileSystem(new ByteArrayInputStream(out.toByteArray())).createDocumentInputStream("Workbook")))
			if (r.getSid() == 0x1026 || r.getSid() == 0x104E)
				(r.getSid() == 0x1026 ? fontX : iFmt).add(LittleEndian.getUShort(r.serialize(), 4));
		// FONTX in order: the chart's two default texts, the category axis, the value axis, the legend
		String fonts = fontX.stream().map(i -> {
			HSSFFont f = wb.getFontAt(i);
			return f.getFontName() + " " + f.getFontHeightInPoints() + (f.getBold() ? " bold" : "") + (f.getItalic() ? " italic" : "");
		}).collect(Collectors.joining(", "));
		// Format indexes are turned back into format strings through POI's data format table.
		List<String> formats = iFmt.stream().map(i -> wb.createDataFormat().getFormat(i.shortValue())).collect(Collectors.toList());
		assertAll(
				() -> assertEquals("Arial 10, Arial 10, Arial 10, Times New Roman 16 bold, Arial 12 italic", fonts),
				() -> assertEquals(List.of("0.0%"), formats));
	}
}
