/*
 * Holds a chart plot area's border style, weight and color, plus its background color. Style and
 * weight are validated against the same Chart ranges as the legend. The defaults are a mid-gray
 * border (128,128,128) and a lighter gray fill (192,192,192).
 */
package TelnoLor.Charts;

import java.awt.Color;

import TelnoLor.Constants.Chart;

public class ExcelPlotArea {
	public int getBorderStyle()
	{
		return borderStyle;
	}
	
	public void setBorderStyle(int borderStyle)
	{
		// Codes 0..8 pass; any other value throws and the old style stays.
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
		// Accepts -1..2 or the separate 65535 code.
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
	private Color borderColor = new Color(128, 128, 128);
	
	public Color getBackground()
	{
		return background;
	}

	public void setBackground(Color c)
	{
		background = c;
	}
	private Color background = new Color(192, 192, 192);

}
