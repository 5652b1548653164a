package TelnoLor;

import TelnoLor.Formulas.Util.CellRange;

import java.awt.Color;

/**
 * This class represents comments/notes in ExcelWorkbooks. <br>
 * It supports the following properties: <br>
 * <li>Text
 * <li>Font
 * <li>Size
 * <li>Position 
 */
public class ExcelComment {

	/**
	* Contains the comment text
	*/
	private String text = ""; // The comment text.

	/**
	* Font name
	*/
	private String font = "Arial";

	/**
	* Font size
	*/
	private int fontSize = 9;

	/**
	* Bold font
	*/
	private boolean bold = false; // Bold or not?

	/**
	* italic font
	*/
	private boolean italic = false; // Italic or not?

	/**
	* foreground color
	*/
	private Color foreground = Color.black;

	/**
	* underline mode
	*/
	private int underlineStyle = 0;

	/**
	 * The height of the comment field. <br>
	 * -1 means it has the default height.
	 */
	private int height = -1;

	/**
	 * The width of the comment field.
	 * -1 means it has the default length 
	 */
	private int width = -1;

	/**
	* Horizontal offset
	*/
	private int horizontalOffset = 0;

	/**
	* Vertical offset
	*/
	private int verticalOffset = 0;

	/**
	* Left upper corner row
	*/
	private int leftUpperCornerRow = -1;

	/**
	* Left upper corner column
	*/
	private int leftUpperCornerColumn = -1;

	/**
	* Default Constructor
	*/
	public ExcelComment() {
	}

	/**
	* Constructor
	* @param text text contained in the comment
	*/
	public ExcelComment(String text) {
		// The text is stored as given. Null is not replaced by the empty default.
		setText(text);
	}

	/**
	* Constructor
	* @param text text contained in the comment
	* @param width comment field width
	* @param height comment field height
	*/
	public ExcelComment(String text, int width, int height) {
		setText(text);
		// The size is stored without checks. A value of -1 keeps the default width or height.
		setSize(width, height);
	}

	/**
	* Constructor
	* @param text text contained in the comment
	* @param font font name
	* @param fontSize size of font
	* @param bold use bold font?
	* @param italic use italic font?
	* @param foreground foreground color to use
	*/
	public ExcelComment(String text, String font, int fontSize, boolean bold, boolean italic, Color foreground) {
		setText(text);
		setFont(font);
		// This goes through the setter, so the size is clamped. For example, 0 becomes 1.
		setFontSize(fontSize);
		setBold(bold);
		setItalic(italic);
		setForeground(foreground);
	}

	/**
	* Gets the comment text
	* @return string containing the comment
	*/
	public String getText() {
		return text;
	}

	/**
	* Allows you to set the comment text
	* @param text comment text
	*/
	public void setText(String text) {
		this.text = text;
	}

	/**
	* Sets the upper left corner of the comment
	*
	* @param row row number
	* @param column column number
	* @see CellRange#validateCell(int, int)
	*/
	public void setLeftUpperCorner(int row, int column) {
		// Validation runs before either field is written. A rejected cell leaves the previous
		// corner, or -1/-1 if none was set.
		CellRange.validateCell(row, column);
		this.leftUpperCornerRow = row;
		this.leftUpperCornerColumn = column;
	}

	/**
	 * Sets the upper left corner of the comment <br>
	 * 
	 * @param cellReference valid cell reference
	 */
	public void setLeftUpperCorner(String cellReference) {
		if (Formula.Is2DCellReference(cellReference)) {
			// The elements come back as column, then row. Index 1 is the row and index 0 is the
			// column.
			int[] cellElements = Formula.get2DCellElements(cellReference);
			this.leftUpperCornerRow = cellElements[1];
			this.leftUpperCornerColumn = cellElements[0];
		} else {
			// Only a single cell reference is accepted here; a range is rejected.
			throw new RuntimeException("Invalid position! The position must be a cell reference.");
		}
	}

	/**
	* Gets the upper left corner row
	* @return row number
	*/
	public int getLeftUpperCornerRow() {
		return leftUpperCornerRow;
	}

	/**
	* Gets the upper left corner column
	* @return column number
	*/
	public int getLeftUpperCornerColumn() {
		return leftUpperCornerColumn;
	}

