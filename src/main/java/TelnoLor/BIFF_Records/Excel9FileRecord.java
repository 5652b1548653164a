/*
 * Builds the XL9FILE record, which has no fields. A true constructor argument assigns an empty
 * data array, so it has zero payload bytes.
 */
package TelnoLor.BIFF_Records;

public class Excel9FileRecord extends BiffRecord{
    public static final int recordId = 448;
    public Excel9FileRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "XL9FILE"; //$NON-NLS-1$
		this.description = "Only for Excel 9"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}
	private void initDefaults() {
		this.data = new short[] { 
		};
	}
}
