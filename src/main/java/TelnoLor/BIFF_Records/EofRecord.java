/*
 * Builds the EOF record. A true constructor argument gives it an empty data array, so it carries
 * no payload bytes.
 */
package TelnoLor.BIFF_Records;

public class EofRecord extends BiffRecord {
    public static final int recordId = 10;

    public EofRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "EOF"; //$NON-NLS-1$
		this.description = "End of File"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
		};
	}

}