	/**
	 * Sets the upper-left offset from the specified upper-left cell. <br>
	 * Negative values are replaced by 0.
	 * 
	 * @param horizontalOffset horizontal offset
	 * @param verticalOffset vertical offset
	 */
	public void setLeftUpperOffset(int horizontalOffset, int verticalOffset) {
		// Negative offsets are clamped to 0 and the two axes are handled separately. For example,
		// (-3, 5) becomes (0, 5).
		this.horizontalOffset = horizontalOffset < 0 ? 0 : horizontalOffset;
		this.verticalOffset = verticalOffset < 0 ? 0 : verticalOffset;
	}

	/**
	* Sets comment size
	*
	* @param width width
	* @param height height
	*/
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	* Gets comment height
	* @return height
	*/
	public int getHeight() {
		return height;
	}

	/**
	* Gets comment width
	* @return width
	*/
	public int getWidth() {
		return width;
	}

	/**
	* Gets the horizontal offset from left upper corner cell
	* @return horizontal offset
	*/
	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	/**
	* Gets the vertical offset from left upper corner cell
	* @return vertical offset
	*/
	public int getVerticalOffset() {
		return verticalOffset;
	}

	/**
	* Gets the font name
	* @return font Name
	*/
	public String getFont() {
		return font;
	}

	/**
	* Sets the font name
	* @param font name
	*/
	public void setFont(String font) {
		this.font = font;
	}

	/**
	* Gets the font size
	* @return font size
	*/
	public int getFontSize() {
		return fontSize;
	}

	/**
	* Sets the font size, limited to the range 1 to 409
	* @param fontSize size of font
	*/
	public void setFontSize(int fontSize) {
		// The size is clamped, not rejected. For example, 0 becomes 1 and 500 becomes 409.
		if (fontSize < 1) {
			fontSize = 1;
		} else if (fontSize > 409) {
			fontSize = 409;
		}
		
		this.fontSize = fontSize;
	}

	/**
	* Gets the foreground color
	* @return foreground color
	*/
	public Color getForeground() {
		return foreground;
	}

	/**
	* Sets the foreground color
	* @param foreground color
	*/
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	/**
	* Gets the bold mode
	* @return bold mode
	*/
	public boolean IsBold() {
		return bold;
	}

	/**
	* Sets the bold mode
	* @param bold bold mode
	*/
	public void setBold(boolean bold) {
		this.bold = bold;
	}

	/**
	* Gets the italic mode
	* @return italic mode
	*/
	public boolean IsItalic() {
		return italic;
	}

	/**
	* Sets the italic mode
	* @param italic italic mode
	*/
	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	/**
	 * Gets the underline style <br>
	 * 
	 * @return the underline style: 0, 1, 2, 33 or 34
	 */
	public int getUnderlineStyle() {
		return underlineStyle;
	}

	/**
	 * Sets the underline style
	 * 
	 * @param underlineStyle
	 *            value should be one of 0, 1, 2, 33 or 34
	 */
	public void setUnderlineStyle(int underlineStyle) {
		// Only 0, 1, 2, 33 and 34 are accepted. Any other value throws and keeps the previous
		// style.
		if ((underlineStyle >= 0 && underlineStyle <= 2)
				|| underlineStyle == 33
				|| underlineStyle == 34) {
			this.underlineStyle = underlineStyle;
		} else {
			throw new RuntimeException("Invalid underline style!");
		}
	}

	/**
	 * Create a copy of this comment. The upper left corner is not copied.
	 * 
	 * @return identical comment
	 */
	public ExcelComment Clone() {
		if (this == null)
			return null;
		// The copy is built through the setters, so values pass their checks again. The corner is
		// not copied and stays -1/-1, so it must be set again on the copy.
		ExcelComment comment = new ExcelComment();
        comment.setText(getText());
        comment.setSize(getWidth(),getHeight());

        comment.setBold(IsBold());
        comment.setItalic(IsItalic());
        comment.setFont(getFont());
        comment.setFontSize(getFontSize());
        comment.setForeground(getForeground());
        
        comment.setLeftUpperOffset(getHorizontalOffset(),
			getVerticalOffset());

        // The stored style was already checked when set, so copying it here cannot throw.
        comment.setUnderlineStyle(getUnderlineStyle());
		return comment;
	}

	
}
