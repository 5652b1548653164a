package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * SHRFMLA record: rows in bytes 0-1 and 2-3, columns as single bytes 4 and 5, and a count-prefixed
 * string from byte 8.
 */
public class SharedFormulaRecord extends BiffRecord {
    public static final int recordId = 1212;

	public SharedFormulaRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "SHRFMLA"; //$NON-NLS-1$
		this.description = "Shared Formula"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0000, // rwFirst
				0x0000, // rwFirst
				0x0000, // rwLast
				0x0000, // rwLast
				0x0000, // colFirst
				0x0000, // colLast
				0x0000, 
				0x000d, 
				0x0000, 
				0x0000, 
		};
	}

	/**an int in the location 0-1 representing 
	 *    First row to which this formula applies.
	 **/		
	public int getFirstRow() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[0],
				this.getData()[1]});
	}
	/**an int in the location 2-3 representing 
	 *    Last row to which this formula applies.
	 **/		
	public int getLastRow() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[2],
				this.getData()[3]});
	}
	/**an int in the location 4 representing 
	 *    First column to which this formula applies.
	 **/		
	public int getFirstColumn() {
		// Column fields are one byte each, so the raw value is returned without conversion.
		return this.getData()[4];
	}
	/**an int in the location 5 representing 
	 *    Last column to which this formula applies.
	 **/		
	public int getLastColumn() {
		return this.getData()[5];
	}

	/**
	 *a count-prefixed string representation of the shared formula,
	 *read from the location 8 on.
	 */
	public String getText() {
		return ByteConversion.get_cch_rgch_string(8,this.getData());
	}
	/**
	 *get the text after the string returned by getText.
	 */
	public String getRemainingText() {
		String ans = "";
		// Starts at 10 plus the text length, past the string that getText reads. A 3-character
		// text means reading starts at byte 13.
		for(int i=10+getText().length();i<this.getData().length;i++) {
			// Each remaining byte becomes one char.
			ans+=(char)this.getData()[i];
		}
		return ans;
	}
}
