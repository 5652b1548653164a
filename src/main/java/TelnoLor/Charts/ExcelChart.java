package TelnoLor.Charts;

import TelnoLor.Formula;
import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Util.List;

/**
 * 
 * The ExcelChart Class represents a Chart in Excel.
 *
 */

public class ExcelChart {
	
	/* Vars : */
	
	/* 
	 * the type of chart that data would be charted as. 
	 * If the type is invalid, an exception will be thrown with the text "Invalid chart type!"
	 */
	private int chartType;	
	
	/* 
	 * the series on the chart 
	 */
	private List series;
	
	/*
	 * a formula for the category x axis labels for the chart.
	 * Must be empty or start with an = sign
	 */
	private String categoryXAxisLabels;
	
	/*
	 * the title for the chart
	 */
	private String title;
	
	/*
	 * the chart area for the chart. In other words, 
	 * the outside area of the chart
	 */
	private ExcelChartArea chartArea;
	
	/*
	 * the plot area for the chart. In other words, 
	 * the area for the plotted data (the area inside
	 * the axes)
	 */
	private ExcelPlotArea plotArea;
	
	/*
	 * the chart legend for the chart
	 */
	private ExcelChartLegend legend;
	
	/*
	 * This represents the category x axis for the chart
	 */
	private ExcelAxis categoryXAxis;
	
	/*
	 * This represents the value y axis for the chart
	 */
	private ExcelAxis valueYAxis;
	
	/*
	 * the major gridlines for the category x axis for this chart
	 */
	private ExcelChartGridlines xAxisMajorGridlines;
	
	/*
	 * the major gridlines for the value y axis for this chart
	 */
	private ExcelChartGridlines yAxisMajorGridlines;
	
	/*
	 * the minor gridlines for the category x axis for this chart
	 */
	private ExcelChartGridlines xAxisMinorGridlines;
	
	/*
	 * the minor gridlines for the value y axis for this chart
	 */
	private ExcelChartGridlines yAxisMinorGridlines;
	
	/*
	 * the data table for the chart
	 */
	private ExcelDataTable chartDataTable;
	
	
	/* 2D Attributes : */
	
	/*
	 * for a 2D chart, the amount of overlap between series. 
	 * Kept between -100 and 100 (inclusive). 
	 * A negative percentage means that the series are separated, 
	 * a positive percentage means that the series overlap
	 */
	private int seriesOverlap = 0;	
			
	/*
	 * for a 2D chart, the amount of space between each group 
	 * on the category x axis.
	 * Kept between 0 and 500 (inclusive).
	 */
	private int seriesGap = 300;		
	
	/* 3D Attributes : */
	
	/*
	 * for a 3D graph, the rotation angle in degrees.
	 * Kept between 0 and 360
	 */
	private int rotation3D = 20;
	
	/*
	 * for a 3D graph, the elevation angle in degrees.
	 * Kept between -90 and 90
	 */
	private int elevation3D = 15;
	
	/*
	 * the height of a 3D graph, represented as a percentage.
	 * Kept between 5 and 500
	 */
	private int height3D = 100;
	
	/*
	 * for 3D graphs, the amount of perspective used in viewing 
	 * the 3D graph, values from 0 to 100 (inclusive). 
	 */
	private int perspective3D = 30;
	
	/*
	 * if or not to use 3D perspective.
	 * The default is true.
	 */
	private boolean use3DPerspective;
	
	
	/* drawing rectangle specifics : */
	
	/* 
	 * the top left corner of the chart 
	 */
	private int leftUpperRow = 0;
	private int leftUpperColumn = 0;
	
	/*
	 * horizontal and vertical offsets from the 
	 * top left corner, never negative
	 */
	private int horizontalOffset = 0;
	private int verticalOffset = 0;
	
	
	/*
	 * these fields specify the size of chart in pixels.
	 */
	private int width = 600;
	private int height = 400;
	
	
	/* Methods : */
	
