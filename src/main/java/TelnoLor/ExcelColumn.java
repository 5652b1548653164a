package TelnoLor;

import TelnoLor.Constants.Styles;
import TelnoLor.Util.List;

import java.awt.Color;

/**
 * This class is tied to a column in an Excel spreadsheet. It holds the style applied to the entire column, as well as
 * column properties such as the width, the hidden flag and the outline settings. <br>
 * Every style setter clones the current style before changing it, so a style shared with other objects is left
 * untouched.
 */
public class ExcelColumn 
{

	private List columns;

	/**
	 * A variable to store the current width of the column.
	 */
	private int width = -1;

	/**
	 * Starts as the shared default style. Every setter replaces it with a clone before writing, so
	 * changes made through this column never reach the default or any other holder of the same
	 * style.
	 */
	private ExcelStyle style;

	/**
	 * To know if the column is hidden.
	 */
	protected boolean hide = false;

	private int xfIndex;

	/**
	 * Starts at 0. It is changed only through the protected setter, which stores the value without
	 * a range check.
	 */
	private int outlineLevel = 0;

	boolean collapsed = false;

	/**
	* Constructor
	*/
	public ExcelColumn() {
		columns = new List();
		// This holds the shared default itself, not a copy. That is safe only because every style
		// setter below clones before writing; a setter that wrote directly would change the
		// default for every column still using it.
		style = Styles.STYLE_DEFAULT;
	}

	/**
	 * Returns the dataType of the column.
	 */
	public String getDataType() {
		return style.getDataType();
	}

	/**
	 * Sets the dataType of the column.
	 */
	public void setDataType(String dataType) {
		// The comparison is exact and case-sensitive, so "String" is rejected. A null dataType
		// throws a NullPointerException from equals.
		if (dataType.equals("string") || dataType.equals("numeric") || dataType.equals("date")
				|| dataType.equals("boolean") || dataType.equals("automatic") || dataType.equals("error")) {
			// The clone is taken only after the name is accepted. An invalid name therefore leaves
			// both the current style and any shared style untouched.
			setStyle(style.Clone());
			style.setDataType(dataType);
		} else {
			throw new RuntimeException("Invalid data type!");
		}
	}

	/**
	 * Returns the underline style of this column.
	 */
	public int getUnderlineStyle() {
		return style.getUnderlineStyle();
	}

	/**
	 * Sets the underline style of this column.
	 */
	public void setUnderlineStyle(int underlineStyle) {
		// This is the pattern for every style setter: clone, then change the clone. Removing the
		// clone would also change every other column or cell that holds the same style object.
		setStyle(style.Clone());
		style.setUnderlineStyle(underlineStyle);
	}


	/**
	* Returns the width of the column. -1 means no width has been specified.
	*/
	public int getWidth() {
		return width;
	}

	/**
	 * Sets the width of the column. Values below -1 are raised to -1 and values above 1792 are lowered to 1792.
	 * 
	 * @param width
	 *            the width of the column
	 */
	public void setWidth(int width) {
		
		// Values are clamped, not rejected. For example, -5 becomes -1, which means no width
		// specified, and 2000 becomes 1792. Values from -1 through 1792 are stored unchanged.
		if (width < -1) {
			width = -1;
		}
		else if (width > 1792) {
			width = 1792;
		}
		
		this.width = width;
	}

	/**
	 * Returns the number of entries in the internal list of the column.
	 */
	public int Count() {
		// This counts the entries of the internal list created in the constructor. Nothing in this
		// class adds entries to it.
		return columns.size();
	}

	/**
	 * This returns the live style, not a copy. Changes made to it alter this column directly and
	 * skip the cloning the setters do.
	 */
	public ExcelStyle getStyle() {
		return style;
	}

	/**
	 * The reference is stored as given. Later setters on this column clone it first, but changes
	 * the caller makes to that object afterwards still show in this column until a setter runs.
	 */
	public void setStyle(ExcelStyle style) {
		this.style = style;
	}

	/**
	 * Gets the font size of the column
	 * 
	 */
	public int getFontSize() {
		return style.getFontSize();
	}

	/**
	 * Set the font size of the column
	 * 
	 */
	public void setFontSize(int fontSize) {
		setStyle(style.Clone());
		style.setFontSize(fontSize);
	}

