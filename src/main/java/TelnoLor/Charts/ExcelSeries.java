/*
 * Describes one chart series: a display name, a values formula string, line formatting, shadow,
 * background, data label mode and marker type. Both constructors set the same formatting defaults,
 * and the background starts as null. The two-argument constructor stores name and values directly,
 * so it bypasses the formula check that setValues applies.
 */
package TelnoLor.Charts;

import java.awt.Color;

import TelnoLor.Constants.Chart;

public class ExcelSeries 
{
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	private String name;

	public String getValues()
	{
		return values;
	}
	
	public void setValues(String newValues)
	{
		// An empty string passes, so values can be cleared. Any other text must begin with "=":
		// "Sheet1!A1:A5" throws, but "=Sheet1!A1:A5" is accepted. A null argument throws
		// NullPointerException from length().
		if(newValues.length() > 0 && !newValues.startsWith("="))
			throw new RuntimeException("Invalid formula! A formula must start with = sign.");
		
		values = newValues;
	}
	private String values;

	public int getLineStyle()
	{
		return lineStyle;
	}
	
	public void setLineStyle(int lineStyle)
	{
		// The lower bound is -1, not LINE_STYLE_SOLID, so -1 is accepted here although no
		// line-style constant has that value.
		if(lineStyle >= -1 && lineStyle <= Chart.LINE_STYLE_LIGHT_GRAY)
			this.lineStyle = lineStyle;
		else
			throw new RuntimeException("Invalid line style!");
	}	
	private int lineStyle;

	public int getLineWeight()
	{
		return lineWeight;
	}
	
	public void setLineWeight(int lineWeight)
	{
		if((lineWeight >= Chart.LINE_WEIGHT_HAIRLINE && lineWeight <= Chart.LINE_WEIGHT_WIDE) || lineWeight == Chart.LINE_WEIGHT_ZERO)
			this.lineWeight = lineWeight;
		else
			throw new RuntimeException("Invalid line weight!");
	}
	private int lineWeight;

	public Color getLineColor()
	{
		return lineColor;
	}
	
	public void setLineColor(Color lineColor)
	{
		this.lineColor = lineColor;
	}
	private Color lineColor;
	
	public boolean IsShadow()
	{
		return shadow;
	}
	
	public void setShadow(boolean shadow)
	{
		this.shadow = shadow;
	}
	private boolean shadow;

	public Color getBackground()
	{
		return background;
	}

	public void setBackground(Color c)
	{
		background = c;
	}
	private Color background = null;

	public int getDataLabels()
	{
		return dataLabels;
	}

	public void setDataLabels(int type)
	{
		// Accepts 0 (none) through 5 (bubble size).
		if(type >= Chart.SERIES_DATA_LABELS_NONE && type <= Chart.SERIES_DATA_LABELS_SHOW_BUBBLE_SIZE)
			dataLabels = type;
		else
			throw new RuntimeException("Invalid data labels type!");
	}
	private int dataLabels;

	public boolean getShowLegendKeyNextToLabel()
	{
		return showLegendKeyNextToLabel;
	}

	public void setShowLegendKeyNextToLabel(boolean enabled)
	{
		showLegendKeyNextToLabel = enabled;
	}
	private boolean showLegendKeyNextToLabel;

	public int getMarkerType()
	{
		return markerType;
	}

	public void setMarkerType(int type)
	{
		// Accepts -1 (automatic) through 9 (plus sign); the automatic code sits below MARKER_NONE.
		if(type >= Chart.SERIES_MARKER_AUTOMATIC && type <= Chart.SERIES_MARKER_PLUS_SIGN)
			markerType = type;
		else
			throw new RuntimeException("Invalid marker type!");
	}
	private int markerType;
	
	public ExcelSeries()
	{
		this.name = "";
		this.values = "";
		this.lineStyle = Chart.LINE_STYLE_SOLID;
		this.lineWeight = Chart.LINE_WEIGHT_NARROW;
		this.lineColor = Color.black;
		this.shadow = false;
		this.dataLabels = Chart.SERIES_DATA_LABELS_NONE;
		this.showLegendKeyNextToLabel = false;
		this.markerType = Chart.SERIES_MARKER_AUTOMATIC;
	}
	
	/**
	 * Stores values without the starts-with-"=" check in setValues, so any string, including null,
	 * can enter this way.
	 */
	public ExcelSeries(String name, String values)
	{
		this.name = name;
		this.values = values;
		this.lineStyle = Chart.LINE_STYLE_SOLID;
		this.lineWeight = Chart.LINE_WEIGHT_NARROW;
		this.lineColor = Color.black;
		this.shadow = false;
		this.dataLabels = Chart.SERIES_DATA_LABELS_NONE;
		this.showLegendKeyNextToLabel = false;
		this.markerType = Chart.SERIES_MARKER_AUTOMATIC;
	}
	
	private int seriesIndex = -1;
}
