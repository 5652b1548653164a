package TelnoLor.Charts;

import java.awt.Color;

/**
 * 
 * The ExcelChartArea Class represents the entire chart
 * and contains the attributes for the entire chart.
 * 
 * 
 */

public class ExcelChartArea {

	
	/* Vars : */
	
	/*
	 * the line style that is used to draw the border of the chart area. 
	 * If the value is invalid, an exception will be thrown with the text 
	 * "Invalid border style!". 
	 */
	private int borderStyle;
	
	/*
	 * the line weight that is used to draw the border 
	 * of the chart area. If the weight is invalid, an 
	 * exception will be thrown with the text "Invalid border weight!".
	 */
	private int borderWeight;
	
	/*
	 * the color that is used to draw the border of the chart area.
	 */
	private Color borderColor;
	
	/*
	 * if or not to draw a shadow for the chart area
	 */
	private boolean shadow;
	
	/*
	 * Font attribute : foreground color - the color used to draw
	 * the text for the chart area.
	 */
	private Color foreground;
	
	/*
	 * background color - the color used to draw
	 * the background for the chart area.
	 */
	private Color background;
	
	/*
	 * Font attribute : font size - the font size of the text for the 
	 * chart area
	 */
	private int fontSize;
	
	/*
	 * Font attribute : font - the font name of the text for the 
	 * chart area
	 */	
	private String font;
	
	/*
	 * Font attribute : bold - if or not the text for the chart
	 * should be in bold
	 */
	private boolean bold;
	
	/*
	 * Font attribute : italic - if or not the text for the chart
	 * should be in italic
	 */
	private boolean italic;
	
	/*
	 * reserved flag, currently unused
	 */
	private boolean reserved;
	
	/*
	 * the underline style for the text of the chart area.
	 */
	private int underlineStyle;
	
	/*
	 * if the text for the chart area should be
	 * with a strikethrough
	 */
	private boolean strikethrough;
	
	/*
	 * if the text for the chart area should be 
	 * superscripted. The superscript 
	 * and subscript properties are mutually exclusive. 
	 * In other words, setting either property to true will make the other 
	 * automatically set to false.
	 */
	private boolean superscript;
	
	/*
	 * if the text for the chart area should be 
	 * subscripted. The superscript 
	 * and subscript properties are mutually exclusive. 
	 * In other words, setting either property to true will make the other
	 * automatically set to false.
	 */
	private boolean subscript;
	
	
	
	/* Methods : */
	
	/**
	 * This constructor sets default chart area properties
	 */
	public ExcelChartArea() {
		
		// The defaults lie in the ranges the setters accept. Style 5 is within 0 to 8, and weight
		// 65535 is the one accepted value outside -1 to 2.
		borderStyle = 5;
		borderWeight = 65535;
		borderColor = Color.black;
		
		shadow = false;
		
		foreground = Color.black;
		background = Color.white;
		
		fontSize = 10;
		font = "Arial";
		
		bold = false;
		italic = false;
		
		reserved = false;
		
		underlineStyle = 0;
		
		subscript = false;
		superscript = false;
		strikethrough = false;
				
	}
	
	/**
	 * Get the chart area line style for the border
	 * Line style values correspond to the standard
	 * values for setting the line style in Excel
	 * @return The line style of the border of the chart area
	 */
	public int getBorderStyle() { return borderStyle; }
	
	/**
	 * Set the chart area line style for the border
	 * Line style values correspond to the standard
	 * values for setting line style in Excel
	 * @param borderStyle The line style for the border of the chart
	 */
	public void setBorderStyle(int borderStyle) {
		
		// Accepts 0 to 8 inclusive. Anything else throws a RuntimeException and the current style
		// is kept.
		if(borderStyle >= 0 && borderStyle <= 8) this.borderStyle = borderStyle;
		else throw new RuntimeException("Invalid border style!");
		
	}
	
	/**
	 * Get the chart area line weight for the border
	 * Line weight corresponds to the standard Excel values
	 * @return The line weight of the border of the chart area
	 */
	public int getBorderWeight() { return borderWeight; }
	
	/**
	 * Set the chart area line weight for the border
	 * Line weight corresponds to the standard Excel values
	 * @param borderWeight The line weight for the border of the chart
	 */
	public void setBorderWeight(int borderWeight) { 
		
		// Accepted weights are -1 to 2 and 65535, the constructor default. Any other value throws
		// and the current weight is kept.
		if((borderWeight >= -1  && borderWeight <= 2) || borderWeight == 65535) this.borderWeight = borderWeight;
		else throw new RuntimeException("Invalid border weight!");
	
	}
	
	/**
	 * Get the line color for the border of the chart area.
	 * @return The line color for the border of the chart area.
	 */
	public Color getBorderColor() { return borderColor; }
	
	/**
	 * Set the line color for the border of the chart area.
	 * @param borderColor The line color for the border of the chart.
	 */
	public void setBorderColor(Color borderColor) { this.borderColor = borderColor; } 
	
	/**
	 * Get if or not a shadow is present for the chart area.
	 * @return If or not a shadow is present for the chart area.
	 */
	public boolean IsShadow() { return shadow; }
	
	/**
	 * If or not a shadow is present for the chart area.
	 * @param shadow If or not a shadow is present for the chart area.
	 */
	public void setShadow(boolean shadow) { this.shadow = shadow; }
	