	/**
	 * This constructor sets a default 
	 * chart type (chartType 0)
	 */
	public ExcelChart() {
				
		// The chart type is set before the series list exists. This works only because type 0
		// never reads series. Defaulting here to a type from 100 to 103 would call SeriesCount()
		// on a null list and throw NullPointerException. Type 0 also replaces the field defaults
		// with overlap 0 and gap 150.
		esd_setChartType(0);		
		
		series = new List();	
				
		categoryXAxisLabels = "";
		
		title = "";
		chartArea = new ExcelChartArea();		
		plotArea = new ExcelPlotArea();
		legend = new ExcelChartLegend();		
		
		categoryXAxis = new ExcelAxis();		
		valueYAxis = new ExcelAxis();		
		
		xAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines = new ExcelChartGridlines();
		// Only the major gridlines of the value y axis start visible. The other three keep the
		// ExcelChartGridlines default of invisible.
		yAxisMajorGridlines.setVisible(true);	
		xAxisMinorGridlines = new ExcelChartGridlines();
		yAxisMinorGridlines = new ExcelChartGridlines();
		
		chartDataTable = new ExcelDataTable();
		
		// This runs after esd_setChartType, so it would overwrite the false that types such as 13
		// or 14 set. With type 0 nothing has changed it yet.
		use3DPerspective = true;
	
	}
	
	/**
	 * Pass in row and column position and default width (600) 
	 * and height (400). The row and column given
	 * will become the top left corner of the chart.
	 * @param row The row the object is put at or near
	 * @param column The column the object is put at or near
	 */
	public ExcelChart(int row, int column) {
		
		setLeftUpperCorner(row, column);
				
		// Same ordering rule as the default constructor: type 0 does not read series, which is
		// still null here.
		esd_setChartType(0);
				
		series = new List();		
				
		categoryXAxisLabels = "";
		
		title = "";
		chartArea = new ExcelChartArea();	
		plotArea = new ExcelPlotArea();
		legend = new ExcelChartLegend();
		
		categoryXAxis = new ExcelAxis();
		valueYAxis = new ExcelAxis();
		
		xAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines.setVisible(true);
		xAxisMinorGridlines = new ExcelChartGridlines();
		yAxisMinorGridlines = new ExcelChartGridlines();
		
		chartDataTable = new ExcelDataTable();
		
		use3DPerspective = true;
		
	}
	
	/**
	 * Pass in row and column position and width and height
	 * @param row The row the object is put at or near
	 * @param column The column the object is put at or near
	 * @param width The desired chart width
	 * @param height The desired chart height
	 */
	public ExcelChart(int row, int column, int width, int height) {
		
		setLeftUpperCorner(row, column);
		// Width and height are stored unchecked here as well.
		setSize(width, height);
				
		esd_setChartType(0);
					
		series = new List();
		
		categoryXAxisLabels = "";
		
		title = "";
		chartArea = new ExcelChartArea();	
		plotArea = new ExcelPlotArea();
		legend = new ExcelChartLegend();
		
		categoryXAxis = new ExcelAxis();
		valueYAxis = new ExcelAxis();
		
		xAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines.setVisible(true);
		xAxisMinorGridlines = new ExcelChartGridlines();
		yAxisMinorGridlines = new ExcelChartGridlines();
		
		chartDataTable = new ExcelDataTable();
		
		use3DPerspective = true;
		
	}
	
	/**
	 * Pass in a cell reference position and default width (600) 
	 * and height (400). The cell given
	 * will become the top left corner of the chart.
	 * @param position The position the object is put at or near
	 */
	public ExcelChart(String position) {
		
		// Throws a RuntimeException if position is not a 2D cell reference, before any other field
		// is set up.
		setLeftUpperCorner(position);
		
		esd_setChartType(0);
		
		series = new List();		
		
		categoryXAxisLabels = "";
			
		title = "";
		chartArea = new ExcelChartArea();
		plotArea = new ExcelPlotArea();
		legend = new ExcelChartLegend();
		
		categoryXAxis = new ExcelAxis();
		valueYAxis = new ExcelAxis();
		
		xAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines.setVisible(true);
		xAxisMinorGridlines = new ExcelChartGridlines();
		yAxisMinorGridlines = new ExcelChartGridlines();
		
		chartDataTable = new ExcelDataTable();
		
		use3DPerspective = true;
		
	}
	
