/*
 * Treats the IFMT record's data as one two-byte number-format index for an axis. A true
 * constructor argument starts that index at zero.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class NumberFormatIndexRecord extends BiffRecord {
	public static final int recordId = 4174;

	public NumberFormatIndexRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "IFMT"; //$NON-NLS-1$
		this.description = "Number-Format index for an axis"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0000, 
				0x0000 
				};
	}

	/**an int in the location 0-1 representing 
	 * number-format index
	 */		
	public int getFormatIndex() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[0],
				this.getData()[1]});
	}	
	/**
	 * Overwrites only elements 0-1 in place, the same pair getFormatIndex reads back.
	 */
	public void setFormatIndex(int count) {
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[0] = tmp[0];
		this.getData()[1] = tmp[1];
		tmp=null;
	}	
}
