/*
 * Holds one spreadsheet cell: its text value, a style, an optional comment and a cached formula
 * result. Each style setter first replaces the style with style.Clone() and then changes it, so
 * the object the cell held before is not the one modified; the constructor starts every cell on
 * the shared Styles.STYLE_DEFAULT. setValue and setHTMLValue store new text and clear the cached
 * result and parsed expression. calculateFormula then parses and evaluates formula text and caches
 * the result. For array formulas it picks the element of a matrix or range result that matches
 * this cell's position.
 */
package TelnoLor;

import TelnoLor.Constants.Styles;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.MatrixValue;
import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Util.StringConversion;

import java.awt.Color;

/**
 * The representation of an excel cell containing the style and the value. When
 * you interact with a workbook you often need to manipulate cells an example of
 * manipulation could be :
 *
 * <pre>
 * ExcelCell cell = spreadSheet.getCellAt(row, col);
 *
 * if (cell.IsBold()) {
 * 	cell.setItalic(true);
 * }
 * </pre>
 *
 * 
 */
public class ExcelCell {
	// when constructed, it is always set to an empty string
	private String value;
	/**
	 * Explicit data type; while null, getDataType falls back to the style's data type.
	 */
	private String dataType;
	/**
	 * Cached evaluation result; null means not yet calculated, and calculateFormula only
	 * recomputes when it is null or reset is true.
	 */
	private FormulaValue formulaResult;
	/**
	 * When true, matrix or range results are indexed by this cell's position inside its array
	 * formula range instead of being reduced to a single value.
	 */
	private boolean arrayFormula = false;
	/**
	 * Marks the value as HTML markup: getValue then returns only the first formatting run's text,
	 * and containsFormula reports false.
	 */
	private boolean htmlUsed = false;

	private ExcelStyle style;
	private int xf;

	private ExcelComment comment;

	/**
	 * Cleared whenever the value changes, so it never describes older text.
	 */
	private String parsedExpression;

	/**
	 * Default constructor. Creates an empty cell with the default style.
	 */
	public ExcelCell() {
		// Starts as an empty string, and the value setters turn null into "", so the stored value
		// stays non-null.
		this.value = "";
		this.formulaResult = null;
		this.style = Styles.STYLE_DEFAULT;
	}

	public ExcelStyle getStyle() {
		return style;
	}

	public void setStyle(ExcelStyle style) {
		this.style = style;
	}

	public int getFontSize() {
		return style.getFontSize();
	}

	public void setFontSize(int fontSize) {
		// Cloning before the change keeps it off the previous style object, which the constructor
		// sets to Styles.STYLE_DEFAULT.
		this.setStyle(style.Clone());
		style.setFontSize(fontSize);
	}

	public String getFont() {
		return style.getFont();
	}

	public void setFont(String font) {
		this.setStyle(style.Clone());
		style.setFont(font);
	}

	public boolean IsWrap() {
		return style.IsWrap();
	}

	public void setWrap(boolean b) {
		this.setStyle(style.Clone());
		style.setWrap(b);
	}

	public int getUnderlineStyle() {
		return style.getUnderlineStyle();
	}

	public void setUnderlineStyle(int underlineStyle) {
		this.setStyle(style.Clone());
		style.setUnderlineStyle(underlineStyle);
	}

	public boolean IsStrikethrough() {
		return style.IsStrikethrough();
	}

	public void setStrikethrough(boolean strikethrough) {
		this.setStyle(style.Clone());
		style.setStrikethrough(strikethrough);
	}

	public boolean IsSubscript() {
		return style.IsSubscript();
	}

	public void setSubscript(boolean subscript) {
		this.setStyle(style.Clone());
		style.setSubscript(subscript);
		// Subscript and superscript are kept exclusive: turning one on switches the other off, but
		// turning it off leaves the other alone.
		if (subscript)
			style.setSuperscript(false);
	}

	public boolean IsSuperscript() {
		return style.IsSuperscript();
	}

