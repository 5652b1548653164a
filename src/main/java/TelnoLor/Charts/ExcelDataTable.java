/*
 * Holds the formatting of a chart data table: whether it is shown (hidden by default), its grid
 * line style, color and weight, which line sets and legend keys are drawn, and its font.
 * Validation matches the legend class: integer codes outside the Chart ranges throw
 * RuntimeException, font size is clamped to 1..409, and superscript and subscript clear each
 * other. Unlike the legend border, the default line weight here is LINE_WEIGHT_ZERO.
 */
package TelnoLor.Charts;

import java.awt.Color;

import TelnoLor.Constants.Chart;

public class ExcelDataTable 
{
	
	public boolean IsVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	private boolean visible = false;
	
	public int getLineStyle()
	{
		return lineStyle;
	}
	
	public void setLineStyle(int lineStyle)
	{
		// The range 0..8 covers every LINE_STYLE constant, including NONE and the gray styles.
		if(lineStyle >= Chart.LINE_STYLE_SOLID && lineStyle <= Chart.LINE_STYLE_LIGHT_GRAY)
			this.lineStyle = lineStyle;
		else
			throw new RuntimeException("Invalid line style!");
	}	
	private int lineStyle = Chart.LINE_STYLE_SOLID;

	public Color getLineColor()
	{
		return lineColor;
	}
	
	public void setLineColor(Color lineColor)
	{
		this.lineColor = lineColor;
	}
	private Color lineColor = Color.black;

	public int getLineWeight()
	{
		return lineWeight;
	}
	
	public void setLineWeight(int lineWeight)
	{
		// LINE_WEIGHT_ZERO (65535) is far outside -1..2, so it is matched on its own.
		if((lineWeight >= Chart.LINE_WEIGHT_HAIRLINE && lineWeight <= Chart.LINE_WEIGHT_WIDE) || lineWeight == Chart.LINE_WEIGHT_ZERO)
			this.lineWeight = lineWeight;
		else
			throw new RuntimeException("Invalid line weight!");
	}
	/**
	 * This default differs from the legend and plot area, which start at LINE_WEIGHT_NARROW.
	 */
	private int lineWeight = Chart.LINE_WEIGHT_ZERO;

	public boolean HasLegendKey()
	{
		return legendKey;
	}
	
	public void setLegendKey(boolean legendKey)
	{
		this.legendKey = legendKey;
	}
	private boolean legendKey = true;
	
	public boolean HasHorizontalLines()
	{
		return horizontalLines;
	}
	
	public void setHorizontalLines(boolean horizontalLines)
	{
		this.horizontalLines = horizontalLines;
	}
	private boolean horizontalLines = true;
	
	public boolean HasVerticalLines()
	{
		return verticalLines;
	}
	
	public void setVerticalLines(boolean verticalLines)
	{
		this.verticalLines = verticalLines;
	}
	private boolean verticalLines = true;

	public boolean HasOutlineLines()
	{
		return outlineLines;
	}
	
	public void setOutlineLines(boolean outlineLines)
	{
		this.outlineLines = outlineLines;
	}
	private boolean outlineLines = true;
	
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
		// The call back into setSubscript(false) does not recurse further, because a false value
		// skips the clearing branch.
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
		// Only 0, 1 and 2 are accepted; anything else throws before the field changes.
		if(underlineStyle < 0 || underlineStyle > 2)
		{
			throw new RuntimeException("Invalid underline style!");
		}
		this.underlineStyle = underlineStyle;
	}
	private int underlineStyle;
	
	public String getFont()
	{
		return font;
	}
	public void setFont(String font)
	{
		this.font = font;
	}
	private String font = "Arial";

	public int getFontSize()
	{
		return fontSize;
	}
	public void setFontSize(int fontSize)
	{
		// The parameter itself is overwritten, so for example -3 is stored as 1 and 1000 is stored
		// as 409.
		if(fontSize < 1)
		{
			fontSize = 1;
		}
		else if(fontSize > 409)
		{
			fontSize = 409;
		}

		this.fontSize = fontSize;
	}
	private int fontSize = 10;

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
	 * Foreground is applied last, and font and color are stored unchecked; only the size is
	 * adjusted on the way in.
	 */
	public void setFontSettings(String font, int fontSize, boolean bold, boolean italic, Color foreground)
	{
		setFont(font);
		setFontSize(fontSize);
		setBold(bold);
		setItalic(italic);
		setForeground(foreground);
	}

	public Color getForeground()
	{
		return foreground;
	}
	
	public void setForeground(Color c)
	{
		this.foreground = c;
	}
	private Color foreground = Color.black;
}
