package TelnoLor.Charts;

import java.awt.Color;

/**
 *
 * The ExcelAxis Class represents an axis on an Excel chart as well
 * as the tick mark labels for the axis.
 *
 */

public class ExcelAxis {

	/* Vars : */

	/* axis is or is not visible on the chart */
	private boolean visible;

	/*
	 * axis label
	 */
	private String label;

	/*
	 * the line style that is used to draw the axis
	 */
	private int lineStyle;

	/*
	 * the line weight that is used to draw the axis
	 */
	private int lineWeight;

	/*
	 * the color that is used to draw the axis
	 */
	private Color lineColor;

	/*
	 * the style of the major tick for the axis (on the axis itself)
	 */
	private int majorTickMarkType;

	/*
	 * the style of the minor tick for the axis (on the axis itself)
	 */
	private int minorTickMarkType;

	/*
	 * the position of the tick mark labels for the axis
	 */
	private int tickMarkLabel;

	/*
	 * Font attribute : foreground color - the color used to draw
	 * the tick mark labels for the axis
	 */
	private Color foreground;

	/*
	 * Font attribute : font size - the font size of the tick
	 *  mark labels for the axis
	 */
	private int fontSize;

	/*
	 * Font attribute : font - the font name of the tick mark labels
	 *  for the axis
	 */
	private String font;

	/*
	 * Font attribute : bold - if or not the tick labels for the
	 * axis should show in bold
	 */
	private boolean bold;

	/*
	 * Font attribute : italic - if or not the tick labels for the
	 * axis should show in italics
	 */
	private boolean italic;

	/*
	 * the number format for the tick mark labels along the axis
	 */
	private String numberFormat;

	/*
	 * if the number format for the tick mark labels should be linked
	 * to the source worksheet
	 */
	private boolean numberFormatLinked;

	/*
	 * the angle that the text fo the tick mark labels is
	 * rotated from the horizontal, in degrees
	 */
	private int rotationDegrees;

	/*
	 * the underline style for the tick mark labels
	 */
	private int underlineStyle;

	/*
	 * if the tick mark labels for the axis are strikethrough
	 */
	private boolean strikethrough;

	/*
	 * if the tick mark labels for the axis are superscripted
	 */
	private boolean superscript;

	/*
	 * if the tick mark labels for the axis are subscripted
	 */
	private boolean subscript;

	/*
	 * the x position of the left upper corner of the axis
	 */
	private long xPosition = -1;

	/*
	 * the y position of the left upper corner of the axis
	 */
	private long yPosition = -1;

	/*
	 * the width for the axis
	 */
	private long width = -1;

	/*
	 * the height for the axis
	 */
	private long height = -1;



	/* Methods : */


	/**
	 * This constructor of this class. Initializes
	 * private properties to defaults
	 */
	public ExcelAxis() {

		// The defaults stay inside the ranges the setters enforce, so a fresh axis never holds a
		// value its own setters would reject.
		visible = true;
		label = "";

		lineStyle = 0;
		lineWeight = 0;
		lineColor = Color.black;

		majorTickMarkType = 2;
		minorTickMarkType = 0;
		tickMarkLabel = 3;

		foreground = Color.black;
		fontSize = 10;
		font = "Arial";
		bold = false;
		italic = false;

		numberFormat = "General";
		numberFormatLinked = true;
		rotationDegrees = 0;

		underlineStyle = 0;

		subscript = false;
		superscript = false;
		strikethrough = false;

	}

	/**
	 * Set the label of the axis
	 * @param label The label for the axis
	 */
	public void setLabel(String label) { this.label = label; }

	/**
	 * Get the label of the axis
	 * @return The label of the axis
	 */
	public String getLabel() { return label; }

	/**
	 * Set if the axis is visible on the chart.
	 * @param visible If or not the axis is visible
	 */
	public void setVisible(boolean visible) { this.visible = visible; }

	/**
	 * Get if or not the axis is visible
	 * @return If or not the axis is visible
	 */
	public boolean IsVisible() { return visible; }

	/**
	 * Get the line style for the axis
	 * These are standard values for Excel
	 * @return int
	 */
	public int getLineStyle() { return lineStyle; }

	/**
	 * Set the style of the line to draw the axis in
	 * These are standard values for Excel
	 * @param lineStyle The line style for the axis
	 */
	public void setLineStyle(int lineStyle) {

		// Only 0 to 8 inclusive is accepted. Out of range throws a RuntimeException without
		// changing the stored style.
		if(lineStyle >= 0 && lineStyle <= 8) this.lineStyle = lineStyle;
		else throw new RuntimeException("Invalid line style!");

	}

	/**
	 * Get the line weight for the axis.
	 * These are standard Excel values
	 * @return The line weight for the axis
	 */
	public int getLineWeight() { return lineWeight; }