	/**
	 * Pass in a cell reference position and width and height
	 * @param position The position the object is put at or near
	 * @param width The desired chart width
	 * @param height The desired chart height
	 */
	public ExcelChart(String position, int width, int height) {
		
		setLeftUpperCorner(position);
		setSize(width, height);
				
		esd_setChartType(0);
					
		series = new List();
		
		categoryXAxisLabels = "";
		
		title = "";
		chartArea = new ExcelChartArea();	
		plotArea = new ExcelPlotArea();
		legend = new ExcelChartLegend();
		
		categoryXAxis = new ExcelAxis();
		valueYAxis = new ExcelAxis();
		
		xAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines = new ExcelChartGridlines();
		yAxisMajorGridlines.setVisible(true);
		xAxisMinorGridlines = new ExcelChartGridlines();
		yAxisMinorGridlines = new ExcelChartGridlines();
		
		chartDataTable = new ExcelDataTable();
		
		use3DPerspective = true;
		
	}
	
	
	
	
		
	/**** Charts Attributes :  ****/
	
	
	/**
	 * Sets the type of the chart.
	 * @param chartType An int that identifies the chart type
	 * Range is: 0 to 6, 10 to 15, 20 to 26, 30 to 35, 40 to 44, 50 to 55, 60 to 61, 70 to 72, 80 to 83, 90 to 91,
	 * 100 to 103, 110 to 116, 120 to 126 and 130 to 136
	 */
	public void esd_setChartType(int chartType) {
		
		/*
		 * whenever a chart type changes, the 
		 * 2D attributes are set to defaults for that type
		 */
		
		if(!(chartType >= 0 && chartType <= 6 || chartType >= 10 && chartType <= 15 ||
			chartType >= 20 && chartType <= 26 || chartType >= 30 && chartType <= 35 ||
			chartType >= 40 && chartType <= 44 || chartType >= 50 && chartType <= 55 ||
			chartType >= 60 && chartType <= 61 || chartType >= 70 && chartType <= 72 || 
			chartType >= 80 && chartType <= 83 || chartType >= 90 && chartType <= 91 ||
			chartType >= 100 && chartType <= 103 || chartType >= 110 && chartType <= 116 ||
			chartType >= 120 && chartType <= 126 || chartType >= 130 && chartType <= 136)) 
				throw new RuntimeException("Invalid chart type!");
		
		// The type is stored before the switch, which reads this.chartType. An invalid type has
		// already thrown, so in that case the old type and spacing are kept.
		this.chartType = chartType;
		
		// Only the listed types touch the 2D spacing. Types 82, 83 and 100 to 103 leave
		// seriesOverlap and seriesGap as the previous type left them. Any type not listed falls to
		// the default and gets overlap 0 and gap 300.
		switch(this.chartType) {
		
			/* no overlap */
			case 0 : 
			case 3 : 
			case 6 : 
			case 10 : 
			
			case 110 : 
			case 116 : 
			case 120 : 
			case 126 : 
			
			case 130 : 
			case 136 : 
			
					seriesOverlap = 0;
					seriesGap = 150;
					
					break;
		
			/* full overlap */
			case 1 : 
			case 2 :
			case 4 :
			case 5 :
				
			case 11 :
			case 12 :
			case 111 :
			case 112 :
			
			case 121 :
			case 122 :
			
			case 131 :
			case 132 :
			
				seriesOverlap = 100;
				seriesGap = 150;				
				break;
			
			case 13 :
			case 113 :
			case 123 :
			case 133 : 
					seriesOverlap = 0;
					seriesGap = 150;
					// Turns 3D perspective off. No case in this switch turns it back on, so it
					// stays off after changing to another type until esd_setUse3DPerspective(true)
					// is called.
					esd_setUse3DPerspective(false);
					break;
					
			case 14 :
			case 15 :
			case 114 :
			case 115 :
			
			case 124 :
			case 125 :
				
			case 134 : 
			case 135 : 
			
				seriesOverlap = 100;
				seriesGap = 150;
				esd_setUse3DPerspective(false);
				break;
		
			case 50 :
			case 51 :
			case 52 :
				
				seriesOverlap = 100;
				seriesGap = 150;
				break;
				
			case 82 :
			case 83 :
				
				// Fixed 3D view for these two types. Each value is inside its setter's clamp
				// range, so it is stored as given.
				esd_set3DElevation(90);
				esd_set3DHeight(100);
				esd_set3DPerspective(0);
				esd_set3DRotation(0);
				break;
				
			case 100:
				
				// Restyles the series already on the chart. Every series gets marker 0 and line
				// style 5, and the series at index 2 then has its marker replaced by 6. Series
				// added later are styled in esd_addSeries.
				for(int i = 0; i < SeriesCount(); i++) {
					esd_getSeriesAt(i).setMarkerType(0);
					if(i == 2) esd_getSeriesAt(i).setMarkerType(6);
					esd_getSeriesAt(i).setLineStyle(5);
				}
				break;
				
			case 101:
				
				for(int i = 0; i < SeriesCount(); i++) {
					esd_getSeriesAt(i).setMarkerType(0);
					esd_getSeriesAt(i).setLineStyle(5);
				}
				break;
			
			case 102:
				
				// As for type 100, but marker 6 goes to index 3, and the series at index 0 keeps
				// its own line style.
				for(int i = 0; i < SeriesCount(); i++) {
					esd_getSeriesAt(i).setMarkerType(0);
					if(i == 3) esd_getSeriesAt(i).setMarkerType(6);	
					if(i != 0) esd_getSeriesAt(i).setLineStyle(5);
				}
				break;
				
			case 103:
				
				// esd_addSeries has no case for 103, so only series present at this moment get
				// these styles.
				for(int i = 0; i < SeriesCount(); i++) {
					esd_getSeriesAt(i).setMarkerType(0);
					if(i != 0) esd_getSeriesAt(i).setLineStyle(5);
				}
				break;
				
			default :
				
				seriesOverlap = 0;
				seriesGap = 300;
				break;
		
		}
		
	}
	
