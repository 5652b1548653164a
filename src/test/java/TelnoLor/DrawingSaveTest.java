/*
 * Saves documents to an in-memory stream and reopens the bytes with Apache POI's HSSFWorkbook, so
 * comments and pictures are checked as another reader sees them. One test sets comments, with and
 * without a font, on two sheets. The other places pictures by cell and size on a worksheet, and by
 * coordinates on a chart sheet. It then compares POI's client anchors with values traced from the
 * pixel sizes.
 */
package TelnoLor;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellAddress;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import TelnoLor.BIFF_Records.NoteRecord;

class DrawingSaveTest {

	@TempDir
	Path dir;

	/**
	 * The round trip goes through a byte array rather than a file. The caller must close the
	 * returned workbook.
	 */
	private static HSSFWorkbook saveAndRead(ExcelDocument doc) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.esd_saveToStream(out);
		return new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Writes an RGB picture of the given size and ImageIO format to the temporary directory, with
	 * the pixel at (1, 1) set red, and returns its path.
	 */
	private String image(String name, String format, int width, int height) throws IOException {
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(1, 1, 0xFF0000);
		String path = dir.resolve(name).toString();
		ImageIO.write(picture, format, new java.io.File(path));
		return path;
	}

	/** The author the NOTE records carry: the one of the record's defaults. */
	private static String defaultAuthor() {
		// Element 8 of a default NOTE record's data is read as the author's length. That many
		// elements from index 11 on are read as its characters, one per element.
		short[] data = new NoteRecord(true).getData();
		StringBuilder author = new StringBuilder();
		for (int i = 0; i < data[8]; i++)
			author.append((char) data[11 + i]);
		return author.toString();
	}

	@Test
	void commentsKeepTheirTextAuthorAndFontOnEverySheet() throws IOException {
		ExcelDocument doc = new ExcelDocument(2);
		ExcelTable first = ((ExcelWorksheet) doc.esd_getSheetAt(0)).esd_getExcelTable();
		first.esd_getCell(1, 2).setValue("x");
		first.esd_getCell(1, 2).setComment("Check this\nvalue", "Courier New", 12, true, false, Color.red);
		// UTF-16 text longer than one CONTINUE record holds
		String longText = "\u03a9".repeat(5000);
		first.esd_getCell(4, 0).setComment(longText);
		((ExcelWorksheet) doc.esd_getSheetAt(1)).esd_getExcelTable().esd_getCell(0, 0).setComment("second sheet");

		try (HSSFWorkbook wb = saveAndRead(doc)) {
			HSSFComment comment = wb.getSheetAt(0).getCellComment(new CellAddress(1, 2));
			// The font of the comment text's first character is looked up in the workbook's font
			// table.
			HSSFFont font = wb.getFontAt(comment.getString().getFontAtIndex(0));
			// POI reports font height in twentieths of a point, so 12 points reads as 240. Sheet 0
			// must hold exactly the two comments set on it.
			assertAll(
					() -> assertEquals("Check this\nvalue", comment.getString().getString()),
					() -> assertEquals(defaultAuthor(), comment.getAuthor()),
					() -> assertEquals("Courier New", font.getFontName()),
					() -> assertTrue(font.getBold()),
					() -> assertEquals(240, font.getFontHeight()),
					() -> assertEquals(longText, wb.getSheetAt(0).getCellComment(new CellAddress(4, 0)).getString().getString()),
					() -> assertEquals("second sheet", wb.getSheetAt(1).getCellComment(new CellAddress(0, 0)).getString().getString()),
					() -> assertEquals(2, wb.getSheetAt(0).getCellComments().size()));
		}
	}