	public void setSuperscript(boolean superscript) {
		this.setStyle(style.Clone());
		style.setSuperscript(superscript);
		if (superscript)
			style.setSubscript(false);
	}

	public Color getBackground() {
		return style.getBackground();
	}

	public void setBackground(Color background) {
		this.setStyle(style.Clone());
		style.setBackground(background);
	}

	public Color getForeground() {
		return style.getForeground();
	}

	public void setForeground(Color foreground) {
		this.setStyle(style.Clone());
		style.setForeground(foreground);
	}

	protected boolean IsArrayFormula() {
		return arrayFormula;
	}

	protected void setArrayFormulaFlag(boolean isArray) {
		arrayFormula = isArray; 
	}

	public boolean IsBold() {
		return style.IsBold();
	}

	public void setBold(boolean bold) {
		this.setStyle(style.Clone());
		style.setBold(bold);
	}

	public boolean IsItalic() {
		return style.IsItalic();
	}

	public void setItalic(boolean italic) {
		this.setStyle(style.Clone());
		style.setItalic(italic);
	}

	public String getHorizontalAlignment() {
		return style.getHorizontalAlignment();
	}

	public void setHorizontalAlignment(String alignment) {
		this.setStyle(style.Clone());
		style.setHorizontalAlignment(alignment);
	}

	public String getVerticalAlignment() {
		return style.getVerticalAlignment();
	}

	public void setVerticalAlignment(String alignment) {
		this.setStyle(style.Clone());
		style.setVerticalAlignment(alignment);
	}

	public int getTextRotation() {
		return style.getTextRotation();
	}

	public void setTextRotation(int angle) {
		this.setStyle(style.Clone());
		style.setTextRotation(angle);
	}

	public int getIndent() {
		return style.getIndent();
	}

	public void setIndent(int indent) {
		this.setStyle(style.Clone());
		style.setIndent(indent);
	}

	public int getPattern() {
		return style.getPattern();
	}

	public void setPattern(int pattern) {
		this.setStyle(style.Clone());
		style.setPattern(pattern);
	}

	public Color getPatternColor() {
		return style.getPatternColor();
	}

	public void setPatternColor(Color color) {
		this.setStyle(style.Clone());
		style.setPatternColor(color);
	}

	public String getFormat() {
		return style.getFormat();
	}

	public void setFormat(String format) {
		this.setStyle(style.Clone());
		style.setFormat(format);
	}

	/** 
	 * Returns the value of the cell. For an HTML-formatted cell,
	 * the text of its first formatting run is returned.
	 * @return the value of the cell
	 */
	public String getValue() {
		if( value == null )
			return value;
		if( htmlUsed )
			return StringConversion.getFormattingRuns(value,getStyle(),true).elementAt(0).toString();
		return value;
	}
	
	/**
	 * Returns the HTML-formatted value of the cell.
	 */
	public String getHTMLValue() {
			// Returns the stored text unchanged, including any markup set through setHTMLValue.
			return value;	
	}
	
	/**
	 * Sets the cell value. For a date cell with the General format,
	 * a matching date format is detected from the value.
	 * @param s - cell value as a String
	 */
	public void setValue(String s) {
		// replace null values with empty string
		if (s == null)
			s = "";
		// Format detection only runs while the effective type is date and the format is still
		// General; the "No matching pattern." sentinel leaves General in place.
		if ("date".equals(getDataType()) && "General".equals(getFormat())) {
			String format = DateConverter.detectFormat(s);
			if (!(format.equals("No matching pattern.")))
				setFormat(format);
		}
		this.value = s;
		// Dropping the parsed expression and cached result forces the next calculateFormula to
		// evaluate the new text.
		parsedExpression = null;
		formulaResult = null;
		htmlUsed = false;
	}
	