	/**
	 * Gets the font of the column
	 *
	 */
	public String getFont() {
		return style.getFont();
	}

	/**
	 * Sets the font of the column.
	 * 
	 */
	public void setFont(String font) {
		setStyle(style.Clone());
		style.setFont(font);
	}

	/**
	 * Gets whether or not the column style has strikethrough included.
	 */
	public boolean IsStrikethrough() {
		return style.IsStrikethrough();
	}

	/**
	 * Sets whether or not strikethrough formatting should be added to the style.
	 * 
	 */
	public void setStrikethrough(boolean strikethrough) {
		setStyle(style.Clone());
		style.setStrikethrough(strikethrough);
	}

	/**
	 * Returns whether or not the style has subscript included with it
	 * 
	 */
	public boolean IsSubscript() {
		return style.IsSubscript();
	}
	
	/**
	 * Specifies whether or not the column will use subscript text style. Enabling it disables superscript.
	 * 
	 * @param subscript--true
	 *            if subscript style shall be used
	 */
	public void setSubscript(boolean subscript) {
		setStyle(style.Clone());
		// Superscript is cleared only when subscript is turned on. Turning subscript off leaves
		// superscript as it was, so at most one of the two is ever switched on by these setters.
		style.setSubscript(subscript);
		if (subscript) {
			style.setSuperscript(false);
		}
	}

	/**
	 * Returns whether or not the style includes superscript
	 * 
	 */
	public boolean IsSuperscript() {
		return style.IsSuperscript();
	}

	/**
	 * Specifies whether or not the column will use superscript text style. Enabling it disables subscript.
	 * 
	 * @param superscript--true
	 *            if superscript style shall be used
	 */
	public void setSuperscript(boolean superscript) {
		setStyle(style.Clone());
		// This mirrors setSubscript. Enabling superscript clears subscript, and disabling it
		// leaves subscript unchanged.
		style.setSuperscript(superscript);
		if (superscript) {
			style.setSubscript(false);
		}
	}

	/**
	 * Checks to see if the style will text wrap.
	 * 
	 */
	public boolean IsWrap() {
		return style.IsWrap();
	}

	/**
	 * Specifies whether or not the text in the column will auto wrap.
	 * 
	 * @param wrap--true
	 *            if wrap style shall be used
	 */
	public void setWrap(boolean wrap) {
		setStyle(style.Clone());
		style.setWrap(wrap);
	}

	/**
	 * Returns the background color of the column
	 * 
	 */
	public Color getBackground() {
		return style.getBackground();
	}

	/**
	 * Sets the background color of the column.
	 * 
	 */
	public void setBackground(Color background) {
		setStyle(style.Clone());
		style.setBackground(background);
	}

	/**
	 * Returns the font color of the column
	 * 
	 */
	public Color getForeground() {
		return style.getForeground();
	}

	/**
	 * Sets the font color of the column
	 * 
	 */
	public void setForeground(Color foreground) {
		setStyle(style.Clone());
		style.setForeground(foreground);
	}

	/**
	 * Returns whether or not the font is bold.
	 * 
	 */
	public boolean IsBold() {
		return style.IsBold();
	}

	/**
	 * Sets whether or not the text should be bolded for the column
	 * 
	 */
	public void setBold(boolean bold) {
		setStyle(style.Clone());
		style.setBold(bold);
	}

	/**
	 * Returns whether or not the text should be italicized for the column.
	 * 
	 */
	public boolean IsItalic() {
		return style.IsItalic();
	}

	/**
	 * Sets whether or not the text should be italicized for the column.
	 * 
	 */
	public void setItalic(boolean italic) {
		setStyle(style.Clone());
		style.setItalic(italic);
	}

	/**
	 * Gets the horizontal aligment style for the column
	 * 
	 */
	public String getHorizontalAlignment() {
		return style.getHorizontalAlignment();
	}

	/**
	 * Sets the horizontal alignment of the column.
	 * 
	 */
	public void setHorizontalAlignment(String horizontalAlignment) {
		setStyle(style.Clone());
		style.setHorizontalAlignment(horizontalAlignment);
	}

	/**
	 * Gets the vertical aligment style for the column
	 * 
	 */
	public String getVerticalAlignment() {
		return style.getVerticalAlignment();
	}

