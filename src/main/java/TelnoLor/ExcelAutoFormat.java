package TelnoLor;

import TelnoLor.Constants.Styles;

/**
 * ExcelAutoFormat is a table format preset (one of the Styles.AUTOFORMAT_* codes): the styles of
 * the header and footer rows, the table, the corners, the side columns and the stripes. A getter
 * returns null where the preset has no such part; ExcelTable.esd_setRangeAutoFormat then falls
 * back to another part.
 */
public class ExcelAutoFormat
{
	// the RIGHT_TOTAL presets; each is followed by its TOTALS preset
	private static final int[] RIGHT_TOTAL_TYPES = {Styles.AUTOFORMAT_CLASSIC1_RIGHT_TOTAL, Styles.AUTOFORMAT_ACCOUNTING1_RIGHT_TOTAL,
			Styles.AUTOFORMAT_COLORFUL2_RIGHT_TOTAL, Styles.AUTOFORMAT_COLORFUL3_RIGHT_TOTAL, Styles.AUTOFORMAT_3D_EFFECTS1_RIGHT_TOTAL};

	private int autoFormatType;

	private ExcelStyle headerRowStyle;
	private ExcelStyle footerRowStyle;
	private ExcelStyle tableStyle = new ExcelStyle();
	private ExcelStyle rightColumnStyle;
	private ExcelStyle oddRowStripesStyle;
	private ExcelStyle evenRowStripesStyle;

	/**
	 * @param autoFormatType one of the Styles.AUTOFORMAT_* codes
	 */
	public ExcelAutoFormat(int autoFormatType)
	{
		if (autoFormatType < Styles.AUTOFORMAT_NONE || autoFormatType > Styles.AUTOFORMAT_TELNOLOR3_SUBTOTAL)
			throw new RuntimeException("Invalid auto format type!");
		this.autoFormatType = autoFormatType;

		// each family: header, footer
		ExcelStyle[] parts;
		if (autoFormatType == Styles.AUTOFORMAT_NONE)
			return;
		else if (autoFormatType <= Styles.AUTOFORMAT_SIMPLE_SUBTOTAL)
			parts = new ExcelStyle[] {Styles.STYLE_SIMPLE_HEADER, Styles.STYLE_SIMPLE_FOOTER};
		else if (autoFormatType <= Styles.AUTOFORMAT_CLASSIC1_TOTALS)
			parts = new ExcelStyle[] {Styles.STYLE_CLASSIC1_HEADER, Styles.STYLE_SIMPLE_FOOTER};
		else if (autoFormatType <= Styles.AUTOFORMAT_CLASSIC2_SUBTOTAL)
			parts = new ExcelStyle[] {Styles.STYLE_CLASSIC2_HEADER, Styles.STYLE_SIMPLE_FOOTER};
		else if (autoFormatType <= Styles.AUTOFORMAT_CLASSIC3_SUBTOTAL || (autoFormatType >= Styles.AUTOFORMAT_COLORFUL1 && autoFormatType <= Styles.AUTOFORMAT_COLORFUL3_TOTALS))
			parts = new ExcelStyle[] {Styles.STYLE_CLASSIC3_HEADER, Styles.STYLE_CLASSIC3_FOOTER};
		else if (autoFormatType <= Styles.AUTOFORMAT_ACCOUNTING4_SUBTOTAL)
			parts = new ExcelStyle[] {Styles.STYLE_ACCOUNTING2_HEADER, Styles.STYLE_ACCOUNTING2_FOOTER};
		else if (autoFormatType <= Styles.AUTOFORMAT_LIST3_SUBTOTAL)
			parts = new ExcelStyle[] {Styles.STYLE_LIST2_HEADER, Styles.STYLE_LIST2_FOOTER};
		else if (autoFormatType <= Styles.AUTOFORMAT_3D_EFFECTS2_SUBTOTAL)
			parts = new ExcelStyle[] {Styles.STYLE_SIMPLE_HEADER, Styles.STYLE_SIMPLE_FOOTER};
		else if (autoFormatType <= Styles.AUTOFORMAT_TELNOLOR1_SUBTOTAL)
			parts = new ExcelStyle[] {Styles.STYLE_TELNOLOR1_HEADER, Styles.STYLE_TELNOLOR1_FOOTER};
		else
			parts = new ExcelStyle[] {Styles.STYLE_TELNOLOR2_HEADER, Styles.STYLE_TELNOLOR2_FOOTER};

		headerRowStyle = parts[0];
		// the SUBTOTAL and TOTALS presets (the even codes) close the table with a footer row, the
		// RIGHT_TOTAL and TOTALS presets with a right column
		if (autoFormatType % 2 == 0)
			footerRowStyle = parts[1];
		for (int i = 0; i < RIGHT_TOTAL_TYPES.length; i++)
		{
			if (autoFormatType == RIGHT_TOTAL_TYPES[i] || autoFormatType == RIGHT_TOTAL_TYPES[i] + 1)
				rightColumnStyle = parts[1];
		}
		// the List and TelnoLor presets stripe their rows
		if (autoFormatType >= Styles.AUTOFORMAT_LIST1 && autoFormatType <= Styles.AUTOFORMAT_LIST3_SUBTOTAL
				|| autoFormatType >= Styles.AUTOFORMAT_TELNOLOR1)
		{
			oddRowStripesStyle = tableStyle;
			evenRowStripesStyle = Styles.STYLE_TELNOLOR_DATA;
		}
	}

	public int getAutoFormatType()
	{
		return autoFormatType;
	}

	public ExcelStyle getHeaderRowStyle()
	{
		return headerRowStyle;
	}

	public ExcelStyle getFooterRowStyle()
	{
		return footerRowStyle;
	}

	public ExcelStyle getTableStyle()
	{
		return tableStyle;
	}

	public ExcelStyle getTopLeftCellStyle()
	{
		return null;
	}

	public ExcelStyle getTopRightCellStyle()
	{
		return null;
	}

	public ExcelStyle getBottomLeftCellStyle()
	{
		return null;
	}

	public ExcelStyle getBottomRightCellStyle()
	{
		return null;
	}

	public ExcelStyle getLeftColumnStyle()
	{
		return null;
	}

	public ExcelStyle getRightColumnStyle()
	{
		return rightColumnStyle;
	}

	public ExcelStyle getOddRowStripesStyle()
	{
		return oddRowStripesStyle;
	}

	public ExcelStyle getEvenRowStripesStyle()
	{
		return evenRowStripesStyle;
	}

	public ExcelStyle getOddColumnStripesStyle()
	{
		return null;
	}

	public ExcelStyle getEvenColumnStripesStyle()
	{
		return null;
	}
}