	/**
	 * Get the type of the chart
	 * @return The type of the chart
	 */
	public int esd_getChartType() { return this.chartType; }
	
	/**
	 * Adds a new series to the chart. 
	 * @param series ExcelSeries
	 */
	public void esd_addSeries(ExcelSeries series) {
		
		// SeriesCount() is read before the new series is appended, so it equals the index the
		// series will get. A count of 2 means it becomes the third series, index 2.
		switch(esd_getChartType()) {
		
			case 100 :
				series.setMarkerType(0);
				series.setLineStyle(5);
				if(this.SeriesCount() == 2) series.setMarkerType(6);
				break;
				
			case 101 :
				series.setMarkerType(0);
				series.setLineStyle(5);
				break;
				
			case 102 :
				// the volume series, index 0, keeps its line
				series.setMarkerType(0);
				if(this.SeriesCount() != 0) series.setLineStyle(5);
				if(this.SeriesCount() == 3) series.setMarkerType(6);
				break;
				
		}
		
		// Appended after styling, so the count checked above still excludes the new series.
		this.series.addElement(series);
		
	}
	
	/**
	 * Adds a new series to the chart. 
	 * @param name The name of the series
	 * @param values The values of the series
	 */
	public void esd_addSeries(String name, String values) { esd_addSeries(new ExcelSeries(name, values)); }
		