	@Test
	void picturesAreStoredWithTheirTypesAndAnchoredInTheCells() throws IOException {
		ExcelDocument doc = new ExcelDocument(1);
		ExcelWorksheet ws = (ExcelWorksheet) doc.esd_getSheetAt(0);
		ws.esd_getExcelTable().esd_getCell(0, 3).setValue("D");
		// Column D is 100 pixels wide. The anchors below imply 64 pixels for the other columns,
		// since 40 pixels fill 640/1024 of column B.
		ws.esd_getExcelTable().setColumnWidth(3, 100);
		// no size: the picture's own 40 x 20 pixels from the corner of B3
		ws.esd_addImage(image("a.png", "png", 40, 20), 2, 1);
		// 100 x 50 pixels, 10 and 5 pixels right of and below the corner of D6 (column D is 100 wide)
		ExcelImage jpeg = new ExcelImage(image("b.jpg", "jpg", 30, 30), "D6", 100, 50);
		jpeg.setLeftUpperOffset(10, 5);
		ws.esd_addImage(jpeg);
		// its own size, 10 and 5 pixels right of and below the corner of B3
		ws.esd_addImage(image("c.png", "png", 40, 20), "B3", 10, 5);
		ws.esd_getExcelTable().esd_getCell(0, 0).setComment("with pictures");
		// on a chart sheet: 100 x 50 pixels at (10, 20), in 1/4000 of the default 600 x 400 area
		doc.esd_addChartSheet().esd_addImage(image("d.png", "png", 40, 20), 10, 20, 100, 50);

		try (HSSFWorkbook wb = saveAndRead(doc)) {
			HSSFSheet sheet = wb.getSheetAt(0);
			List<HSSFPicture> pictures = new ArrayList<>();
			// The patriarch's children also include other shapes, such as the comment on A1, so
			// only pictures are kept. Indexes 0 to 2 are then taken as the pictures in the order
			// they were added.
			for (HSSFShape shape : sheet.getDrawingPatriarch().getChildren())
				if (shape instanceof HSSFPicture)
					pictures.add((HSSFPicture) shape);
			// The first picture's 20 pixels cover the 17 pixels of row index 2 and 3 pixels of row
			// index 3, and 3 × 256 / 17 truncates to 45.
			HSSFClientAnchor png = pictures.get(0).getClientAnchor();
			// The JPEG starts at 10 × 1024 / 100 = 102 and 5 × 256 / 17 = 75. Its right edge lies
			// 10 pixels into 64-pixel column E, giving 160. Its bottom lies 55 pixels below the
			// top of row index 5, which is 4 pixels into row index 8, giving 60.
			HSSFClientAnchor jpg = pictures.get(1).getClientAnchor();
			// The third picture starts 160 and 75 into B3. It ends 50 pixels into column B, giving
			// 800, and 25 pixels below the top of row index 2, which is 8 pixels into row index 3,
			// giving 120.
			HSSFClientAnchor offset = pictures.get(2).getClientAnchor();
			// The chart anchor traces as 10 × 4000 / 600 = 66, 20 × 4000 / 400 = 200, 110 × 4000 /
			// 600 = 733 and 70 × 4000 / 400 = 700.
			HSSFClientAnchor chart = (HSSFClientAnchor) wb.getSheetAt(1).getDrawingPatriarch().getChildren().get(0).getAnchor();
			// The workbook's picture store holds four: three on the worksheet and one on the chart
			// sheet.
			assertAll(
					() -> assertEquals(3, pictures.size()),
					() -> assertEquals(4, wb.getAllPictures().size()),
					() -> assertEquals(HSSFWorkbook.PICTURE_TYPE_PNG, pictures.get(0).getPictureData().getFormat()),
					() -> assertEquals(HSSFWorkbook.PICTURE_TYPE_JPEG, pictures.get(1).getPictureData().getFormat()),
					() -> assertEquals("image/jpeg", pictures.get(1).getPictureData().getMimeType()),
					// column widths in 1/1024, row heights (17 pixels) in 1/256
					() -> assertEquals("1 0 2 0 1 640 3 45", png.getCol1() + " " + png.getDx1() + " " + png.getRow1() + " "
							+ png.getDy1() + " " + png.getCol2() + " " + png.getDx2() + " " + png.getRow2() + " " + png.getDy2()),
					() -> assertEquals("3 102 5 75 4 160 8 60", jpg.getCol1() + " " + jpg.getDx1() + " " + jpg.getRow1() + " "
							+ jpg.getDy1() + " " + jpg.getCol2() + " " + jpg.getDx2() + " " + jpg.getRow2() + " " + jpg.getDy2()),
					() -> assertEquals("1 160 2 75 1 800 3 120", offset.getCol1() + " " + offset.getDx1() + " " + offset.getRow1() + " "
							+ offset.getDy1() + " " + offset.getCol2() + " " + offset.getDx2() + " " + offset.getRow2() + " " + offset.getDy2()),
					() -> assertEquals("66 200 733 700", chart.getCol1() + " " + chart.getRow1() + " " + chart.getCol2() + " " + chart.getRow2()),
					() -> assertEquals("with pictures", sheet.getCellComment(new CellAddress(0, 0)).getString().getString()));
		}
	}
}
