package TelnoLor;

import java.awt.Color;

/**
 * This class represents a condition in a conditional formatting.
 */
public class ExcelCondition {

	/**
	 * The condition type, either 1 or 2.
	 */
	private int conditionType;

	/** The operator used in the condition. */
	private int operator;

	/** The formula (or single value) used in the condition. */
	private String firstFormula;
	
	/**
	 * The second formula (or single value) used in the condition.
	 */
	private String secondFormula;

	/** If the style for the font bold/italic properties is specified. */
	private boolean fontBoldItalicModified;

	/** If the style for the font underline property is specified. */
	private boolean fontUnderlineModified;

	/** If the style for the font strikethrough property is specified. */
	private boolean fontStrikethroughModified;

	/** If the style for the font color is specified. */
	private boolean fontColorModified;
	
	/** The font color used in the format. */
	private Color foreground;

	/** Is the font bold or not? */
	private boolean bold;

	/** Is the font italic or is it not? */
	private boolean italic;

	/** The font underline style used in the format. */
	private int underlineStyle;

	/** Is the font strikethrough or not? */
	private boolean strikethrough;

	/** If the style for the left border is specified. */
	private boolean leftBorderModified;

	/** If the style for the right border is specified. */
	private boolean rightBorderModified;

	/** If the style for the top border is specified. */
	private boolean topBorderModified;

	/** If the style for the bottom border is specified. */
	private boolean bottomBorderModified;
	
	/** Defaults to 0. */
    private int topBorderStyle = 0;
	
    /** Defaults to 0. */
    private int bottomBorderStyle = 0;
	
    /** Defaults to 0. */
    private int leftBorderStyle = 0;
	
    /** Defaults to 0. */
    private int rightBorderStyle = 0;
	
	/** The top border color used in the format. */
	private Color topBorderColor = Color.black;
    
	/** The bottom border color used in the format. */
    private Color bottomBorderColor = Color.black;
	
    /** The left border color used in the format. */
    private Color leftBorderColor = Color.black;
    
    /** The right border color used in the format. */
    private Color rightBorderColor = Color.black;
    
    /** If the style for the background is specified. */
	private boolean backgroundModified;
    
	/** The background color used in the format. */
    private Color background;

    /**
     * Creates a new ExcelCondition object.
     * The condition type and the operator are set to 1. 
     * Two formulas are set as empty strings. 
     */
    public ExcelCondition() {
		// Type 1 and operator 1 are the defaults. Empty formulas are valid because the formula
		// setters accept an empty string without "=".
		this.conditionType = 1;
		this.operator = 1;
		this.firstFormula = "";
		this.secondFormula = "";
		// Every Modified flag starts false, so a new condition reports no property as specified.
		// The strikethrough flag is false by the field's default value.
		this.fontBoldItalicModified = false;
		this.fontBoldItalicModified = false;
		this.fontUnderlineModified = false;
		this.fontColorModified = false;
		// Defaults are written straight to the fields and not through the setters, so the matching
		// Modified flags stay false.
		this.foreground = Color.black;
		this.bold = false;
		this.italic = false;
		this.underlineStyle = 0;
		this.strikethrough = false;
		this.leftBorderModified = false;
		this.rightBorderModified = false;
		this.topBorderModified = false;
		this.bottomBorderModified = false;
		this.backgroundModified = false;
		this.background = Color.white;
	}
    
    /**
     * Creates a new ExcelCondition object with condition type 1.
     * 
     * @param operator the operator used in the condition.
     * @param firstFormula the first formula to be used in the condition.
     * @param secondFormula the second formula to be used in the condition.
     */
    public ExcelCondition(int operator, 
		    			  String firstFormula, 
		    			  String secondFormula) {
		// The validating setters are used here. An operator outside 0 to 8 throws, as does a
		// non-empty formula without "=". A null formula throws a NullPointerException from
		// length().
		setConditionType(1);
		setOperator(operator);
		setFirstFormula(firstFormula);
		setSecondFormula(secondFormula);
		this.fontBoldItalicModified = false;
		this.fontBoldItalicModified = false;
		this.fontUnderlineModified = false;
		this.fontColorModified = false;
		this.foreground = Color.black;
		this.bold = false;
		this.italic = false;
		this.underlineStyle = 0;
		this.strikethrough = false;
		this.leftBorderModified = false;
		this.rightBorderModified = false;
		this.topBorderModified = false;
		this.bottomBorderModified = false;
		this.backgroundModified = false;
		this.background = Color.white;
	}
    
