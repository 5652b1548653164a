package TelnoLor.Charts;

import java.awt.Color;

/**
 * 
 * The Gridlines Class represents the "grid" 
 * on an Excel Chart.
 *
 */

public class ExcelChartGridlines {
	
	/* Vars : */
	
	
	/* 
	 * the line style to be used for the gridlines. 
	 * These should correspond to the standard values
	 * available for line style in Excel.
	 * If the type is invalid, an exception will be thrown with 
	 * the text "Invalid line style!". 
	 */
	private int lineStyle;
	
	/*
	 * the color to draw the gridlines with.
	 */
	private Color lineColor;
	
	/*
	 * the line weight of the gridlines. These
	 * correspond to the standard line weight 
	 * values for line styles available in Excel.
	 * If the line weight is invalid, an exception 
	 * will be thrown with the text 
	 * "Invalid line weight!". 
	 */
	private int lineWeight;
	
	/* 
	 * if the gridlines are visible
	 */
	private boolean visible;
	
	
	/* Methods : */
	
	/**
	 * This is the constructor it initializes
	 * private properties to default
	 */
	public ExcelChartGridlines() {
		
		lineStyle = 0;
		lineColor = Color.black;
		lineWeight = 0;
		// Gridlines start hidden. ExcelChart turns on only the major gridlines of the value y
		// axis.
		visible = false;
		
	}
	
	/**
	 * Get if or not the gridlines are to be visible
	 * @return If or not the gridlines are to be visible
	 */
	public boolean IsVisible() { return visible; }
	
	/**
	 * Set if or not the gridlines are to be visible
	 * @param visible If or not the gridlines are to be visible
	 */
	public void setVisible(boolean visible) { this.visible = visible; }
	
	/**
	 * Get the line style of the gridlines.
	 * Value corresponds to standard values available in Excel.
	 * @return The line style of the gridlines
	 */
	public int getLineStyle() { return lineStyle; }
	
	/**
	 * Set the line style of the gridlines.
	 * Value corresponds to standard values available in Excel.
	 * @param lineStyle The line style of the gridlines
	 */
	public void setLineStyle(int lineStyle) {
		
		// Only 0 to 8 inclusive is accepted; other values throw and the style is kept.
		if(lineStyle >= 0 && lineStyle <= 8) this.lineStyle = lineStyle;
		else throw new RuntimeException("Invalid line style!");
		
	}
	
	/**
	 * Get the line weight of the gridlines.
	 * Value corresponds to standard values available in Excel.
	 * @return The line weight of the gridlines
	 */
	public int getLineWeight() { return lineWeight; }
	
	/**
	 * Set the line weight of the gridlines.
	 * Value corresponds to standard values available in Excel.
	 * @param lineWeight The line weight of the gridlines
	 */
	public void setLineWeight(int lineWeight) {
		
		// Accepts -1 to 2 and 65535; any other weight throws and the old weight is kept. The
		// default 0 is accepted.
		if((lineWeight >= -1 && lineWeight <= 2) || lineWeight == 65535) this.lineWeight = lineWeight;
		else throw new RuntimeException("Invalid line weight!");
		
	}
	
	/**
	 * Get the color of the gridlines
	 * @return The color of the gridlines
	 */
	public Color getLineColor() { return lineColor; }
	
	/**
	 * Set the color of the gridlines
	 * @param lineColor The color of the gridlines
	 */
	public void setLineColor(Color lineColor) { this.lineColor = lineColor; }
	
}
