/*
 * Builds the SXVD record with a ten-byte default layout when the constructor argument is true. It
 * has no accessors, so those bytes stay as initDefaults sets them.
 */
package TelnoLor.BIFF_Records;

public class SxViewFieldsRecord extends BiffRecord {
    public static final int recordId = 177;

    public SxViewFieldsRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "SXVD"; //$NON-NLS-1$
		this.description = "View Fields"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0001, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x00FF, 
				0x00FF 
				};
	}
}