    /**
     * Creates a new ExcelCondition object with condition type 1.
     * 
     * @param operator the operator used in the condition.
     * @param firstFormula the first formula to be used in the condition.
     * @param secondFormula the second formula to be used in the condition.
     * @param background the background color.
     */
	public ExcelCondition(int operator, 
				          String firstFormula, 
				          String secondFormula, 
				          Color background) {
		setConditionType(1);
		setOperator(operator);
		setFirstFormula(firstFormula);
		setSecondFormula(secondFormula);
		this.fontBoldItalicModified = false;
		this.fontBoldItalicModified = false;
		this.fontUnderlineModified = false;
		this.fontColorModified = false;
		this.foreground = Color.black;
		this.bold = false;
		this.italic = false;
		this.underlineStyle = 0;
		this.strikethrough = false;
		this.leftBorderModified = false;
		this.rightBorderModified = false;
		this.topBorderModified = false;
		this.bottomBorderModified = false;
		this.backgroundModified = false;
		// This must come after backgroundModified is set to false above, because the setter sets
		// it to true. In the reverse order the background would be stored but reported as not
		// specified.
		setBackground(background);
	}
    
	/**
	 * Creates a new ExcelCondition object with condition type 1.
	 * 
	 * @param operator the operator used in the condition.
	 * @param firstFormula the first formula to be used in the condition.
	 * @param secondFormula the second formula to be used in the condition.
	 * @param bold is the font bold or not.
	 * @param italic is the font italic or not.
	 * @param foreground the font color.
	 */
	public ExcelCondition(int operator, 
						  String firstFormula, 
						  String secondFormula,  
						  boolean bold, 
						  boolean italic, 
						  Color foreground) {
		setConditionType(1);
		setOperator(operator);
		setFirstFormula(firstFormula);
		setSecondFormula(secondFormula);
		this.fontBoldItalicModified = false;
		this.fontBoldItalicModified = false;
		this.fontUnderlineModified = false;
		this.fontColorModified = false;
		// These setters set fontColorModified and fontBoldItalicModified to true. They must run
		// after those flags are reset to false above, or the reset would erase them.
		setForeground(foreground);
		setBold(bold);
		setItalic(italic);
		this.underlineStyle = 0;
		this.strikethrough = false;
		this.leftBorderModified = false;
		this.rightBorderModified = false;
		this.topBorderModified = false;
		this.bottomBorderModified = false;
		this.backgroundModified = false;
		this.background = Color.white;
	}
	
	/**
	 * Creates a new ExcelCondition object with condition type 1.
	 * 
	 * @param operator the operator used in the condition.
	 * @param firstFormula the first formula to be used in the condition.
	 * @param secondFormula the second formula to be used in the condition.
	 * @param bold is the font bold or not.
	 * @param italic is the font italic or not.
	 * @param foreground the font color.
	 * @param background the background color.
	 */
	public ExcelCondition(int operator, 
						  String firstFormula, 
						  String secondFormula, 
						  boolean bold, 
						  boolean italic, 
						  Color foreground, 
						  Color background) {
		setConditionType(1);
		setOperator(operator);
		setFirstFormula(firstFormula);
		setSecondFormula(secondFormula);
		this.fontBoldItalicModified = false;
		this.fontBoldItalicModified = false;
		this.fontUnderlineModified = false;
		this.fontColorModified = false;
		setForeground(foreground);
		setBold(bold);
		setItalic(italic);
		this.underlineStyle = 0;
		this.strikethrough = false;
		this.leftBorderModified = false;
		this.rightBorderModified = false;
		this.topBorderModified = false;
		this.bottomBorderModified = false;
		this.backgroundModified = false;
		// The background is set last so that backgroundModified, reset just above, ends up true.
		setBackground(background);
	}
	
	/**
	 * Returns true if the font underline style is modified.
	 * 
	 * @return true if the font underline style is modified
	 */
	public boolean IsFontUnderlineModified() {
		return fontUnderlineModified;
	}
	
	/**
	 * Returns true if the font bold or italic property is modified.
	 * 
	 * @return true if the font bold or italic property is modified
	 */
	public boolean IsFontBoldItalicModified() {
		return fontBoldItalicModified; 
	}
	
	/**
	 * Returns true if the font strikethrough property is modified.
	 * 
	 * @return true if the font strikethrough property is modified
	 */
	public boolean IsFontStrikethroughModified() {
		return fontStrikethroughModified; 
	}
	
