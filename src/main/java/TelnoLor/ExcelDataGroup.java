package TelnoLor;

import TelnoLor.Formulas.Util.CellRange;

/**
 * A rectangular block of cells with a group type (0..2), a collapsed flag and an auto-format that
 * stays null unless one is passed or set.
 */
public class ExcelDataGroup
{
	private int firstRow;
    private int lastRow;
	private int firstColumn;
    private int lastColumn;
    private int groupType;
    boolean collapsed;  
    ExcelAutoFormat autoFormat;
    
    /**
     * Creates a new data group.
     */
    public ExcelDataGroup()
    {
        // The range indices and the group type keep their default of 0 until they are set.
        collapsed = false;
    }
    
    /**
     * Throws a RuntimeException if the range is neither a single cell nor a two-corner range, or
     * if the type is outside 0..2.
     */
    public ExcelDataGroup(String range, int groupType, boolean collapsed)
    {
        setRange(range);
        setGroupType(groupType);
        setCollapsed(collapsed);
    }
            
    /**
     * The arguments go row, column, row, column. This is not the order of the string parser's
     * result.
     */
    public ExcelDataGroup(int firstRow, int firstColumn, int lastRow, int lastColumn,
            int groupType, boolean collapsed)
    {
        setRange(firstRow, firstColumn, lastRow, lastColumn);
        setGroupType(groupType);
        setCollapsed(collapsed);
    }
    
    public ExcelDataGroup(String range, int groupType, boolean collapsed, ExcelAutoFormat autoFormat)
    {
        setRange(range);
        setGroupType(groupType);
        setCollapsed(collapsed);
        setAutoFormat(autoFormat);
    }
            
    public ExcelDataGroup(int firstRow, int firstColumn, int lastRow, int lastColumn,
            int groupType, boolean collapsed, ExcelAutoFormat autoFormat)
    {
        setRange(firstRow, firstColumn, lastRow, lastColumn);
        setGroupType(groupType);
        setCollapsed(collapsed);
        setAutoFormat(autoFormat);
    }
    
    /**
     * Sets first row of group
     * @param firstRow Row index
     */
    public void setFirstRow(int firstRow)
    {
        // Only this index is checked. Its order against lastRow is not checked here.
        CellRange.validateRowIndex(firstRow);
        this.firstRow = firstRow;
    }
    
    /**
     * Returns first row of group
     * @return first row index
     */
    public int getFirstRow()
    {
        return firstRow;
    }
    
    /**
     * Sets last row of group
     * @param lastRow Row index
     */
    public void setLastRow(int lastRow)
    {
        CellRange.validateRowIndex(lastRow);
        this.lastRow = lastRow;
    }
    
    /**
     * Returns last row of group
     * @return last row index
     */
    public int getLastRow()
    {
        return lastRow;
    }
    
    /**
     * Sets first column of group
     * @param firstColumn Column index
     */
    public void setFirstColumn(int firstColumn)
    {
        CellRange.validateColumnIndex(firstColumn);
        this.firstColumn = firstColumn;
    }
    
    /**
     * Returns first column of group
     * @return first column index
     */
    public int getFirstColumn()
    {
        return firstColumn;
    }
    
    /**
     * Sets last column of group
     * @param lastColumn Column index
     */
    public void setLastColumn(int lastColumn)
    {
        CellRange.validateColumnIndex(lastColumn);
        this.lastColumn = lastColumn;
    }
    
    /**
     * Returns last column of group
     * @return last column index
     */
    public int getLastColumn()
    {
        return lastColumn;
    }
    
    /**
     * Sets range of group
     * @param firstRow first row index
     * @param firstColumn first column index
     * @param lastRow last row index
     * @param lastColumn last column index
     * @throws RuntimeException when the given range is not valid
     */
    public void setRange(int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
        // All four values are checked together before any field is written, so a rejected range
        // leaves the old range in place.
        CellRange.validateRange(firstRow, firstColumn, lastRow, lastColumn); 
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }
    
    /**
     * Sets range of group
     * @param range A cell reference or cell range
     * @throws RuntimeException when the given range is not valid 
     */
    public void setRange(String range)
    {
        // The parsed elements list the column before the row: [column, row] for a cell and
        // [firstColumn, firstRow, lastColumn, lastRow] for a range. A single cell becomes a
        // one-cell group. These values are stored without the CellRange checks used by the int
        // overload.
        if(Formula.Is2DCellReference(range))
        {
            int elements[] = Formula.get2DCellElements(range);
            firstRow = elements[1];
            firstColumn = elements[0];
            lastRow = elements[1];
            lastColumn = elements[0];
        }
        else if(Formula.Is2DRange(range))
        {
            int elements[] = Formula.get2DRangeElements(range);
            firstRow = elements[1];
            firstColumn = elements[0];
            lastRow = elements[3];
            lastColumn = elements[2];
        }
        else
            throw new RuntimeException("Invalid range! The range must be a cell reference or cell range.");    
    }
    
    /**
     * Returns type of group
     * @return Group type
     */
    public int getGroupType()
    {
        return groupType;
    }
    
    /**
     * Sets type of group
     * @param groupType Group type (0..2)
     * @throws RuntimeException when the given group type is not valid 
     */
    public void setGroupType(int groupType)
    {
        // Only 0, 1 and 2 are accepted. Any other value throws and the previous type is kept.
        if(groupType >= 0 && groupType <= 2)
            this.groupType = groupType;
        else
            throw new RuntimeException("Invalid group type!");
    }
    
    /**
     * Returns whether the group is collapsed
     * @return Is the group collapsed?
     */
    public boolean IsCollapsed()
    {
        return collapsed;
    }
    
    /**
     * Sets whether the group is collapsed
     * @param collapsed Is the group collapsed?
     */
    public void setCollapsed(boolean collapsed)
    {
        this.collapsed = collapsed;
    }
    
    /**
     * Returns automatic format option
     * @return Automatic format option
     */
    public ExcelAutoFormat getAutoFormat()
    {
        return autoFormat;
    }
    
    /**
     * Sets automatic format option
     * @param autoFormat Automatic format option
     */
    public void setAutoFormat(ExcelAutoFormat autoFormat)
    {
        this.autoFormat = autoFormat;
    }
}