	/**
	 * Removes a series from the chart
	 * @param index The index of the series for the chart that should be removed
	 */
	public void esd_removeSeries(int index) { series.removeElementAt(index); }
	
	/**
	 * Get the series at an index. 
	 * @param index The index of the series to get
	 * @return The series object specified by index.
	 */
	public ExcelSeries esd_getSeriesAt(int index) { return (ExcelSeries) series.elementAt(index); }
	
	/**
	 * Get the count of the chart series.
	 * @return The count of the chart series.
	 */
	public int SeriesCount() { return series.size(); }
	
	/**
	 * Sets the string used to label the category x 
	 * axis of the chart.
	 * @param categoryXAxisLabels The name of the range containing the category x axis labels
	 * E.g., "=A1:A4"
	 */
	public void esd_setCategoryXAxisLabels(String categoryXAxisLabels) {
		
		// An empty string is accepted and is the constructor default. A non-empty value must start
		// with "=", e.g. "=A1:A4". A null argument throws NullPointerException at length().
		if(categoryXAxisLabels.length() > 0 && !categoryXAxisLabels.startsWith("="))
				throw new RuntimeException("Invalid formula! A formula must start with " +
						"= sign.");
		
		this.categoryXAxisLabels = categoryXAxisLabels;
		
	}
	
	/**
	 * Gets the string used to label the category x axis for the chart
	 * @return The string used to label the category x axis for the chart
	 */
	public String esd_getCategoryXAxisLabels() { return categoryXAxisLabels; }
	
	/**
	 * Set the title of the chart
	 * @param title The title of the char
	 */
	public void esd_setTitle(String title) { this.title = title; }
	
	/**
	 * Get the title of the chart
	 * @return The title of the char
	 */
	public String esd_getTitle() { return this.title; }
	
	
	/**** Container Areas : ****/
	
	
	/**
	 * Get the chart area (the 'outside' area)
	 * @return the chart area (the 'outside' area)
	 */
	public ExcelChartArea esd_getChartArea() { return this.chartArea; }
	
	/**
	 * Set the chart area (the 'outside' area)
	 * @param chartArea the chart area (the 'outside' area)
	 */
	public void esd_setChartArea(ExcelChartArea chartArea) { this.chartArea = chartArea; }
	
	/**
	 * Get the plot area (the 'inside' area where the axes exist)
	 * @return ExcelPlotArea
	 */
	public ExcelPlotArea esd_getPlotArea() { return this.plotArea; }
	
	/**
	 * Set the plot area (the 'inside' area where the axes exist)
	 * @param plotArea ExcelPlotArea
	 */
	public void esd_setPlotArea(ExcelPlotArea plotArea) { this.plotArea = plotArea; }
	
	/**
	 * Get the legend for the chart
	 * @return ExcelChartLegend
	 */
	public ExcelChartLegend esd_getLegend() { return this.legend; }
	
	/**
	 * Set the legend for the chart
	 * @param legend ExcelChartLegend
	 */
	public void esd_setLegend(ExcelChartLegend legend) { this.legend = legend; }
	
	
	/**** Axes Properties : ****/
	
	
	/**
	 * Get the category x axis.
	 * @return ExcelAxis
	 */
	public ExcelAxis esd_getCategoryXAxis() { return this.categoryXAxis; }
	
	/**
	 * Set the category x axis.
	 * @param categoryXAxis ExcelAxis
	 */
	public void esd_setCategoryXAxis(ExcelAxis categoryXAxis) { this.categoryXAxis = categoryXAxis; }
	
	
	/**
	 * Set the value y axis.
	 * @param valueYAxis ExcelAxis
	 */
	public void esd_setValueYAxis(ExcelAxis valueYAxis) { this.valueYAxis = valueYAxis; }
	
	/**
	 * Get the value y axis.
	 * @return ExcelAxis
	 */
	public ExcelAxis esd_getValueYAxis() { return this.valueYAxis; }
	
	
	/**** Gridlines : ****/
	
	
	/**
	 * Set the major gridlines for the category x axis
	 * @param xAxisMajorGridlines Set the major gridlines for the category x axis
	 */
	public void esd_setXAxisMajorGridlines(ExcelChartGridlines xAxisMajorGridlines) { this.xAxisMajorGridlines = xAxisMajorGridlines; }
	