	/**
	 * Returns true if the font color is modified.
	 * 
	 * @return true if the font color is modified
	 */
	public boolean IsFontColorModified() {
		return fontColorModified; 
	}
	
	/**
	 * Clear the font settings.
	 */
	public void clearFontSettings() {
			// Only the flags are reset. The getters still return the last colors and styles, and
			// any later font setter sets its flag again.
			fontUnderlineModified = false;
			fontBoldItalicModified = false;
			fontStrikethroughModified = false;
			fontColorModified = false;
	}
	
	/**
	 * Returns true if the border on the left is modified.
	 * 
	 * @return true if the border on the left is modified
	 */
	public boolean IsLeftBorderModified() {
		return leftBorderModified;
	}
	
	/**
	 * Returns true if the border on the right is modified.
	 * 
	 * @return true if the border on the right is modified
	 */
	public boolean IsRightBorderModified() {
		return rightBorderModified;
	}
	
	/**
	 * Returns true if the border on the top is modified.
	 * 
	 * @return true if the border on the top is modified
	 */
	public boolean IsTopBorderModified() {
		return topBorderModified;
	}
	
	/**
	 * Returns true if the border on the bottom is modified.
	 * 
	 * @return true if the border on the bottom is modified
	 */
	public boolean IsBottomBorderModified() {
		return bottomBorderModified;
	}
	
	/**
	 * Clear the border settings.
	 */
	public void clearBorderSettings() {
			// There is one flag per side, covering both the style and the color of that side.
			// Clearing it affects both, and the stored values remain.
			leftBorderModified = false;
			rightBorderModified = false;
			topBorderModified = false;
			bottomBorderModified = false;
	}
	
	/**
	 * Returns true if the background properties are modified.
	 * 
	 * @return true if the background properties are modified
	 */
	public boolean IsBackgroundModified() {
		return backgroundModified; 
	}
	
	/**
	 * Clear the background settings.
	 */
	public void clearBackgroundSettings() {
		// The stored background color is kept; only the flag is reset.
		backgroundModified = false;
	}
	
	/**
	 * Get the type for this formatting condition.
	 * 
	 */
	public int getConditionType() {
		return conditionType;
	}

	/**
	 * Set the type for this formatting condition. Valid values are 1 and 2.
	 * 
	 */
	public void setConditionType(int conditionType) {
		// The range is 1 to 2 inclusive. Other values throw, and the previous type is kept.
		if (conditionType >= 1
			&& conditionType <= 2) {
			this.conditionType = conditionType;
		} else {
			throw new RuntimeException("Invalid condition type!");
		}
	}

	/**
	 * Get the operator used in the condition.
	 * 
	 */
	public int getOperator() {
		return operator;
	}

	/**
	 * Set the operator used in the condition. Valid values are 0 to 8.
	 * 
	 */
	public void setOperator(int operator) {
		// The range is 0 to 8 inclusive. Other values throw, and the previous operator is kept.
		if (operator >= 0
			&& operator <= 8) {
			this.operator = operator;
		} else {
			throw new RuntimeException("Invalid operator!");
		}
	}

	/**
	 * Get the first formula used in the condition.
	 * 
	 */
	public String getFirstFormula() {
		return firstFormula;
	}

	/**
	 * Set the first formula used in the condition. A non-empty formula must start with "=".
	 * 
	 */
	public void setFirstFormula(String firstFormula) {
		// An empty string is stored as is. A non-empty value must begin with "=": for example,
		// "=A1>5" is accepted and "A1>5" throws. Null throws a NullPointerException.
		if (firstFormula.length() > 0) {
			if (firstFormula.startsWith("=")) {
				this.firstFormula = firstFormula;
			} else {
				throw new RuntimeException("Invalid formula! A formula must start with = sign.");
			}
		} else {
			this.firstFormula = firstFormula;
		}
	}

	/**
	 * Get the second formula used in the condition.
	 * 
	 */
	public String getSecondFormula() {
		return secondFormula;
	}

	/**
	 * Set the second formula used in the condition. A non-empty formula must start with "=".
	 * 
	 */
	public void setSecondFormula(String secondFormula) {
		if (secondFormula.length() > 0) {
			if (secondFormula.startsWith("=")) {
				this.secondFormula = secondFormula;
			} else {
				throw new RuntimeException("Invalid formula! A formula must start with = sign.");
			}
		} else {
			this.secondFormula = secondFormula;
		}
	}
	