	/**
	 * Sets the vertical alignment of the column.
	 * 
	 */
	public void setVerticalAlignment(String verticalAlignment) {
		setStyle(style.Clone());
		style.setVerticalAlignment(verticalAlignment);
	}

	/**
	 * Specifies how text in the column is rotated.
	 * 
	 * @param textRotation--the
	 *            text rotation
	 */
	public void setTextRotation(int textRotation) {
		setStyle(style.Clone());
		style.setTextRotation(textRotation);
	}

	/**
	 * Returns the text rotation style for the column
	 * 
	 */
	public int getTextRotation() {
		return style.getTextRotation();
	}


	/**
	 * Returns how far the text is indented.
	 * 
	 */
	public int getIndent() {
		return style.getIndent();
	}

	/**
	 * Sets how far the text is indented.
	 * 
	 */
	public void setIndent(int indent) {
		setStyle(style.Clone());
		style.setIndent(indent);
	}

	/**
	 * Returns the fill pattern of the column.
	 * 
	 */
	public int getPattern() {
		return style.getPattern();
	}

	/**
	 * Sets the fill pattern of the column.
	 * 
	 */
	public void setPattern(int pattern) {
		setStyle(style.Clone());
		style.setPattern(pattern);
	}

	/**
	 * This method will get the pattern color
	 * 
	 */
	public Color getPatternColor() {
		return style.getPatternColor();
	}

	/**
	 * Sets the fill pattern color.
	 * 
	 */
	public void setPatternColor(Color patternColor) {
		setStyle(style.Clone());
		style.setPatternColor(patternColor);
	}

	/**
	 * Gets the format of the column. <br>
	 **/
	public String getFormat() {
		return style.getFormat();
	}

	/**
	 * Sets the format string for the column.
	 * 
	 */
	public void setFormat(String format) {
		setStyle(style.Clone());
		style.setFormat(format);
	}

	/**
	 * Gets the "lock" for the column. The lock only has an effect when the worksheet is protected.
	 * 
	 */
	public boolean IsLocked() {
		return style.IsLocked();
	}

	/**
	 * Sets the "lock" for the column. The lock only has an effect when the worksheet is protected.
	 * 
	 */
	public void setLocked(boolean locked) {
		setStyle(style.Clone());
		style.setLocked(locked);
	}

	/**
	 * Returns the mergeCell flag for the column.
	 * 
	 */
	protected boolean IsMergeCell() {
		return style.IsMergeCell();
	}

	/**
	 * Sets the mergeCell flag for the column.
	 * 
	 */
	protected void setMergeCell(boolean mergeCell) {
		// The merge flag goes through the same clone-then-write path as the public style setters.
		setStyle(style.Clone());
		style.setMergeCell(mergeCell);
	}

	/**
	 * Gets the flag to check if shrinking cell when a column width reduces.
	 * 
	 */
	public boolean IsShrink() {
		return style.IsShrink();
	}

	/**
	 * Set the flag to check if shrinking cell when a column width reduces.
	 * 
	 */
	public void setShrink(boolean shrink) {
		setStyle(style.Clone());
		style.setShrink(shrink);
	}

	/**
	 * Returns the flag that is used to show/hide formula bar when cell is selected and worksheet is protected.
	 * 
	 */
	public boolean IsHiddenFormula() {
		return style.IsHiddenFormula();
	}

	/**
	 * Sets the flag to show/hide formula bar when cell is selected and worksheet is protected.
	 * 
	 */
	public void setHiddenFormula(boolean hiddenFormula) {
		setStyle(style.Clone());
		style.setHiddenFormula(hiddenFormula);
	}


	/**
	 * Sets the styles for the borders on each side.
	 * 
	 */
	public void setBorderStyles(int topStyle, int bottomStyle, int leftStyle, int rightStyle) {
		// One clone covers all four sides, so the sides change together in a single new style
		// object. No range check is done here.
		setStyle(style.Clone());
		style.setTopStyle_Border(topStyle);
		style.setBottomStyle_Border(bottomStyle);
		style.setLeftStyle_Border(leftStyle);
		style.setRightStyle_Border(rightStyle);
	}