	/**
	 * Sets the HTML value of the cell. 
	 */
	public void setHTMLValue(String htmlvalue) {
		if (htmlvalue == null)
			htmlvalue = "";
		if ("date".equals(getDataType()) && "General".equals(getFormat())) {
			String format = DateConverter.detectFormat(htmlvalue);
			if (!(format.equals("No matching pattern.")))
				setFormat(format);
		}
		this.value = htmlvalue;
		parsedExpression = null;
		formulaResult = null;
		// Same steps as setValue, except the value is flagged as HTML.
		htmlUsed = true;
	}

	protected boolean IsHTMLUsed() {
		return htmlUsed;
	}

	protected void setHTMLUsed(boolean b) {
		htmlUsed = b;
	}

	protected FormulaValue getFormulaResult() {
		// An uncalculated cell reports an N/A error instead of null, so getFormulaResultValue
		// always has a string to return.
		if (formulaResult == null)
			return new ErrorValue(ErrorValue.NA_STRING);
		return formulaResult;
	}

	/**
	 *
	 * @return cell formula result in string format
	 */
	public String getFormulaResultValue() {
		return this.getFormulaResult().toString();
	}

	protected String getParsedExpression() {
		return parsedExpression;
	}

	protected void setParsedExpression(String st) {
		parsedExpression = st;
	}

	public String getDataType() {
		if (dataType == null)
			return style.getDataType();
		return dataType;
	}

	public void setDataType(String newDataType) {
		// A null type resets the style's data type to automatic.
		if (newDataType == null) {
			this.setStyle(style.Clone());
			style.setDataType("automatic");
		} else if (newDataType.equals("string") || newDataType.equals("numeric")
				|| newDataType.equals("date") || newDataType.equals("boolean")
				|| newDataType.equals("automatic")
				|| newDataType.equals("error")) {
			// Switching to date on a non-empty cell with General format detects a date format from
			// the existing value, as setValue does.
			if (newDataType.equals("date") && "General".equals(getFormat())
					&& getValue().length() != 0) {
				String format = DateConverter
						.detectFormat(getValue());
				if (!(format.equals("No matching pattern.")))
					setFormat(format);
			}
			dataType = newDataType;
		} else
			throw new RuntimeException("Invalid data type!");
	}

	public boolean IsLocked() {
		return style.IsLocked();
	}

	public void setLocked(boolean locked) {
		this.setStyle(style.Clone());
		style.setLocked(locked);
	}

	protected boolean IsMergeCell() {
		return style.IsMergeCell();
	}

	public boolean IsShrink() {
		return style.IsShrink();
	}

	public void setShrink(boolean shrink) {
		this.setStyle(style.Clone());
		style.setShrink(shrink);
	}

	public boolean IsHiddenFormula() {
		return style.IsHiddenFormula();
	}

	public void setHiddenFormula(boolean hiddenFormula) {
		this.setStyle(style.Clone());
		style.setHiddenFormula(hiddenFormula);
	}

	protected int getXF() {
		return xf;
	}

	protected void setXF(int xf) {
		this.xf = xf;
	}

	public ExcelComment getComment() {
		return comment;
	}

	public void setComment(ExcelComment comment) {
		this.comment = comment;
	}

	public void setComment(String s) {
		setComment(new ExcelComment(s));
	}

	public void setComment(String s, int row, int col) {
		setComment(new ExcelComment(s, row, col));
	}

	public void setComment(String s, String font, int fontSize, boolean bold, boolean italic, Color foreground) {
		setComment(new ExcelComment(s, font, fontSize, bold, italic, foreground));
	}

	public void setBorderStyles(int topStyle, int bottomStyle, int leftStyle, int rightStyle) {
		this.setStyle(style.Clone());
		style.setTopStyle_Border(topStyle);
		style.setBottomStyle_Border(bottomStyle);
		style.setLeftStyle_Border(leftStyle);
		style.setRightStyle_Border(rightStyle);
	}

	public int getTopStyle_Border() {
		return style.getTopStyle_Border();
	}

	public void setTopStyle_Border(int topStyle) {
		this.setStyle(style.Clone());
		style.setTopStyle_Border(topStyle);
	}