	/**
	 * Set the line weight for the axis
	 * These are standard Excel values
	 * @param lineWeight The weight to draw the line for the axis in
	 */
	public void setLineWeight(int lineWeight) {

		// Accepted weights are -1, 0, 1, 2 and 65535. Any other value throws and the current
		// weight is kept. The default of 0 is inside this set.
		if((lineWeight >= -1 && lineWeight <= 2) || lineWeight == 65535) this.lineWeight = lineWeight;
		else throw new RuntimeException("Invalid line weight!");

	}

	/**
	 * Get the color to draw the axis in
	 * @return  the color to draw the axis in
	 */
	public Color getLineColor() { return lineColor; }

	/**
	 * Set the color to draw the axis in
	 * @param lineColor The color to draw the axis in
	 */
	public void setLineColor(Color lineColor) { this.lineColor = lineColor; }

	/**
	 * Get the major tick mark type
	 * These are the standard Excel values
	 * @return An int
	 */
	public int getMajorTickMarkType() { return majorTickMarkType; }

	/**
	 * Set the major tick mark type
	 * @param majorTickMarkType The major tick mark type
	 */
	public void setMajorTickMarkType(int majorTickMarkType) {

		// Range 0 to 3 inclusive; the constructor default of 2 falls inside it.
		if(majorTickMarkType >= 0 && majorTickMarkType <= 3) this.majorTickMarkType = majorTickMarkType;
		else throw new RuntimeException("Invalid tick mark type!");

	}


	/**
	 * Get the minor tick mark type for the axis
	 * @return The minor tick mark type
	 */
	public int getMinorTickMarkType() { return minorTickMarkType; }

	/**
	 * Set the minor tick mark type for the axis
	 * @param minorTickMarkType The minor tick mark type
	 */
	public void setMinorTickMarkType(int minorTickMarkType) {

		// Same 0 to 3 range as the major tick mark type; the default is 0.
		if(minorTickMarkType >= 0 && minorTickMarkType <= 3) this.minorTickMarkType = minorTickMarkType;
		else throw new RuntimeException("Invalid tick mark type!");

	}


	/**
	 * Get the tick mark options for the tick mark labels
	 * @return int
	 */
	public int getTickMarkLabel() { return tickMarkLabel; }

	/**
	 * Set the tick mark options for the tick mark labels. These are standard Excel
	 * values
	 * @param tickMarkLabel The tick mark options for the tick mark labels
	 */
	public void setTickMarkLabel(int tickMarkLabel) {

		// Range 0 to 3 inclusive; the constructor default of 3 is the upper bound.
		if(tickMarkLabel >= 0 && tickMarkLabel <= 3) this.tickMarkLabel = tickMarkLabel;
		else throw new RuntimeException("Invalid tick mark label option!");

	}


	/**
	 * Get the color to draw the tick mark label in
	 * @return The color to draw the tick mark labels in
	 */
	public Color getForeground() { return foreground; }

	/**
	 * Set the color to draw the tick mark labels in
	 * @param foreground The color to draw the tick mark labels in
	 */
	public void setForeground(Color foreground) { this.foreground = foreground; }


	/**
	 * Get if or not the tick mark labels are strikethrough
	 * @return If or not the tick mark labels are strikethrough
	 */
	public boolean IsStrikethrough() { return strikethrough; }

	/**
	 * Set if or not the tick mark labels are strikethrough
	 * @param strikethrough If or not the tick mark labels are to be strikethrough
	 */
	public void setStrikethrough(boolean strikethrough) { this.strikethrough = strikethrough; }

	/**
	 * Get if or not the tick mark labels are superscripted
	 * @return If or not the tick mark labels are superscripted
	 */
	public boolean IsSuperscript() { return superscript; }

	/**
	 * Set if or not the tick mark labels are to be superscripted.
	 * The setting of this property and the subscript property are mutually
	 * exclusive. The last property to be set will take precedence.
	 * @param superscript If or not the tick mark labels are to be superscripted
	 */
	public void setSuperscript(boolean superscript) {

		// Turning superscript on clears subscript. The call into setSubscript passes false, so it
		// does not call back here, and the recursion stops after one step. Turning superscript off
		// leaves subscript as it was.
		this.superscript = superscript;
		if(superscript == true) setSubscript(false);

	}

	/**
	 * Get if or not the tick mark labels are subscripted
	 * @return if or not the tick mark labels are subscripted
	 */
	public boolean IsSubscript() { return subscript; }

	/**
	 * Set if or not the tick mark labels are subscripted. The setting of
	 * this property and the superscript property are mutually exclusive.
	 * The last property to be set will take precedence.
	 *
	 * @param subscript If or not the tick mark labels are subscripted
	 */
	public void setSubscript(boolean subscript) {

		// Mirror of setSuperscript: turning subscript on clears superscript, and turning it off
		// changes nothing else. Whichever of the two was last set on wins.
		this.subscript = subscript;
		if(subscript == true) setSuperscript(false);
	}

	/**
	 * Get the underline style for the tick mark labels
	 * @return The underline style for the tick mark labels
	 */
	public int getUnderlineStyle() { return underlineStyle; }