	/**
	 * Gets the style for the top border of the column.
	 * 
	 */
	public int getTopStyle_Border() {
		return style.getTopStyle_Border();
	}

	/**
	 * Sets the style for the top border of the column.
	 * 
	 */
	public void setTopStyle_Border(int topStyle) {
		setStyle(style.Clone());
		style.setTopStyle_Border(topStyle);
	}

	/**
	 * Gets the style for the bottom border of the column.
	 */
	public int getBottomStyle_Border() {
		return style.getBottomStyle_Border();
	}

	/**
	 * Sets the style for the bottom border of the column.
	 * 
	 */
	public void setBottomStyle_Border(int bottomStyle) {
		setStyle(style.Clone());
		style.setBottomStyle_Border(bottomStyle);
	}

	/**
	 * Gets the style for the left border of the column
	 * 
	 */
	public int getLeftStyle_Border() {
		return style.getLeftStyle_Border();
	}

	/**
	 * Sets the style for the left border of the column.
	 * 
	 */
	public void setLeftStyle_Border(int leftStyle) {
		setStyle(style.Clone());
		style.setLeftStyle_Border(leftStyle);
	}

	/**
	 * Gets the style for the right border of the column.
	 * 
	 */
	public int getRightStyle_Border() {
		return style.getRightStyle_Border();
	}

	/**
	 * Sets the style for the right border of the column.
	 * 
	 */
	public void setRightStyle_Border(int rightStyle) {
		setStyle(style.Clone());
		style.setRightStyle_Border(rightStyle);
	}

	/**
	 * Sets the colors for the border
	 * 
	 */
	public void setBorderColors(Color topColor, Color bottomColor, Color leftColor, Color rightColor) {
		// One clone covers all four colors. Null colors are passed on to the style as given.
		setStyle(style.Clone());
		style.setTopColor_Border(topColor);
		style.setBottomColor_Border(bottomColor);
		style.setLeftColor_Border(leftColor);
		style.setRightColor_Border(rightColor);
	}

	/**
	 * Gets the color of the top border
	 * 
	 */
	public Color getTopColor_Border() {
		return style.getTopColor_Border();
	}

	/**
	 * Set the color for the top border of the column.
	 * 
	 */
	public void setTopColor_Border(Color topColor) {
		setStyle(style.Clone());
		style.setTopColor_Border(topColor);
	}

	/**
	 * Gets the color of the bottom border of the column.
	 */
	public Color getBottomColor_Border() {
		return style.getBottomColor_Border();
	}

	/**
	 * Sets the color for the bottom border of the column.
	 * 
	 */
	public void setBottomColor_Border(Color bottomColor) {
		setStyle(style.Clone());
		style.setBottomColor_Border(bottomColor);
	}

	/**
	 * Gets the left border color.
	 * 
	 */
	public Color getLeftColor_Border() {
		return style.getLeftColor_Border();
	}

	/**
	 * Set the left border color
	 * 
	 */
	public void setLeftColor_Border(Color leftColor) {
		setStyle(style.Clone());
		style.setLeftColor_Border(leftColor);
	}

	/**
	 * Gets the color of the right border
	 * 
	 */
	public Color getRightColor_Border() {
		return style.getRightColor_Border();
	}

	/**
	 * Sets the color for the right border
	 * 
	 */
	public void setRightColor_Border(Color rightColor) {
		setStyle(style.Clone());
		style.setRightColor_Border(rightColor);
	}

	protected int getXF() {
		return xfIndex;
	}

	protected void setXF(int xfIndex) {
		this.xfIndex = xfIndex;
	}

	/**
	 * Checks if the column is hidden.
	 */
	public boolean IsHiddenColumn() {
		return hide;
	}

	/**
	 * Hides or shows the column.
	 */
	public void setHiddenColumn(boolean hide) {
		// The hidden flag belongs to the column, not the style, so it is stored without cloning.
		this.hide = hide;
	}

	protected int getOutlineLevel() {
		return outlineLevel;
	}

	protected void setOutlineLevel(int outlineLevel) {
		this.outlineLevel = outlineLevel;
	}

	protected boolean IsCollapsed() {
		return collapsed;
	}

	/**
	 * The collapsed flag is stored as given and is independent of the outline level.
	 */
	protected void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

}