	public int getBottomStyle_Border() {
		return style.getBottomStyle_Border();
	}

	public void setBottomStyle_Border(int bottomStyle) {
		this.setStyle(style.Clone());
		style.setBottomStyle_Border(bottomStyle);
	}

	public int getLeftStyle_Border() {
		return style.getLeftStyle_Border();
	}

	public void setLeftStyle_Border(int leftStyle) {
		this.setStyle(style.Clone());
		style.setLeftStyle_Border(leftStyle);
	}

	public int getRightStyle_Border() {
		return style.getRightStyle_Border();
	}

	public void setRightStyle_Border(int rightStyle) {
		this.setStyle(style.Clone());
		style.setRightStyle_Border(rightStyle);
	}

	public void setBorderColors(Color topColor, Color bottomColor, Color leftColor, Color rightColor) {
		this.setStyle(style.Clone());
		style.setTopColor_Border(topColor);
		style.setBottomColor_Border(bottomColor);
		style.setLeftColor_Border(leftColor);
		style.setRightColor_Border(rightColor);
	}

	public Color getTopColor_Border() {
		return style.getTopColor_Border();
	}

	public void setTopColor_Border(Color topColor) {
		this.setStyle(style.Clone());
		style.setTopColor_Border(topColor);
	}

	public Color getBottomColor_Border() {
		return style.getBottomColor_Border();
	}

	public void setBottomColor_Border(Color bottomColor) {
		this.setStyle(style.Clone());
		style.setBottomColor_Border(bottomColor);
	}

	public Color getLeftColor_Border() {
		return style.getLeftColor_Border();
	}

	public void setLeftColor_Border(Color leftColor) {
		this.setStyle(style.Clone());
		style.setLeftColor_Border(leftColor);
	}

	public Color getRightColor_Border() {
		return style.getRightColor_Border();
	}

	public void setRightColor_Border(Color rightColor) {
		this.setStyle(style.Clone());
		style.setRightColor_Border(rightColor);
	}

	public ExcelCell Clone() {
		if (this == null)
			return null;
		ExcelCell nouveau = new ExcelCell();
		// Only the style, the comment and the value as returned by getValue reach the copy.
		// dataType, the array and HTML flags and the cached result start at their defaults, so the
		// copy recalculates.
		nouveau.setStyle(this.getStyle().Clone());
		if (this.getComment() != null)
			nouveau.setComment(this.getComment().Clone());
		nouveau.setValue(this.getValue());
		return nouveau;
	}

	public boolean containsFormula() {
		if (this.getValue() == null)
			return false;
		// HTML cells are never treated as formulas, even if their text starts with "=".
		if (this.IsHTMLUsed()) {
			return false;
		}
		// Text counts as a formula only with a leading "=" and a null or automatic data type; for
		// example, "=A1" typed as string stays literal text.
		return (this.getValue().startsWith("=")) && ((this.getDataType() == null) || "automatic".equals(this.getDataType()));
	}

