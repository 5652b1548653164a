/*
 * Builds the SAVERECALC record. A true constructor argument sets its two data bytes to 0x0001,
 * 0x0000, and nothing here reads or changes them afterwards.
 */
package TelnoLor.BIFF_Records;

public class SaveRecalcRecord extends BiffRecord {
    public static final int recordId = 0x005F;

    public SaveRecalcRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "SAVERECALC"; //$NON-NLS-1$
		this.description = "Recalculate Before Save"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}
	private void initDefaults() {
		this.data = new short[] { 
				0x0001, //is Recalculated?
				0x0000 
				};
	}
}
