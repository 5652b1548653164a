package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * QUICKTIP record: tool tip
 */
public class QuickTipRecord extends BiffRecord {
	public static final int sid = 0x0800;

	public QuickTipRecord(boolean initialize) {
		super();
		setRecordId(sid);
		this.recordName = "QUICKTIP";
		this.description = "Tool tip";

		if (initialize) {
			initDefaults();
		}
	}

	/**
	 * set up defaults
	 */
	private void initDefaults() {
		// The first two bytes repeat the sid 0x0800 low byte first. The bounds occupy bytes 2-9
		// and the tip text starts at byte 10.
		short[] tempdata = { 0x00, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		this.data = tempdata;
	}

	/**
	 * sets all position bounds for this new tooltip in fewer calls
	 */
	public void setBounds(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		// Parameter order matches storage order: firstRow 2-3, lastRow 4-5, firstColumn 6-7 and
		// lastColumn 8-9.
		this.setFirstRow(firstRow);
		this.setLastRow(lastRow);
		this.setFirstColumn(firstColumn);
		this.setLastColumn(lastColumn);
	}

	/**
	 * optional value, sets the row number at which the mouse-over tip will appear
	 */
	public void setFirstRow(int firstRow) {
		short[] val = ByteConversion.getBytes(firstRow, 2);
		this.data[2] = val[0];
		this.data[3] = val[1];

		val = null;
	}

	/**
	 * optional value, sets the column number at which the mouse-over tip will appear
	 */
	public void setFirstColumn(int firstColumn) {
		short[] val = ByteConversion.getBytes(firstColumn, 2);
		this.data[6] = val[0];
		this.data[7] = val[1];
		val = null;
	}

	/**
	 * optional value, sets the row number at which the mouse-over tip will become hidden
	 */
	public void setLastRow(int lastRow) {
		short[] val = ByteConversion.getBytes(lastRow, 2);
		this.data[4] = val[0];
		this.data[5] = val[1];
		val = null;
	}

	/**
	 * optional value, sets the column number at which the mouse-over tip will become hidden
	 */
	public void setLastColumn(int lastColumn) {
		short[] val = ByteConversion.getBytes(lastColumn, 2);
		this.data[8] = val[0];
		this.data[9] = val[1];
		val = null;
	}

	/**
	 * retrieves the text the tooltip will show
	 */
	public String getTipText() {
		// Everything after the 10-byte header is read as text, two bytes per character.
		return ByteConversion.StringFromArrayTwoBytes(ByteConversion.GetSubArray(data, 10, data.length - 10));
	}

	/**
	 * sets the text the tooltip will show
	 */
	public void setTipText(String tipText) {
		// Keeps the 10-byte id and bounds header and replaces all later bytes, so the record
		// length becomes 10 plus the encoded text length.
		short[] pre = new short[10];
		for (int i = 0; i < 10; i++)
			pre[i] = this.data[i];
		this.data = ByteConversion.InsertIntoArray(pre, ByteConversion.StringToArrayTwoBytes(tipText, true), pre.length);
	}

}