	/**
	 * Get the major gridlines for the category x axis
	 * @return ExcelChartGridlines
	 */
	public ExcelChartGridlines esd_getXAxisMajorGridlines() { return this.xAxisMajorGridlines; }
		
	/**
	 * Set the major gridlines for the value y axis
	 * @param yAxisMajorGridlines ExcelChartGridlines
	 */
	public void esd_setYAxisMajorGridlines(ExcelChartGridlines yAxisMajorGridlines) { this.yAxisMajorGridlines = yAxisMajorGridlines; }
	
	/**
	 * Get the major gridlines for the value y axis
	 * @return ExcelChartGridlines
	 */
	public ExcelChartGridlines esd_getYAxisMajorGridlines() { return this.yAxisMajorGridlines; }
	
	/**
	 * Set the minor gridlines for the category x axis
	 * @param xAxisMinorGridlines ExcelChartGridlines
	 */
	public void esd_setXAxisMinorGridlines(ExcelChartGridlines xAxisMinorGridlines) { this.xAxisMinorGridlines = xAxisMinorGridlines; }
	
	/**
	 * Get the minor gridlines for the category x axis
	 * @return xAxisMinorGridlines ExcelChartGridlines
	 */
	public ExcelChartGridlines esd_getXAxisMinorGridlines() { return this.xAxisMinorGridlines; }
	
	/**
	 * Set the minor gridlines for the value y axis
	 * @param yAxisMinorGridlines ExcelChartGridlines
	 */
	public void esd_setYAxisMinorGridlines(ExcelChartGridlines yAxisMinorGridlines) { this.yAxisMinorGridlines = yAxisMinorGridlines; }
	
	/**
	 * Get the minor gridlines for the value y axis
	 * @return yAxisMinorGridlines ExcelChartGridlines
	 */
	public ExcelChartGridlines esd_getYAxisMinorGridlines() { return this.yAxisMinorGridlines; }
	
	
	/**** Data Table : ****/
	
	
	/**
	 * Set the data table for the chart
	 * @param chartDataTable ExcelDataTable
	 */
	public void esd_setChartDataTable(ExcelDataTable chartDataTable) { this.chartDataTable = chartDataTable; }
	
	/**
	 * Get the data table for the chart
	 * @return chartDataTable ExcelDataTable
	 */
	public ExcelDataTable esd_getChartDataTable() { return this.chartDataTable; }
		
	
	/**** Chart Specific Properties : ****/
	
	
	/**
	 * Set series overlap within a category group on the chart. 
	 * 2D Charting attribute.
	 * @param seriesOverlap The series overlap, clamped to -100 to 100. 
	 * A negative percentage means that the series are separated, 
	 * a positive percentage means that the series overlap
	 */
	public void esd_setSeriesOverlap(int seriesOverlap) {
		
		// Clamped, not rejected: 150 becomes 100 and -250 becomes -100.
		if(seriesOverlap > 100) seriesOverlap = 100;
		else if(seriesOverlap < -100) seriesOverlap = -100;
		
		this.seriesOverlap = seriesOverlap;
		
	}
	
	/**
	 * Get the series overlap.
	 * @return The series overlap. 
	 * 2D Charting attribute.
	 */
	public int esd_getSeriesOverlap() { return this.seriesOverlap; }
	
	/**
	 * The gap to make between series in a category 
	 * group on the chart.
	 * 2D Charting attribute.
	 * @param seriesGap The series gap, clamped to 0 to 500
	 */
	public void esd_setSeriesGap(int seriesGap) {
		
		// Clamped to 0 to 500, e.g. 600 becomes 500 and -10 becomes 0.
		if(seriesGap > 500) seriesGap = 500;
		else if(seriesGap < 0) seriesGap = 0;
		
		this.seriesGap = seriesGap; 
		
	}
	