	/**
	 * Returns the font color of the cell.
	 * 
	 * @return foreground the font color
	 */
	public Color getForeground() {
		return foreground;
	}
	
	/**
	 * Sets the font color for the cell.
	 * 
	 * @param foreground the font color
	 */
	public void setForeground(Color foreground) {
		this.foreground = foreground;
		// The flag is set on every call, including a null color or the current value.
		fontColorModified = true;
	}
	
	/**
	 * Determines whether or not the text should be bolded for the cell.
	 * 
	 * @return bold true to make text bold, false otherwise
	 */
	public boolean IsBold() {
		return bold;
	}
	
	/**
     * Specifies whether or not the text should be bolded for the cell.
     * 
     * @param bold true to make text bold
     */
	public void setBold(boolean bold) {
		this.bold = bold;
		// Bold and italic share one flag. Setting either one marks both as specified, including
		// the one left at its default.
		fontBoldItalicModified = true;
	}
	
	/**
	 * Determines whether or not the text should be italicized for the cell.
	 * 
	 * @return italic true to make the font italicized, false otherwise
	 */
	public boolean IsItalic() {
		return italic;
	}
	
	/**
	 * Specifies whether or not the text should be italicized for the cell.
	 * 
	 * @param italic true to make text italicized
	 */
	public void setItalic(boolean italic) {
		this.italic = italic;
		fontBoldItalicModified = true;
	}

	/**
	 * Gets whether or not the cell style has strikethrough included.
	 * 
	 * @return strikethrough true of false
	 */
	public boolean IsStrikethrough() {
		return strikethrough;
	}
	
