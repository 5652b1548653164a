/*
 * Builds the PROT4REV record for the shared workbook protection flag. A true constructor argument
 * sets both data bytes to zero, and there are no accessors.
 */
package TelnoLor.BIFF_Records;

public class Prot4RevRecord extends BiffRecord {
    public static final int recordId = 0x01AF;

    public Prot4RevRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "PROT4REV"; //$NON-NLS-1$
		this.description = "Shared Workbook Protection Flag"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}
	private void initDefaults() {
		this.data = new short[] { 
				0x0000, 
				0x0000 
				};
	}	
}