	/**
	 * Get the series gap.
	 * @return The series gap. 
	 * 2D Charting attribute.
	 */
	public int esd_getSeriesGap() { return this.seriesGap; }
	
	/**
	 * Set the 3D rotation of the chart. 
	 * 3D Charting attribute.
	 * @param rotation3D The 3D rotation of the chart
	 */
	public void esd_set3DRotation(int rotation3D) {
		
		// Out-of-range angles are clamped, not wrapped: -30 becomes 0, not 330, and 400 becomes
		// 360.
		if(rotation3D > 360) rotation3D = 360;
		else if(rotation3D < 0) rotation3D = 0;
		
		this.rotation3D = rotation3D;
		
	}
	
	/**
	 * Get the 3D rotation of the chart. 
	 * 3D Charting attribute.
	 * @return The 3D rotation of the chart
	 */
	public int esd_get3DRotation() { return this.rotation3D; }
	
	/**
	 * Set the 3D elevation of the chart. 
	 * 3D Charting attribute.
	 * @param elevation3D The elevation or angle to view the chart at,
	 * clamped to -90 to 90.
	 */
	public void esd_set3DElevation(int elevation3D) {
		
		// Clamped to -90 to 90; 120 becomes 90.
		if(elevation3D > 90) elevation3D = 90;
		else if(elevation3D < -90) elevation3D = -90;
		
		this.elevation3D = elevation3D;
		
	}
	
	/**
	 * Get the 3D elevation of the chart. 
	 * 3D Charting attribute.
	 * @return The 3D elevation of the chart
	 */
	public int esd_get3DElevation() { return elevation3D; }
	
	/**
	 * Set the 3D height of the chart. 
	 * 3D Charting attribute.
	 * @param height3D  The 3D height of the chart, 
	 * represented as a percentage. Should be an int between 5 and 500 
	 * (values outside of this range are replaced with the bounds).
	 */
	public void esd_set3DHeight(int height3D) {
		
		// Clamped to 5 to 500 percent; 0 becomes 5.
		if(height3D > 500) height3D = 500;
		else if(height3D < 5) height3D = 5;
		
		this.height3D = height3D;
		
	}
	
	/**
	 * Get the 3D height of the chart. 
	 * 3D Charting attribute.
	 * @return The 3D height of the chart
	 */
	public int esd_get3DHeight() { return height3D; }
	
	/**
	 * Set the 3D perspective of the chart. 
	 * 3D Charting attribute.
	 * @param perspective3D The 3D perspective of the
	 *  chart (i.e, how much perspective is applied 
	 *  to the 3D chart). Should be an int between 0 and 100 
	 *  (values outside of this range are replaced with the bounds).
	 */
	public void esd_set3DPerspective(int perspective3D) { 
		
		// Clamped to 0 to 100; 150 becomes 100.
		if(perspective3D > 100) perspective3D = 100;
		else if(perspective3D < 0) perspective3D = 0;
		
		this.perspective3D = perspective3D; 
		
	}
	
	/**
	 * Get the 3D perspective of the chart. 
	 * 3D Charting attribute.
	 * @return The 3D perspective of the chart
	 */
	public int esd_get3DPerspective() { return this.perspective3D; }
	
	/**
	 * Enable or disable 3D perspective on the chart. 
	 * 3D Charting attribute.
	 * @param use3DPerspective If or not to enable 3D perspective on the chart
	 */
	public void esd_setUse3DPerspective(boolean use3DPerspective) { this.use3DPerspective = use3DPerspective; }
	
