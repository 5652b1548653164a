package TelnoLor;

import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Util.List;

import java.awt.Color;

/**
 * This class represents a conditional formatting in a spreadsheet.
 */
public class ExcelConditionalFormatting {

	/** The first row of the conditional formatting range. */
	private int firstRow;
	
	/** The last row of the conditional formatting range. */
	private int lastRow;
	
	/** The first column of the conditional formatting range. */
	private int firstColumn;
	
	/** The last column of the conditional formatting range. */
	private int lastColumn;

	/**
	 * The list containing the conditions of conditional formatting.
	 * 
	 * @see TelnoLor.ExcelCondition
	 */
	private List conditions;

	/**
	 * Creates a new ExcelConditionalFormatting object. The list of
	 * conditions is empty.
	 */
	public ExcelConditionalFormatting() {
		// The range fields stay 0 until a range setter is called.
		this.conditions = new List();
	}

	/**
	 * Creates a new ExcelConditionalFormatting object. The conditions will be
	 * added from a list.
	 * 
	 * @param firstRow
	 *            the first row of the conditional formatting range
	 * @param firstColumn
	 *            the first column of the conditional formatting range
	 * @param lastRow
	 *            the last row of the conditional formatting range
	 * @param lastColumn
	 *            the last column of the conditional formatting range
	 * @param conditions
	 *            the list with conditions
	 */
	public ExcelConditionalFormatting(int firstRow, int firstColumn, int lastRow, int lastColumn, List conditions) {
		// The range is validated before the list is created. An invalid range throws before any
		// condition is copied.
		setRange(firstRow, firstColumn, lastRow, lastColumn);
		this.conditions = new List();
		// The condition references are copied into a new list, so later adds or removals on the
		// caller's list do not affect this object. The condition objects themselves are shared. An
		// element that is not an ExcelCondition throws a ClassCastException, and a null list
		// throws a NullPointerException.
		for (int index = 0; index < conditions.size(); index++) {
			addCondition((ExcelCondition) conditions.elementAt(index));
		}
	}

	/**
	 * Creates a new ExcelConditionalFormatting object. The conditions will be
	 * added from a list.
	 * 
	 * @param range
	 *            the conditional formatting range which can be a cell reference
	 *            or a cell range
	 * @param conditions
	 *            the list with conditions
	 */
	public ExcelConditionalFormatting(String range, List conditions) {
		// The range string is parsed first. An input that is neither a cell reference nor a range
		// throws before any condition is added.
		setRange(range);
		this.conditions = new List();
		for (int index = 0; index < conditions.size(); index++) {
			addCondition((ExcelCondition) conditions.elementAt(index));
		}
	}

