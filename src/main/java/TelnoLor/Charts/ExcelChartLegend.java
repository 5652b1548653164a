/*
 * Holds a chart legend's formatting as private fields, each with a getter and a setter:
 * visibility, border, shadow, colors, font and placement. Setters that take integer codes check
 * the value against ranges of Chart constants and throw RuntimeException when it falls outside,
 * leaving the old value in place. Font size is the exception: it is clamped, not rejected.
 * Superscript and subscript are kept mutually exclusive, because each setter clears the other flag
 * when set to true. setFontSettings is the only method that touches several fields; it does so by
 * calling five setters in turn.
 */
package TelnoLor.Charts;

import java.awt.Color;

import TelnoLor.Constants.Chart;

public class ExcelChartLegend 
{
	
	public boolean IsVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	private boolean visible = true;
	
	//Border formatting
	public int getBorderStyle()
	{
		return borderStyle;
	}
	
	public void setBorderStyle(int borderStyle)
	{
		// Accepts LINE_STYLE_SOLID (0) through LINE_STYLE_LIGHT_GRAY (8), which includes
		// LINE_STYLE_NONE (5); for example, 9 throws and keeps the previous style.
		if(borderStyle >= Chart.LINE_STYLE_SOLID && borderStyle <= Chart.LINE_STYLE_LIGHT_GRAY)
			this.borderStyle = borderStyle;
		else
			throw new RuntimeException("Invalid border style!");
	}	
	private int borderStyle = Chart.LINE_STYLE_SOLID;

	public int getBorderWeight()
	{
		return borderWeight;
	}
	
	public void setBorderWeight(int borderWeight)
	{
		// Weights -1 to 2 form one contiguous range, but LINE_WEIGHT_ZERO is 65535, so it needs
		// its own equality test.
		if((borderWeight >= Chart.LINE_WEIGHT_HAIRLINE && borderWeight <= Chart.LINE_WEIGHT_WIDE) || borderWeight == Chart.LINE_WEIGHT_ZERO)
			this.borderWeight = borderWeight;
		else
			throw new RuntimeException("Invalid border weight!");
	}
	private int borderWeight = Chart.LINE_WEIGHT_NARROW;

	public Color getBorderColor()
	{
		return borderColor;
	}
	
	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
	}
	private Color borderColor = Color.black;
	
	public boolean IsShadow()
	{
		return shadow;
	}
	
	public void setShadow(boolean shadow)
	{
		this.shadow = shadow;
	}
	private boolean shadow = false;

	public Color getForeground()
	{
		return foreground;
	}
	
	public void setForeground(Color c)
	{
		this.foreground = c;
	}
	private Color foreground = Color.black;
	
	public Color getBackground()
	{
		return background;
	}

	public void setBackground(Color c)
	{
		background = c;
	}
	private Color background = Color.white;

	//Font formatting
	public boolean IsStrikethrough()
	{
		return strikethrough;
	}
	public void setStrikethrough(boolean strikethrough)
	{
		this.strikethrough = strikethrough;
	}
	private boolean strikethrough;

	public boolean IsSuperscript()
	{
		return superscript;
	}
	public void setSuperscript(boolean superscript)
	{
		this.superscript = superscript;
		// Only a true value clears subscript; the nested setSubscript(false) skips its own
		// clearing branch, so the mutual calls stop after one step.
		if(superscript)
			setSubscript(false);
	}
	
	private boolean superscript;

	public boolean IsSubscript()
	{
		return subscript;
	}
	public void setSubscript(boolean subscript)
	{
		this.subscript = subscript;
		if(subscript)
			setSuperscript(false);
	}
	
	private boolean subscript;
	
	public int getUnderlineStyle()
	{
		return underlineStyle;
	}

	public void setUnderlineStyle(int underlineStyle)
	{
		// Only 0, 1 and 2 pass; no Chart constant names these values.
		if(underlineStyle < 0 || underlineStyle > 2)
			throw new RuntimeException("Invalid underline style!");
		this.underlineStyle = underlineStyle;
	}
	private int underlineStyle;

	public int getFontSize()
	{
		return fontSize;
	}
	
	public void setFontSize(int fontSize)
	{
		// Out-of-range sizes are clamped instead of rejected: 0 becomes 1 and 500 becomes 409.
		if(fontSize < 1)
			fontSize = 1;
		else if(fontSize > 409)
			fontSize = 409;
		this.fontSize = fontSize;
	}
	private int fontSize = 10;
	
	public String getFont()
	{
		return font;
	}
	public void setFont(String font)
	{
		this.font = font;
	}
	private String font = "Arial";

	public boolean IsBold()
	{
		return bold;
	}
	public void setBold(boolean isBold)
	{
		bold = isBold;
	}
	private boolean bold = false;

	public boolean IsItalic()
	{
		return italic;
	}
	public void setItalic(boolean isItalic)
	{
		italic = isItalic;
	}
	private boolean italic = false;

	/**
	 * Each part goes through its own setter, so the size is clamped exactly as in setFontSize,
	 * while font and foreground are stored as given.
	 */
	public void setFontSettings(String font, int fontSize, boolean bold, boolean italic, Color foreground)
	{
		setFont(font);
		setFontSize(fontSize);
		setBold(bold);
		setItalic(italic);
		setForeground(foreground);
	}
	
	//Placement
	public int getPlacement()
	{
		return placement;
	}

	public void setPlacement(int placement)
	{
		// LEGEND_BOTTOM (0) to LEGEND_LEFT (4) are contiguous; 5 and 6 throw, and 7 is accepted by
		// the separate equality test.
		if((placement >= Chart.LEGEND_BOTTOM && placement <= Chart.LEGEND_LEFT) || placement == Chart.LEGEND_NOT_DOCKED_OR_INSIDE_THE_PLOT_AREA)
			this.placement = placement;
		else
			throw new RuntimeException("Invalid placement!");
	}
	private int placement = Chart.LEGEND_RIGHT;
	
	public int getKeysArrangementDirection()
	{
		return keysArrangementDirection;
	}
	
	public void setKeysArrangementDirection(int direction)
	{
		// Only 0 (horizontal) and 1 (vertical) pass.
		if(direction >= Chart.KEYS_ARRANGEMENT_DIRECTION_HORIZONTAL && direction <= Chart.KEYS_ARRANGEMENT_DIRECTION_VERTICAL)
			keysArrangementDirection = direction;
		else
			throw new RuntimeException("Invalid keys arrangement direction!");
	}
	private int keysArrangementDirection = Chart.KEYS_ARRANGEMENT_DIRECTION_VERTICAL;
}