	/**
	 * Returns whether 3D perspective is enabled on the chart. 
	 * @return If or not 3D perspective is enabled on the chart
	 * 3D Charting attribute.
	 */
	public boolean esd_Use3DPerspective() { return this.use3DPerspective; }
	
	
	/**** Postion Properties :  ****/
	
	
	/**
	 * Set the left upper corner of the chart (where the chart begins)
	 * @param row The position of the upper left corner of the chart, row
	 * @param column The position of the upper left corner of the chart, column
	 */
	public void setLeftUpperCorner(int row, int column) { 
		
		// Row and column are validated before either field is written.
		CellRange.validateCell(row, column); 
		
		leftUpperRow = row;
		leftUpperColumn = column;
		
	}
	
	/**
	 * Set the left upper corner of the chart (where the chart begins)
	 * @param position The position of the upper left corner of the chart
	 */
	public void setLeftUpperCorner(String position) {  
		
		// Only a 2D cell reference is accepted. Anything else throws and keeps the old corner.
		if(Formula.Is2DCellReference(position)) {
			
			// The returned array holds the column at index 0 and the row at index 1, the reverse
			// of the (row, column) order of the other overload.
			int[] elements = Formula.get2DCellElements(position);
			leftUpperRow = elements[1];
			leftUpperColumn = elements[0];
		
		}
		else throw new RuntimeException("Invalid position! The position must be a cell reference.");
		
	}
	
	/**
	 * Get the left upper corner of the chart (where the chart begins), row
	 * @return The left upper corner of the chart (where the chart begins), row
	 */
	public int getLeftUpperCornerRow() { return this.leftUpperRow; }
	
	/**
	 * Get the left upper corner of the chart (where the chart begins), column
	 * @return int
	 */
	public int getLeftUpperCornerColumn() { return this.leftUpperColumn; }
	
	/**
	 * Set the left upper offset of the chart
	 * This will be the offsets to the upper left corner where the chart begins
	 * @param horizontalOffset The horizontal (x) offset from the upper left corner where the chart begins
	 * @param verticalOffset The vertical (y) offset from the upper left corner where the chart begins
	 */
	public void setLeftUpperOffset(int horizontalOffset, int verticalOffset) {
		
		// Negative offsets are raised to 0, e.g. -5 becomes 0, so both offsets are never negative.
		this.horizontalOffset = horizontalOffset < 0 ? 0 : horizontalOffset;
		this.verticalOffset = verticalOffset < 0 ? 0 : verticalOffset;
	}
	
	/**
	 * Set the size of chart in pixels
	 * @param width The width of the chart in pixels
	 * @param height The height of the chart in pixels
	 */
	public void setSize(int width, int height) {
		
		// Stored without checks, unlike the offsets and the 3D settings; zero or negative sizes
		// are kept as given.
		this.width = width;
		this.height = height;
		
	}
	
	/**
	 * Get the height of the chart in pixels
	 * @return The height of the chart in pixels
	 */
	public int getHeight() { return this.height; }
	
	/**
	 * Get the width of the chart in pixels
	 * @return The width of the chart in pixels
	 */
	public int getWidth() { return this.width; }
	
	/**
	 * Get the horizontal (x) offset from the upper left corner where the chart begins
	 * @return The horizontal (x) offset from the upper left corner where the chart begins
	 */
	public int getHorizontalOffset() { return this.horizontalOffset; }
	
	/**
	 * Get the vertical (y) offset from the upper left corner where the chart begins
	 * @return The vertical (y) offset from the upper left corner where the chart begins
	 */
	public int getVerticalOffset() { return this.verticalOffset; }
	
		
	/**
	 * Release memory from the chart objects that are no longer needed
	 */
	public void Dispose() {
		
		// After Dispose the series list is null, so SeriesCount, esd_addSeries and esd_getSeriesAt
		// throw NullPointerException. Calling Dispose a second time throws here at clear().
		series.clear();
		series = null;
		
		chartArea = null;		
		plotArea = null;
		legend = null;
		
		categoryXAxis = null;
		
		xAxisMajorGridlines = null;
		yAxisMajorGridlines = null;
		xAxisMinorGridlines = null;
		yAxisMinorGridlines = null;
		
		chartDataTable = null;
		
	}
	

}