	/**
	 * Set the underline style for the tick mark labels
	 * @param underlineStyle The underline style for the tick mark labels
	 */
	public void setUnderlineStyle(int underlineStyle) {

		// Only 0, 1 and 2 are accepted; anything else throws and the old style is kept.
		if(underlineStyle >= 0 && underlineStyle <= 2) this.underlineStyle = underlineStyle;
		else throw new RuntimeException("Invalid underline style!");

	}



	/**
	 * Get the font size for the tick mark labels.
	 * @return The font size for the tick mark labels.
	 */
	public int getFontSize() { return fontSize; }

	/**
	 * Set the font size for the tick mark labels.
	 * Values outside 1 to 409 are replaced with the nearest bound.
	 * @param fontSize The new font size for the tick mark labels.
	 */
	public void setFontSize(int fontSize) {

		// Unlike the style setters, out-of-range sizes are clamped rather than rejected: 0 or -4
		// becomes 1, and 500 becomes 409.
		if(fontSize < 1) fontSize = 1;
		else if(fontSize > 409) fontSize = 409;

		this.fontSize = fontSize;

	}

	/**
	 * Get the font name for the tick mark labels
	 * @return The font name for the tick mark labels
	 */
	public String getFont() { return font; }

	/**
	 * Set the font name for the tick mark labels
	 * @param font The font name for the tick mark labels
	 */
	public void setFont(String font) { this.font = font; }

	/**
	 * Get if or not the tick mark labels for the axis are in bold
	 * @return If or not the tick labels for the axis are in bold
	 */
	public boolean IsBold() { return bold; }

	/**
	 * Set if or not the tick mark labels for the axis should be in bold
	 * @param bold If or not the tick mark labels for the axis should be in bold
	 */
	public void setBold(boolean bold) { this.bold = bold; }

	/**
	 * Get if or not the tick mark labels for the axis are in italic
	 * @return If or not the tick labels for the axis are in italic
	 */
	public boolean IsItalic() { return italic; }

	/**
	 * Set if or not the tick mark labels for the azis should be in italic
	 * @param italic If or not the tick mark labels for the axis should be in italic
	 */
	public void setItalic(boolean italic) { this.italic = italic; }

	/**
	 * Set font properties
	 * @param font A String
	 * @param fontSize An int
	 * @param bold A boolean
	 * @param italic A boolean
	 * @param color A Color
	 */
	public void setFontSettings(String font, int fontSize, boolean bold, boolean italic, Color color) {

		// Each value goes through its own setter, so the size is clamped here too (e.g. 0 becomes
		// 1). None of these five setters throws, so all five values are always applied.
		setFont(font);
		setFontSize(fontSize);
		setBold(bold);
		setItalic(italic);
		setForeground(color);

	}


	/**
	 * Get the number format of the tick mark labels for the axis.
	 * These are standard Excel number formats
	 * @return A String representing the number format of the tick labels
	 */
	public String getNumberFormat() { return numberFormat; }

	/**
	 * Set the number format of the tick mark labels for the axis
	 * These are standard Excel number formats
	 * @param numberFormat The number format of the tick mark labels for the axis
	 */
	public void setNumberFormat(String numberFormat) { this.numberFormat = numberFormat; }

	/**
	 * Set if the number format for the tick mark lables should be linked to the source worksheet
	 * @param numberFormatLinked If the number format for the tick mark labels should be linked to the source worksheet
	 */
	public void setNumberFormatLinked(boolean numberFormatLinked) { this.numberFormatLinked = numberFormatLinked; }

	/**
	 * Get if the number format for the tick mark labels is linked to the source worksheet
	 * @return If the number format for the tick mark labels is linked to the source worksheet
	 */
	public boolean IsNumberFormatLinked() { return numberFormatLinked; }

	/**
	 * Get the rotation degrees of the tick mark labels (from the horizontal)
	 * @return The rotation of the tick mark labels (from the horizontal)
	 */
	public int getRotationDegrees() { return rotationDegrees; }

	/**
	 * Set the rotation degrees of the tick mark labels (from the horizontal)
	 * @param rotationDegrees The rotation degrees of the tick mark labels (from the horizontal)
	 */
	public void setRotationDegrees(int rotationDegrees) { this.rotationDegrees = rotationDegrees; }

	/**
	 * Set the position and size of the axis
	 * @param xPosition long
	 * @param yPosition long
	 * @param width long
	 * @param height long
	 */
	public void setPosition(long xPosition, long yPosition, long width, long height) {

		// No checks are made here; negative and zero sizes are stored as given. Until this is
		// called, all four fields keep their initial -1.
		this.xPosition = xPosition;
		this.yPosition = yPosition;
		this.width = width;
		this.height = height;


	}

	/**
	 * Each of these returns -1 when setPosition has never been called.
	 */
	public long getXPosition() { return xPosition; }
	public long getYPosition() { return yPosition; }
	public long getWidth() { return width; }
	public long getHeight() { return height; }
	
}