	/**
	 * Sets whether or not strikethrough formatting should be added to the style.
	 * 
	 * @param strikethrough if strikethrough should be true or false
	 */
	public void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
		fontStrikethroughModified = true;
	}
	
	/**
	 * Returns a value that determines the underline style for the cell.
	 * 
	 */
	public int getUnderlineStyle() {
		return underlineStyle;
	}
	
	/**
	 * Sets the underline style for the cell. Valid values are 0, 1, 2, 33 and 34.
	 * 
	 */
	public void setUnderlineStyle(int underlineStyle) {
		if ((underlineStyle >= 0
				&& underlineStyle <= 2)
				|| underlineStyle == 33
				|| underlineStyle == 34) {
			this.underlineStyle = underlineStyle;
			// The flag is set only when the value is accepted. A rejected style leaves both the
			// value and the flag unchanged.
			fontUnderlineModified = true;
		} else {
			throw new RuntimeException("Invalid underline style!");
		}
	}
	
	/**
	 * Sets the styles for the borders on each side. 
	 * Each style must be a value from 0 to 13.
	 * 
	 */
	public void setBorderStyles(int topStyle, int bottomStyle, int leftStyle,
			int rightStyle) {
		// All four styles are checked, in the order top, bottom, left, right, before anything is
		// written. A bad right style therefore leaves all four sides and their flags unchanged,
		// and the message names the first failing side.
		if (topStyle >= 0
				&& topStyle <= 13) {
			if (bottomStyle >= 0
					&& bottomStyle <= 13) {
				if (leftStyle >= 0 && leftStyle <= 13) {
					if (rightStyle >= 0 &&
						rightStyle <= 13) {
						this.topBorderStyle = topStyle;
						this.bottomBorderStyle = bottomStyle;
						this.leftBorderStyle = leftStyle;
						this.rightBorderStyle = rightStyle;
						topBorderModified = true;
						bottomBorderModified = true;
						leftBorderModified = true;
						rightBorderModified = true;
					} else {
						throw new RuntimeException("Invalid style for the right border!");
					}
				} else {
					throw new RuntimeException("Invalid style for the left border!");
				}
			} else {
				throw new RuntimeException("Invalid style for the bottom border!");
			}
		} else {
			throw new RuntimeException("Invalid style for the top border!");
		}
	}
    
	/**
	 * Gets the style for the top border of the cell.
	 * 
	 */
    public int getTopStyle_Border() {
	    return topBorderStyle;
    }

    /**
     * Sets the style for the top border of the cell.
	 * The style must be a value from 0 to 13.
     * 
     */
    public void setTopStyle_Border(int topStyle) {
    	// The range is 0 to 13 inclusive, the same as in setBorderStyles.
    	if (topStyle >= 0
				&& topStyle <= 13) {
			this.topBorderStyle = topStyle;
			topBorderModified = true;
		} else {
			throw new RuntimeException("Invalid border style!");
		}
    }
    
    /**
     * Gets the style for the bottom border of the cell.
     * 
     */
    public int getBottomStyle_Border() {
    	return bottomBorderStyle;
    }
    
    /**
     * Sets the style for the bottom border of the cell.
	 * The style must be a value from 0 to 13.
     * 
     */
    public void setBottomStyle_Border(int bottomStyle) {
    	if (bottomStyle >= 0
				&& bottomStyle <= 13) {
			this.bottomBorderStyle = bottomStyle;
			bottomBorderModified = true;
		} else {
			throw new RuntimeException("Invalid border style!");
		}
    }
    
    /**
     * Gets the style for the left border of the cell. 
     * 
     */
    public int getLeftStyle_Border() {
    	return leftBorderStyle;
    }
    
    /**
     * Sets the style for the left border of the cell.
	 * The style must be a value from 0 to 13.
     * 
     */
    public void setLeftStyle_Border(int leftStyle) {
    	if (leftStyle >= 0
				&& leftStyle <= 13) {
			this.leftBorderStyle = leftStyle;
			leftBorderModified = true;
		} else {
			throw new RuntimeException("Invalid border style!");
		}
    }
    
    /**
     * Gets the style for the right border of the cell.
     * 
     */
    public int getRightStyle_Border() {
    	return rightBorderStyle;
    }
    
    /**
     * Sets the style for the right border of the cell.
	 * The style must be a value from 0 to 13.
     * 
     */
    public void setRightStyle_Border(int rightStyle) {
	     if (rightStyle >= 0
				&& rightStyle <= 13) {
			this.rightBorderStyle = rightStyle;
			rightBorderModified = true;
		} else {
			throw new RuntimeException("Invalid border style!");
		}
    }
    
    /**
     * Sets the colors for the border
     * 
     */
    public void setBorderColors(Color topColor, Color bottomColor, Color leftColor, Color rightColor) {
    	// Colors are not checked and may be null. The per-side flags are shared with the border
    	// styles, so setting colors marks all four sides as specified.
    	this.topBorderColor = topColor;
	    this.bottomBorderColor = bottomColor;
	    this.leftBorderColor = leftColor;
	    this.rightBorderColor = rightColor;
	    topBorderModified = true;
	    bottomBorderModified = true;
	    leftBorderModified = true;
	    rightBorderModified = true;
    }
    
    /**
     * Gets the color of the top border
     * 
     */
    public Color getTopColor_Border() {
    	return topBorderColor;
    }
    
    /**
     * Set the color for the top border of the cell
     * 
     * @param topColor the top border color
     */
    public void setTopColor_Border(Color topColor) {
		// This sets the same flag as setTopStyle_Border, so it also marks the top border style as
		// specified.
		this.topBorderColor = topColor;
		topBorderModified = true;
    }
    
    /**
     * Gets the color of the bottom border of the cell
     * 
     */
    public Color getBottomColor_Border() {
	    return bottomBorderColor;
    }
    
    /**
     * Sets the color for the bottom border of the cell
     * 
     */
    public void setBottomColor_Border(Color bottomColor) {
    	this.bottomBorderColor = bottomColor;
    	bottomBorderModified = true;
    }
    
    /**
     * Gets the left border color
     * 
     */
    public Color getLeftColor_Border() {
    	return leftBorderColor;
    }
    
    /**
     * Set the left border color of the cell 
     * 
     */
    public void setLeftColor_Border(Color leftColor) {
	    this.leftBorderColor = leftColor;
	    leftBorderModified = true;
    }
    
    /**
     * Gets the color of the right border of the cell
     * 
     */
    public Color getRightColor_Border() {
    	return rightBorderColor;
    }
    
    /**
     * Sets the color for the right border of the cell
     * 
     */
    public void setRightColor_Border(Color rightColor) {
    	this.rightBorderColor = rightColor;
    	rightBorderModified = true;
    }
    
    /**
     * Gets the specified background color for this format
     * 
     */
    public Color getBackground() {
    	return background;
    }
    
    /**
     * Sets the background color for this format
     * 
     */
    public void setBackground(Color background) {
		// The color is stored as given, null included, and the flag is always set.
		this.background = background;
		backgroundModified = true;
    }
}
