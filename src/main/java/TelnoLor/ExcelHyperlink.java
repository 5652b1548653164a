package TelnoLor;

import TelnoLor.Formulas.Util.CellRange;

/**
 * A hyperlink over a cell range. The type decides whether the address is kept in url ("url",
 * "file", "unc") or in textMark ("cell").
 */
public class ExcelHyperlink
{
	private int firstRow, lastRow, firstColumn, lastColumn;
	private String hyperlinkType, description, url, spareText, textMark, toolTip;
            
    /**
     * Creates a new hyperlink.
     */
    public ExcelHyperlink()
    {
        // Defaults: a single cell at row 0, column 0, with type "nohyperlink" and all texts empty.
        firstRow = 0;
        firstColumn = 0;
        lastRow = 0;
        lastColumn = 0;
        hyperlinkType = "nohyperlink";
        description = "";
        url = "";
        spareText = "";
        textMark = "";
        toolTip = "";
    }
            
    /**
     * Creates a new hyperlink.
     * @param hyperlinkType The hyperlink type
     * @param hyperlink The hyperlink address, also used as description
     * @param position The cell or range on worksheet where the hyperlink is valid
     */
    public ExcelHyperlink(String hyperlinkType, String hyperlink, String position)
    {
        // The position is parsed first, so a bad reference throws before anything else is set. url
        // and textMark are both cleared because setHyperlink fills at most one of them.
        setPosition(position);
        url = "";
        textMark = "";
        setHyperlink(hyperlinkType,hyperlink);
        // The address itself becomes the description.
        setDescription(hyperlink);
        spareText = "";
        toolTip = "";
    }
    
    /**
     * Creates a new hyperlink.
     * @param hyperlinkType The hyperlink type
     * @param hyperlink The hyperlink address, also used as description
     * @param description The tool tip text
     * @param position The cell or range on worksheet where the hyperlink is valid
     */
    public ExcelHyperlink(String hyperlinkType, String hyperlink, String description, String position)
    {
        // The description parameter is stored as the tool tip. The description field receives the
        // address, as in the shorter constructor.
        setPosition(position);
        url = "";
        textMark = "";
        setHyperlink(hyperlinkType,hyperlink);
        setDescription(hyperlink);
        setToolTip(description);
        spareText = "";
    }
    
    /**
     * Sets the position of the hyperlink.
     * @param firstRow index of the first row
     * @param firstColumn index of the first column 
     * @param lastRow index of the last row
     * @param lastColumn index of the last column
     * @throws RuntimeException when the given range is not valid 
     */
    public void setPosition(int firstRow, int firstColumn, int lastRow, int lastColumn)
    {
        // The whole range is checked before any field is written, so a rejected range leaves the
        // old position in place.
        CellRange.validateRange(firstRow, firstColumn, lastRow, lastColumn);
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }
    
    /**
     * Sets the position of the hyperlink.
     * @param position A cell or cell range reference on which the hyperlink is valid
     * @throws RuntimeException when the given range is not valid 
     */
    public void setPosition(String position)
    {
        // The parsed elements list the column before the row. A single cell gives a one-cell
        // range. These values are stored without the CellRange checks used by the int overload.
        if(Formula.Is2DCellReference(position))
        {
            int elements[] = Formula.get2DCellElements(position);
            firstRow = elements[1];
            firstColumn = elements[0];
            lastRow = elements[1];
            lastColumn = elements[0];
        }
        else if(Formula.Is2DRange(position))
        {
            int elements[] = Formula.get2DRangeElements(position);
            firstRow = elements[1];
            firstColumn = elements[0];
            lastRow = elements[3];
            lastColumn = elements[2];
        }
        else
            throw new RuntimeException("Invalid position! The position must be a cell reference or range.");
    }
    
    /**
     * Returns index of the first row of the hyperlink.
     * @return index of the first row
     */
    public int getFirstRow()
    {
        return firstRow;
    }
    
    /**
     * Sets index of the first row of the hyperlink.
     * @param firstRow index of the first row
     */
    public void setFirstRow(int firstRow)
    {
        // Only this index is checked. Its order against lastRow is not checked here.
        CellRange.validateRowIndex(firstRow);
        this.firstRow = firstRow;
    }
    
