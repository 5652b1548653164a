/*
 * Builds the CODEPAGE record. A true constructor argument fills its two data bytes with the code
 * page value noted in initDefaults.
 */
package TelnoLor.BIFF_Records;

public class CodePageRecord extends BiffRecord{
    public static final int recordId = 66;

    public CodePageRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "CODEPAGE"; //$NON-NLS-1$
		this.description = "Default Code Page"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		// code page 1200 (0x04B0)
		this.data = new short[] { 
				0x00B0,
				0x0004
		};
	}
}
