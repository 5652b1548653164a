package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * DATAFORMAT record
 */
public class DataFormatRecord extends BiffRecord {
	public static final int sid = 0x1006;

	public DataFormatRecord(boolean initialize) {
		super();
		setRecordId(sid);
		this.recordName = "DATAFORMAT";
		this.description = "Contains the zero-based numbers of the data point and series.";

		if (initialize) {
			initDefaults();
		}
	}

	/**
	 * set up defaults
	 */
	private void initDefaults() {
		// Bytes 0-1 start as 0xFF 0xFF and have no accessor. The point number (bytes 2-3) and
		// series number (bytes 4-5) both start at zero.
		short[] tempdata = { 0xFF, 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		this.data = tempdata;
	}

	/**
	 * The zero-based number of the data point, stored in bytes 2-3.
	 */
	public int getPointNumber() {
		int val = 0;
		val = ByteConversion.getInteger(new short[] { getData()[2], getData()[3] });

		return val;
	}

	/**
	 * The zero-based number of the data point, stored in bytes 2-3.
	 */
	public void setPointNumber(int value) {
		// Two bytes are written, so the value must fit in 16 bits; the same holds for the series
		// number.
		short[] val = ByteConversion.getBytes(value, 2);
		getData()[2] = val[0];
		getData()[3] = val[1];
		val = null;
	}

	/**
	 * The zero-based number of the series, stored in bytes 4-5.
	 */
	public void setSeriesNumber(int value) {
		short[] val = ByteConversion.getBytes(value, 2);
		getData()[4] = val[0];
		getData()[5] = val[1];
		val = null;
	}
}