    /**
     * Returns index of the last row of the hyperlink.
     * @return index of the last row
     */
    public int getLastRow()
    {
        return lastRow;
    }
    
    /**
     * Sets index of the last row of the hyperlink.
     * @param lastRow index of the last row
     */
    public void setLastRow(int lastRow)
    {
        CellRange.validateRowIndex(lastRow);
        this.lastRow = lastRow;
    }
    
    /**
     * Returns index of the first column of the hyperlink.
     * @return index of the first column
     */
    public int getFirstColumn()
    {
        return firstColumn;
    }
    
    /**
     * Sets index of the first column of the hyperlink.
     * @param firstColumn index of the first column
     */
    public void setFirstColumn(int firstColumn)
    {
        CellRange.validateColumnIndex(firstColumn);
        this.firstColumn = firstColumn;
    }
    
    /**
     * Returns index of the last column of the hyperlink.
     * @return index of the last column
     */
    public int getLastColumn()
    {
        return lastColumn;
    }
    
    /**
     * Sets index of the last column of the hyperlink.
     * @param lastColumn index of the last column
     */
    public void setLastColumn(int lastColumn)
    {
        CellRange.validateColumnIndex(lastColumn);
        this.lastColumn = lastColumn;
    }
    
    /**
     * Returns description of the hyperlink.
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * Sets description of the hyperlink.
     * @param description the description to set
     */
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    /**
     * Returns URL of the hyperlink.
     * @return URL of the hyperlink
     */
    public String getURL()
    {
        return url;
    } 
    
    /**
     * Sets URL of the hyperlink.
     * @param url URL of the hyperlink   
     */
    public void setURL(String url)
    {
        this.url = url;
    }
    
    /**
     * Returns text mark of the hyperlink.
     * @return text mark of the hyperlink
     */
    public String getTextMark()
    {
        return textMark;
    }
    
    /**
     * Sets text mark of the hyperlink.
     * @param textMark text mark of the hyperlink
     */
    public void setTextMark(String textMark)
    {
        this.textMark = textMark;
    }
    
    /**
     * Returns toolTip text.
     * @return toolTip Text
     */
    public String getToolTip()
    {
        return toolTip;
    }
    
    /**
     * Sets toolTip text.
     * @param toolTip Text
     */
    public void setToolTip(String toolTip)
    {
        this.toolTip = toolTip;
    }
    
    /**
     * Returns type of the hyperlink.
     * @return type of the hyperlink
     */
    public String getHyperlinkType()
    {
        return hyperlinkType;
    }
    
    /**
     * Sets type of the hyperlink. 
     * @param hyperlinkType the type to set ("url", "cell", "file", "unc", "nohyperlink" or "unknown")
     * @throws RuntimeException if the given value is not one of these values
     */
    public void setHyperlinkType(String hyperlinkType)
    {
        // Only these six lowercase names are accepted. A null argument throws NullPointerException
        // from equals().
        if(hyperlinkType.equals("url") || hyperlinkType.equals("cell") || hyperlinkType.equals("file") 
                || hyperlinkType.equals("unc") || hyperlinkType.equals("nohyperlink") || hyperlinkType.equals("unknown"))
            this.hyperlinkType = hyperlinkType;
        else
            throw new RuntimeException("Invalid hyperlink type!");
    }
    
    public void setHyperlink(String hyperlinkType, String hyperlink)
    {
        // The type is checked first, so an invalid type throws before url or textMark changes.
        // "nohyperlink" and "unknown" store the address nowhere.
        setHyperlinkType(hyperlinkType);
        // The other target field is not cleared here, so a value it held earlier remains.
        if(hyperlinkType.equals("url"))
            url = hyperlink;
        else if(hyperlinkType.equals("file"))
            url = hyperlink;
        else if(hyperlinkType.equals("unc"))
            url = hyperlink;
        else if(hyperlinkType.equals("cell"))
            textMark = hyperlink;
    }  
}