	/**
	 * Creates a new ExcelConditionalFormatting object. The conditions list will
	 * contain one condition.
	 * 
	 * @param range
	 *            the range of the conditional formatting range - which can be a
	 *            cell reference or a range
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 */
	public ExcelConditionalFormatting(String range, int operator, String firstFormula, String secondFormula) {
		setRange(range);
		this.conditions = new List();
		// The condition constructor validates the operator and formulas. If it throws, the range
		// has already been set, but the object is never returned.
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula));
	}

	/**
	 * Creates a new ExcelConditionalFormatting object. The conditions list will
	 * contain one condition.
	 * 
	 * @param range
	 *            the range of the conditional formatting range - which can be a
	 *            cell reference or a range
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 * @param bold
	 *            is the font bold or not
	 * @param italic
	 *            is the font italic or not
	 * @param foreground
	 *            the font color
	 */
	public ExcelConditionalFormatting(String range, int operator, String firstFormula, String secondFormula,
			boolean bold, boolean italic, Color foreground) {
		setRange(range);
		this.conditions = new List();
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula, bold, italic, foreground));
	}

	/**
	 * Creates a new ExcelConditionalFormatting object. The conditions list will
	 * contain one condition.
	 * 
	 * @param range
	 *            the range of the conditional formatting range - which can be a
	 *            cell reference or a range
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 * @param bold
	 *            is the font bold or not
	 * @param italic
	 *            is the font italic or not
	 * @param foreground
	 *            the font color
	 * @param background
	 *            the background color
	 */
	public ExcelConditionalFormatting(String range, int operator, String firstFormula, String secondFormula,
			boolean bold, boolean italic, Color foreground, Color background) {
		setRange(range);
		this.conditions = new List();
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula, bold, italic, foreground, background));
	}

	/**
	 * Creates a new ExcelConditionalFormatting object. The conditions list will
	 * contain one condition.
	 * 
	 * @param range
	 *            the range of the conditional formatting range - which can be a
	 *            cell reference or a range
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 * @param background
	 *            the background color
	 */
	public ExcelConditionalFormatting(String range, int operator, String firstFormula, String secondFormula,
			Color background) {
		setRange(range);
		this.conditions = new List();
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula, background));
	}

	/**
	 * Sets the first row of the conditional formatting range.
	 * 
	 * @param row --
	 *            the row number
	 * @see #setRange
	 */
	public void setFirstRow(int row) {
		// Only this one index is validated. Its order against lastRow is not checked here, so
		// first and last can be set inverted one at a time.
		CellRange.validateRowIndex(row);
		firstRow = row;
	}

	/**
	 * Gets the first row of the conditional formatting range.
	 * 
	 * @return the row number
	 */
	public int getFirstRow() {
		return firstRow;
	}

	/**
	 * Sets the last row of the conditional formatting range.
	 * 
	 * @param row --
	 *            the row number
	 * @see #setRange
	 */
	public void setLastRow(int row) {
		// Only this one index is validated, with no check against firstRow.
		CellRange.validateRowIndex(row);
		lastRow = row;
	}

	/**
	 * Gets the last row of the conditional formatting range.
	 * 
	 * @return the row number
	 */
	public int getLastRow() {
		return lastRow;
	}

	/**
	 * Sets the first column of the conditional formatting range.
	 * 
	 * @param column --
	 *            the column number
	 * @see #setRange
	 */
	public void setFirstColumn(int column) {
		// Only this one index is validated. Its order against lastColumn is not checked here.
		CellRange.validateColumnIndex(column);
		firstColumn = column;
	}

	/**
	 * Gets the first column of the conditional formatting range.
	 * 
	 * @return the column number
	 */
	public int getFirstColumn() {
		return firstColumn;
	}

	/**
	 * Sets the last column of the conditional formatting range.
	 * 
	 * @param column --
	 *            the column number
	 * @see #setRange
	 */
	public void setLastColumn(int column) {
		// Only this one index is validated, with no check against firstColumn.
		CellRange.validateColumnIndex(column);
		lastColumn = column;
	}

	/**
	 * Gets the last column of the conditional formatting range.
	 * 
	 * @return the column number
	 */
	public int getLastColumn() {
		return lastColumn;
	}

	/**
	 * Sets the range of the conditional formatting given its bounds.
	 * 
	 * @param firstRow
	 *            The row number of the first row
	 * @param firstColumn
	 *            The column number of the first column
	 * @param lastRow
	 *            The row number of the last row
	 * @param lastColumn
	 *            The column number of the last column
	 */
	public void setRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
		// All four bounds are validated together before any field is assigned, so a rejected range
		// leaves the previous one intact.
		CellRange.validateRange(firstRow, firstColumn, lastRow, lastColumn);
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstColumn = firstColumn;
		this.lastColumn = lastColumn;
	}

	/**
	 * Sets the range of the conditional formatting range.
	 * 
	 * @param range
	 *            the reference for the conditional formatting range
	 */
	public void setRange(String range) {
		// A single cell is tried first and gives a one-cell range, with the first and last row
		// equal and the first and last column equal. The elements come back as column, then row.
		if (Formula.Is2DCellReference(range)) {
			int[] cellElements = Formula.get2DCellElements(range);
			this.firstRow = cellElements[1];
			this.firstColumn = cellElements[0];
			this.lastRow = cellElements[1];
			this.lastColumn = cellElements[0];
		} else if (Formula.Is2DRange(range)) {
			// The elements are in the order first column, first row, last column, last row, so the
			// odd indexes are rows and the even indexes are columns.
			int[] rangeElements = Formula.get2DRangeElements(range);
			this.firstRow = rangeElements[1];
			this.firstColumn = rangeElements[0];
			this.lastRow = rangeElements[3];
			this.lastColumn = rangeElements[2];
		} else {
			throw new RuntimeException("Invalid range! The range must be a cell reference or cell range.");
		}
	}

	/**
	 * Adds an already created condition to this conditional formatting.
	 * 
	 * @param condition
	 *            the condition to be added
	 */
	public void addCondition(ExcelCondition condition) {
		// The condition is appended with no null or duplicate check. Conditions keep the order in
		// which they were added, and the same object can be added twice.
		conditions.addElement(condition);
	}

	/**
	 * Creates and adds a new condition to this conditional formatting.
	 * 
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 */
	public void addCondition(int operator, String firstFormula, String secondFormula) {
		// The new condition is validated by its constructor before it is added. If validation
		// throws, the list is left unchanged.
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula));
	}

	/**
	 * Creates and adds a new condition to this conditional formatting.
	 * 
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 * @param bold
	 *            is the font bold or not
	 * @param italic
	 *            is the font italic or not
	 * @param foreground
	 *            the font color
	 */
	public void addCondition(int operator, String firstFormula, String secondFormula, boolean bold, boolean italic,
			Color foreground) {
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula, bold, italic, foreground));
	}

	/**
	 * Creates and adds a new condition to this conditional formatting.
	 * 
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 * @param bold
	 *            is the font bold or not
	 * @param italic
	 *            is the font italic or not
	 * @param foreground
	 *            the font color
	 * @param background
	 *            the background color
	 */
	public void addCondition(int operator, String firstFormula, String secondFormula, boolean bold, boolean italic,
			Color foreground, Color background) {
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula, bold, italic, foreground, background));
	}

	/**
	 * Creates and adds a new condition to this conditional formatting.
	 * 
	 * @param operator
	 *            the operator which should be used
	 * @param firstFormula
	 *            the first formula to be used in the condition
	 * @param secondFormula
	 *            the second formula to be used in the condition
	 * @param background
	 *            the background color
	 */
	public void addCondition(int operator, String firstFormula, String secondFormula, Color background) {
		addCondition(new ExcelCondition(operator, firstFormula, secondFormula, background));
	}

	/**
	 * Gets the number of conditions in this conditional formatting.
	 * 
	 * @return the number of conditions
	 */
	public int ConditionCount() {
		return conditions.size();
	}

	/**
	 * Removes a condition from this conditional formatting.
	 * 
	 * @param index
	 *            the index of the condition that should be removed
	 */
	public void removeCondition(int index) {
		// The index refers to the order in which conditions were added.
		conditions.removeElementAt(index);
	}

	/**
	 * Gets a condition from this conditional formatting.
	 * 
	 * @param index
	 *            the index of the condition that should be returned
	 * 
	 * @return the condition
	 */
	public ExcelCondition getConditionAt(int index) {
		return (ExcelCondition) conditions.elementAt(index);
	}
}
