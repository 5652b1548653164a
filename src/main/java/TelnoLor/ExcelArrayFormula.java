package TelnoLor;

import TelnoLor.Formulas.Util.CellRange;

/**
 * Holder class for array formulas.
 *
 */
public class ExcelArrayFormula {

    private int firstRow = 0;
    private int lastRow = 0;
    private int firstColumn = 0;
    private int lastColumn = 0;

    private String formula = "";

    /**
     * Initializes an empty object of this type.
     */
    public ExcelArrayFormula() {
    }

    /**
     * Initializes an object of this type with the specified range bounds and formula.
     */
    public ExcelArrayFormula(int firstRow, int firstColumn, int lastRow, int lastColumn, String formula) {
        setRange(firstRow, firstColumn, lastRow, lastColumn);
        // The formula is assigned directly, so the leading = check in setFormula does not apply to
        // constructor input.
        this.formula = formula;
    }

    /**
     * Initializes an object of this type from the specified range string, with the specified formula.
     */
    public ExcelArrayFormula(String range, String formula) {
        loadRange(range);
        this.formula = formula;
    }

    /**
     * Loads the range in this object from a given range string.
     */
    private void loadRange(String range) {
        if (Formula.Is2DCellReference(range))
            range += ":" + range;
        if (Formula.Is2DRange(range)) {
            // The returned array holds the column before the row: first column, first row, last
            // column, last row. Swapping the indices would transpose the range.
            int[] elements = Formula.get2DRangeElements(range);
            firstRow = elements[1];
            firstColumn = elements[0];
            lastRow = elements[3];
            lastColumn = elements[2];
        } else
            throw new RuntimeException("Invalid range! The range must be a cell reference or cell range.");
    }

    /**
     * Sets the range in this object after validating it.
     */
    private void setRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        // Validation runs before any field is assigned, so a rejected range leaves the previous
        // bounds in place.
        CellRange.validateRange(firstRow, firstColumn, lastRow, lastColumn);

        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    /**
     * Returns row number of the first cell in the array formula range.
     */
    public int getFirstRow() {
        return firstRow;
    }

    /**
     * Returns row number of the last cell in the array formula range.
     */
    public int getLastRow() {
        return lastRow;
    }

    /**
     * Returns column number of the first cell in the array formula range.
     */
    public int getFirstColumn() {
        return firstColumn;
    }

    /**
     * Returns column number of the last cell in the array formula range.
     */
    public int getLastColumn() {
        return lastColumn;
    }

    /**
     * Returns the number of rows in the range.
     */
    public int getRowsNumber() {
        // Bounds are inclusive: first row 2 and last row 4 give 3 rows.
        return getLastRow() - getFirstRow() + 1;
    }

    /**
     * Returns the number of columns in the range.
     */
    public int getColsNumber() {
        return getLastColumn() - getFirstColumn() + 1;
    }

    /**
     * Returns the formula of the array.
     */
    public String getFormula() {
        return formula;
    }

    /**
     * Sets the formula of the array. A non-empty formula must start with the = sign.
     */
    public void setFormula(String formula) {
        // An empty string is accepted and clears the formula. A null argument fails on length()
        // with a NullPointerException.
        if (formula.length() > 0 && !formula.startsWith("="))
            throw new RuntimeException("Invalid formula! A formula must start with = sign.");
        this.formula = formula;
    }

    /**
     * Checks if the cell specified is the first cell in the array range.
     */
    protected boolean isFirstCellInRange(int row, int column) {
        return getFirstRow() == row && getFirstColumn() == column;
    }
}