	public FormulaValue calculateFormula(ExcelDocument doc,
			ExcelWorksheet calcSheet, ExcelWorksheet formulaSheet, int calcRow,
			int calcCol, int currRow, int currCol, boolean reset) {

		// A cached result is reused unless reset is passed; an exception result cached below is
		// also kept until reset.
		if (containsFormula() && ((formulaResult == null) || reset)) {
			try {
				Formula currentFormula = new Formula(doc);
				// The leading "=" is stripped before parsing against the calculation and formula
				// sheets at currRow, currCol.
				FormulaFunction parent = currentFormula.getFunction(getValue().substring(1), calcSheet, formulaSheet, currRow, currCol);
				// Records the parsed function's R1C1 text on the calculation sheet at the
				// formula's position.
				calcSheet.addR1C1FormulaAt(currRow, currCol, parent.toFormulaString(true));
				// The static calculation position is set to calcRow/calcCol just before
				// evaluate(); it can differ from currRow/currCol, where the formula text sits.
				FormulaFunction.setCurrentRow(calcRow);
				FormulaFunction.setCurrentCol(calcCol);
				formulaResult = (FormulaValue) parent.evaluate();
				String value = parent.getParent().getPrefix();
				// A non-empty, non-General prefix from the parsed function becomes the cell format
				// only while the cell's own format is still General, so an explicit format wins.
				if (!value.equals("") && !value.equals("General") && this.getFormat().equals("General")) {
					this.setFormat(value);
				}
				if (formulaResult instanceof MatrixValue) {
							if (IsArrayFormula() == false) {
								// Outside an array formula a matrix result collapses to its
								// top-left element.
								formulaResult = ((MatrixValue) formulaResult).getCells()[0][0];
							} else {
								MatrixValue mv = (MatrixValue) formulaResult;
								// Inside an array formula the element matching this cell's offset
								// in the array range is chosen.
								ExcelArrayFormula arrayFormula = calcSheet.esd_getArrayFormulaAt(calcRow, calcCol);
								formulaResult = getArrayElementResult(arrayFormula, mv, calcRow, calcCol);
							}
				} else if (formulaResult instanceof CellRange) {

						if (IsArrayFormula())
						{
							// A range result is first turned into a matrix so it follows the same
							// offset logic as matrix results.
							MatrixValue mv =  ((CellRange) formulaResult).toArrayValue(null);
							ExcelArrayFormula arrayFormula = calcSheet.esd_getArrayFormulaAt(calcRow, calcCol);
							formulaResult = getArrayElementResult(arrayFormula, mv, calcRow, calcCol);
						}
						else
						{
						   // Outside an array formula a single-cell range yields that cell's
						   // value; a larger range becomes a #VALUE error.
						   if(((CellRange) formulaResult).isSingleCell())
							{
							formulaResult = ((CellRange) formulaResult).getSingleValue();
							}
						   else
						   {
							formulaResult = new ErrorValue(ErrorValue.VALUE_STRING);
						   }
						}
				 }

			} catch (Exception e) {
				System.out.println("\nError processing formula: " + getValue());
				System.out.println(e.getMessage() + "\n");
				// The failure is printed and cached as a #VALUE error carrying the exception
				// message, so later calls without reset return it rather than re-parsing.
				formulaResult = new ErrorValue(e.getMessage(),ErrorValue.VALUE_STRING,true);

			}

		}
		// Goes through getFormulaResult so a non-formula cell with no cached result yields N/A.
		return getFormulaResult();
	}

	/**
	 * Returns the element of an array formula result that corresponds to the given cell
	 * @return the matching element, or an N/A error value if the cell lies outside the result
	 */
	private FormulaValue getArrayElementResult(ExcelArrayFormula arrayFormula, MatrixValue mv, int row, int col)
	{
		FormulaValue val = null;
		// Offsets of the cell within the array range. Example: a range starting at row 4, column 2
		// and a cell at row 5, column 3 give rrow 1, ccol 1.
		int rrow = row - arrayFormula.getFirstRow();
		int ccol = col - arrayFormula.getFirstColumn();

		// A 1x1 result fills every cell of the range, a one-row result repeats down each row, and
		// a one-column result repeats across each column. In the example above, a 1x3 result has
		// rrow forced to 0, so the cell gets cells[0][1].
		if(mv.getRows() == 1 && mv.getCols() == 1){
			rrow = 0; ccol = 0;
		}
		else if(mv.getRows() == 1){
			rrow = 0;
		}
		else if(mv.getCols() == 1)
		{
			ccol = 0;
		}

		// Offsets beyond the result give N/A. Example: a 2x2 result in a 3x3 range gives rrow 2
		// for the third row, which exceeds the last index 1.
		if(rrow < 0 || rrow > mv.getRows() - 1 || ccol < 0 || ccol > mv.getCols() - 1)
			val =  new ErrorValue(ErrorValue.NA_STRING);
		else val = mv.getCells()[rrow][ccol];

		return val;
	}
}
