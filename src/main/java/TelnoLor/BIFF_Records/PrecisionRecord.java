/*
 * Builds the PRECISION record. A true constructor argument fills its two data bytes with 0x0001,
 * 0x0000, and no accessors change them.
 */
package TelnoLor.BIFF_Records;

public class PrecisionRecord extends BiffRecord{
    public static final int recordId = 14;

    public PrecisionRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "PRECISION"; //$NON-NLS-1$
		this.description = "Precision"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0001, 
				0x0000
		};
	}	
}
