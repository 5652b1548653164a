package TelnoLor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import TelnoLor.BIFF_Records.DefaultWorkbookRecords;
import TelnoLor.Util.List;

/**
 * ExcelDocument represents an Excel workbook: its sheets, in tab order, and the workbook-level
 * (globals) BIFF records. Formulas read and extend the globals while they are compiled.
 */
public class ExcelDocument
{
	/**
	 * The sheets of the workbook (ExcelSheet objects), in tab order.
	 */
	public List ExcelTabs;

	/**
	 * The workbook-level BIFF records.
	 */
	public DefaultWorkbookRecords workbook;

	private ExcelOptions options;

	// index of the active sheet; -1 when the workbook has no sheet
	private int currentSheet;

	/**
	 * Constructs an empty workbook, with no sheets.
	 */
	public ExcelDocument()
	{
		ExcelTabs = new List();
		workbook = new DefaultWorkbookRecords();
		workbook.PopulateSheet();
		options = new ExcelOptions();
		currentSheet = -1;
	}

	/**
	 * Constructs a workbook holding the given number of worksheets, named Sheet1, Sheet2, ...
	 * @param worksheets number of worksheets
	 */
	public ExcelDocument(int worksheets)
	{
		this();
		for (int i = 1; i <= worksheets; i++)
		{
			esd_addWorksheet("Sheet" + i);
		}
	}

	public ExcelWorksheet esd_addWorksheet()
	{
		return esd_addWorksheet(getFreeSheetName("Sheet"));
	}

	public ExcelWorksheet esd_addWorksheet(String sheetName)
	{
		ExcelWorksheet sheet = new ExcelWorksheet(sheetName);
		esd_addSheet(sheet);
		return sheet;
	}

	public ExcelChartSheet esd_addChartSheet()
	{
		return esd_addChartSheet(getFreeSheetName("Chart"));
	}

	public ExcelChartSheet esd_addChartSheet(String sheetName)
	{
		ExcelChartSheet sheet = new ExcelChartSheet(sheetName);
		esd_addSheet(sheet);
		return sheet;
	}

	/**
	 * Adds a chart sheet whose chart shows the series of a range of cells.
	 * @param sheetName name of the chart sheet
	 * @param dataRange range (or ranges) of cells holding the data, e.g. "Sheet1!A1:C4"
	 * @param seriesType 1 for a series of every column of the range, 0 for a series of every row
	 */
	public ExcelChartSheet esd_addChartSheet(String sheetName, String dataRange, int seriesType)
	{
		ExcelChartSheet sheet = new ExcelChartSheet(sheetName);
		sheet.setDataRange(dataRange, seriesType, this);
		esd_addSheet(sheet);
		return sheet;
	}

	/**
	 * Appends a sheet to the workbook. Sheet names are unique, ignoring case.
	 * @param sheet the sheet to add
	 */
	public void esd_addSheet(ExcelSheet sheet)
	{
		if (esd_getSheetPosition(sheet.getSheetName()) != -1)
			throw new RuntimeException("A sheet named " + sheet.getSheetName() + " already exists!");
		ExcelTabs.addElement(sheet);
		if (currentSheet == -1)
			esd_setCurrentSheet(0);
	}

	public ExcelSheet esd_getSheetAt(int index)
	{
		return (ExcelSheet) ExcelTabs.elementAt(index);
	}

	/**
	 * @return the sheet with this name, or null when there is none
	 */
	public ExcelSheet esd_getSheet(String sheetName)
	{
		int position = esd_getSheetPosition(sheetName);
		return position == -1 ? null : esd_getSheetAt(position);
	}

	/**
	 * @return the position of the sheet with this name (compared ignoring case), or -1
	 */
	public int esd_getSheetPosition(String sheetName)
	{
		for (int i = 0; i < SheetCount(); i++)
		{
			if (esd_getSheetAt(i).getSheetName().equalsIgnoreCase(sheetName))
				return i;
		}
		return -1;
	}

	public void esd_renameSheet(int index, String newName)
	{
		int position = esd_getSheetPosition(newName);
		if (position != -1 && position != index)
			throw new RuntimeException("A sheet named " + newName + " already exists!");
		esd_getSheetAt(index).setSheetName(newName);
	}

	public void esd_removeSheetAt(int index)
	{
		ExcelTabs.removeElementAt(index);
		if (index < currentSheet)
			currentSheet--;
		if (currentSheet >= SheetCount())
			currentSheet = SheetCount() - 1;
		if (currentSheet != -1)
			esd_setCurrentSheet(currentSheet);
	}

	public void esd_removeSheet(String sheetName)
	{
		int position = esd_getSheetPosition(sheetName);
		if (position != -1)
			esd_removeSheetAt(position);
	}

	public int SheetCount()
	{
		return ExcelTabs.size();
	}

	/**
	 * @return the index of the active sheet, -1 when the workbook has no sheet
	 */
	public int getCurrentSheet()
	{
		return currentSheet;
	}

	/**
	 * Makes a sheet the active one; it is the only selected sheet.
	 */
	public void esd_setCurrentSheet(int index)
	{
		esd_getSheetAt(index);
		currentSheet = index;
		for (int i = 0; i < SheetCount(); i++)
			esd_getSheetAt(i).setSheetSelected(i == index);
	}

	public ExcelOptions esd_getOptions()
	{
		return options;
	}

	/**
	 * @return the position of a defined name in the workbook's NAME records: the names of the
	 *         worksheets in tab order, each worksheet's names in its order; -1 when there is none
	 */
	public int getNamePosition(String name)
	{
		int position = 0;
		for (int i = 0; i < SheetCount(); i++)
		{
			if (esd_getSheetAt(i) instanceof ExcelWorksheet)
			{
				ExcelWorksheet sheet = (ExcelWorksheet) esd_getSheetAt(i);
				for (int j = 0; j < sheet.NameCount(); j++, position++)
				{
					if (sheet.esd_getNameAt(j).getNameText().equalsIgnoreCase(name))
						return position;
				}
			}
		}
		return -1;
	}

	/**
	 * Computes the formulas of every worksheet.
	 * @return message of the last error met, empty if there was none
	 */
	public String esd_computeFormulas()
	{
		String errors = "";
		for (int i = 0; i < SheetCount(); i++)
		{
			if (esd_getSheetAt(i) instanceof ExcelWorksheet)
			{
				String error = ((ExcelWorksheet) esd_getSheetAt(i)).esd_computeFormulas(this, true);
				if (!error.equals(""))
					errors = error;
			}
		}
		return errors;
	}

	/**
	 * Saves the workbook as an Excel 97-2003 (.xls) file.
	 */
	public void esd_saveToFile(String fileName) throws IOException
	{
		OutputStream out = new FileOutputStream(fileName);
		try
		{
			esd_saveToStream(out);
		}
		finally
		{
			out.close();
		}
	}

	public void esd_saveToStream(OutputStream out) throws IOException
	{
		new WorkbookWriter(this).write(out);
	}

	/**
	 * Replaces the content of this workbook with an Excel 97-2003 (.xls) file.
	 */
	public void esd_loadFromFile(String fileName) throws IOException
	{
		InputStream in = new FileInputStream(fileName);
		try
		{
			esd_loadFromStream(in);
		}
		finally
		{
			in.close();
		}
	}

	public void esd_loadFromStream(InputStream in) throws IOException
	{
		new WorkbookReader(this).read(in);
	}

	private String getFreeSheetName(String prefix)
	{
		int i = SheetCount() + 1;
		while (esd_getSheetPosition(prefix + i) != -1)
			i++;
		return prefix + i;
	}
}
