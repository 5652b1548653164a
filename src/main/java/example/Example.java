/*
 * Fills a Prices sheet with items and a SUM total, and an Orders sheet whose formulas point at
 * Prices and at a date cell. It then evaluates every formula in one call and walks each sheet by
 * row and column index to print the cells.
 */
package example;

import java.awt.Color;

import TelnoLor.ExcelCell;
import TelnoLor.ExcelDocument;
import TelnoLor.ExcelStyle;
import TelnoLor.ExcelTable;
import TelnoLor.ExcelWorksheet;

/**
 * Builds a workbook with two worksheets, computes its formulas, prints each cell's value and, when
 * a path is given, saves the workbook there as an .xls file.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		ExcelDocument document = new ExcelDocument();
		ExcelWorksheet prices = document.esd_addWorksheet("Prices");
		ExcelWorksheet orders = document.esd_addWorksheet("Orders");

		ExcelTable table = prices.esd_getExcelTable();
		table.esd_getCell("A1").setValue("Item");
		table.esd_getCell("B1").setValue("Price");
		table.esd_getCell("A2").setValue("Apples");
		table.esd_getCell("B2").setValue("1.25");
		table.esd_getCell("A3").setValue("Pears");
		table.esd_getCell("B3").setValue("2.5");
		table.esd_getCell("A4").setValue("Total");
		table.esd_getCell("B4").setValue("=SUM(B2:B3)");

		ExcelStyle header = new ExcelStyle();
		header.setBold(true);
		header.setBackground(new Color(0xC0C0C0));
		// Only A1 and B1 take the bold header style.
		table.esd_setRangeStyle("A1:B1", header);

		ExcelTable orderTable = orders.esd_getExcelTable();
		orderTable.esd_getCell("A1").setValue("Ordered on");
		orderTable.esd_getCell("B1").setValue("2026-12-17");
		orderTable.esd_getCell("A2").setValue("Apples");
		orderTable.esd_getCell("B2").setValue("12");
		// C2 refers across to Prices!B2, so both sheets must exist and be filled before
		// esd_computeFormulas runs.
		orderTable.esd_getCell("C2").setValue("=B2*Prices!B2");
		orderTable.esd_getCell("A3").setValue("Due");
		orderTable.esd_getCell("B3").setValue("=B1+30");
		orderTable.esd_getCell("B3").setFormat("yyyy-mm-dd");
		orderTable.setColumnWidth(1, 90);

		// Called only after every value is set, because the loop below reads formula results.
		document.esd_computeFormulas();

		for (int s = 0; s < document.SheetCount(); s++)
		{
			ExcelWorksheet sheet = (ExcelWorksheet) document.esd_getSheetAt(s);
			ExcelTable cells = sheet.esd_getExcelTable();
			for (int row = 0; row < cells.RowCount(); row++)
			{
				for (int col = 0; col < cells.ColumnCount(); col++)
				{
					ExcelCell cell = cells.esd_getCellAt(row, col);
					// Skips positions the table returns as null and cells holding an empty value.
					if (cell == null || cell.getValue().equals(""))
						continue;
					String value = cell.getValue().startsWith("=") ? cell.getValue() + " -> " + cell.getFormulaResultValue() : cell.getValue();
					// Indexes are zero-based, so row 3, column 1 prints as B4; the letter is 'A'
					// plus the column index.
					System.out.println(sheet.getSheetName() + "!" + (char) ('A' + col) + (row + 1) + " (" + cell.getDataType() + "): " + value);
				}
			}
		}

		if (args.length > 0)
		{
			document.esd_saveToFile(args[0]);
			System.out.println("Saved " + args[0]);
		}
	}
}