	/**
	 * Get the foreground color of the chart.
	 * @return The foreground color of the chart.
	 */
	public Color getForeground() { return foreground; }

	/**
	 * Set the foreground color for the chart.
	 * @param foreground The foreground color for the chart.
	 */
	public void setForeground(Color foreground) { this.foreground = foreground; }

	/**
	 * Get the background color for the chart area.
	 * @return The background color for the chart area.
	 */
	public Color getBackground() { return background; }

	/**
	 * Set the background color for the chart area.
	 * @param background The background color for the chart area.
	 */
	public void setBackground(Color background) { this.background = background; }
	
	/**
	 * Get if the text for the chart area is to be with strikethrough.
	 * @return If the text for the chart area is to be with strikethrough.
	 */
	public boolean IsStrikethrough() { return strikethrough; }
	
	/**
	 * Set if the text for the chart area is to be with strikethrough.
	 * @param strikethrough If the text for the chart area is to be with strikethrough.
	 */
	public void setStrikethrough(boolean strikethrough) { this.strikethrough = strikethrough; }
	
	/**
	 * Get if the text for the chart area is to be superscripted.
	 * @return If the text for the chart area is to be superscripted.
	 */
	public boolean IsSuperscript() { return superscript;	}
	
	/**
	 * Set if the text for the chart area is to be superscripted.
	 * @param superscript If the text for the chart area is to be superscripted.
	 */
	public void setSuperscript(boolean superscript) { 
	
		// Turning superscript on clears subscript. setSubscript(false) does not call back here, so
		// the recursion ends after one step. Turning superscript off leaves subscript unchanged.
		this.superscript = superscript;
		if(superscript == true) setSubscript(false);
		
	}
	
	/**
	 * Get if the text for the chart area is to be subscripted.
	 * @return If the text for the chart area is to be subscripted.
	 */
	public boolean IsSubscript() { return subscript; }
	
	/**
	 * Set if the text for the chart area is to be subscripted.
	 * @param subscript If the text for the chart area is to be subscripted.
	 */
	public void setSubscript(boolean subscript) { 
		
		// Mirror of setSuperscript: whichever of the two was last set on wins, and setting either
		// one off touches nothing else.
		this.subscript = subscript;
		if(subscript == true) setSuperscript(false);
		
	}
	
	/**
	 * Get the underline style of the text for the chart area.
	 * @return The underline style of the text for the chart area.
	 * These are standard Excel values.
	 */
	public int getUnderlineStyle() { return underlineStyle; }
	
	/**
	 * Set the underline style of the text for the chart area.
	 * @param underlineStyle The underline style of the text for the chart area.
	 * These are standard Excel values.
	 */
	public void setUnderlineStyle(int underlineStyle) {
	
		// Only 0, 1 and 2 are accepted; other values throw.
		if(underlineStyle >= 0 && underlineStyle <= 2) this.underlineStyle = underlineStyle;
		else throw new RuntimeException("Invalid underline style!");

	}
	
	/**
	 * Get the font size of the text for the chart area.
	 * @return The font size of the text for the chart area.
	 */
	public int getFontSize() { return fontSize; }
	
	/**
	 * Set the font size of the text for the chart area.
	 * Values outside 1 to 409 are replaced with the nearest bound.
	 * @param fontSize The font size of the text for the chart area.
	 */
	public void setFontSize(int fontSize) {
		
		// Clamped, not rejected: 0 becomes 1 and 500 becomes 409.
		if(fontSize < 1) fontSize = 1;
		else if(fontSize > 409) fontSize = 409;
		
		this.fontSize = fontSize;
		
	}
	
	/**
	 * Get the font name of the text for the chart area.
	 * @return The font name of the text for the chart area.
	 */
	public String getFont() { return font; }
	
	/**
	 * Set the font name of the text for the chart area.
	 * @param font The font name of the text for the chart area.
	 */
	public void setFont(String font) { this.font = font; }
	
	/**
	 * Get if or not the text for the chart should be in bold.
	 * @return If or not the text for the chart should be in bold.
	 */
	public boolean IsBold() { return bold; }
	
	/**
	 * If or not the text for the chart should be in bold.
	 * @param bold If or not the text for the chart should be in bold.
	 */
	public void setBold(boolean bold) { this.bold = bold; }
	
	/**
	 * Get if or not the text for the chart should be in italic.
	 * @return If or not the text for the chart should be in italic.
	 */
	public boolean IsItalic() { return italic; }
	
	/**
	 * Set if or not the text for the chart should be in italic.
	 * @param italic If or not the text for the chart should be in italic.
	 */
	public void setItalic(boolean italic) { this.italic = italic; }
	
	/**
	 * Sets font properties for the chart.
	 * @param font The font name to be used.
	 * @param fontSize The font size to be used.
	 * @param bold If the font is to be bold.
	 * @param italic If the font is to be italic.
	 * @param color The font color to be used.
	 */
	public void setFontSettings(String font, int fontSize, boolean bold, boolean italic, Color color) {
		
		// Routed through the single setters, so the font size is clamped. None of them throws, so
		// all five values are applied.
		setFont(font);
		setFontSize(fontSize);
		setBold(bold);
		setItalic(italic);
		setForeground(color);
		
	}
	
}
