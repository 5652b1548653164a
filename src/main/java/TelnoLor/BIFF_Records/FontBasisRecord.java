package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * FBI record: font basis
 */
public class FontBasisRecord extends BiffRecord {
	public static final int sid = 0x1060;

	public FontBasisRecord(boolean initialize) {
		super();
		setRecordId(sid);
		this.recordName = "FBI";
		this.description = "Font Basis";

		if (initialize) {
			initDefaults();
		}
	}

	/**
	 * set up defaults
	 */
	private void initDefaults() {
		// Bytes 0-3 are the basis values, 4-5 the height in twentieths of a point, 6-7 the weight
		// and 8-9 the underline.
		short[] tempdata = { 0xA9, 0x38, 0x92, 0x22, 0xC8, 0x00, 0x00, 0x00, 0x05, 0x00 };
		this.data = tempdata;
	}

	/**
	 * switches the first four bytes between the alternate and the default basis values
	 */
	public void setAlternateBasis(boolean value) {
		// Only bytes 0-3 change. The false branch writes back exactly the initDefaults values.
		if (value) {
			this.getData()[0] = 0x3E;
			this.getData()[1] = 0x1C;
			this.getData()[2] = 0x96;
			this.getData()[3] = 0x0F;
		} else {
			this.getData()[0] = 0xA9;
			this.getData()[1] = 0x38;
			this.getData()[2] = 0x92;
			this.getData()[3] = 0x22;
		}
	}

	/**
	 * Indicates the height of characters declared to have this font, defaults to 200 (10 points) and must be converted since the raw data is stored in
	 * 1/20th's of a point
	 */
	public int getFontHeight() {
		int val = 0;
		val = ByteConversion.getInteger(new short[] { getData()[4], getData()[5] });

		// Raw twentieths are rounded to whole points. For example, 200 gives 10, and 210 gives
		// 10.5, which rounds to 11.
		val = (int) Math.round((val / 20.0));
		return val;
	}

	/**
	 * Sets the height of the font in points
	 */
	public void setFontHeight(int value) {
		// The product, not the point size, must fit in two bytes: 10 points is stored as 200.
		// Whole-point values round-trip exactly through getFontHeight.
		short[] val = ByteConversion.getBytes(value * 20, 2);
		getData()[4] = val[0];
		getData()[5] = val[1];
		val = null;
	}

	/**
	 * Weight of the font.
	 */
	public int getWeight() {
		int val = 0;
		val = ByteConversion.getInteger(new short[] { getData()[6], getData()[7] });

		return val;
	}

	/**
	 * Weight of the font.
	 */
	public void setWeight(int value) {
		short[] val = ByteConversion.getBytes(value, 2);
		getData()[6] = val[0];
		getData()[7] = val[1];
		val = null;
	}

	/**
	 * Underline style of the font.
	 */
	public int getUnderline() {
		int val = 0;
		val = ByteConversion.getInteger(new short[] { getData()[8], getData()[9] });

		return val;
	}

	/**
	 * Underline style of the font.
	 */
	public void setUnderline(int value) {
		short[] val = ByteConversion.getBytes(value, 2);
		getData()[8] = val[0];
		getData()[9] = val[1];
		val = null;
	}
}
