package TelnoLor.BIFF_Records;

/**
 * GRIDSET record: state change of gridlines option
 */
public class GridsetRecord extends BiffRecord {
	public static final int sid = 0x0082;

	public GridsetRecord(boolean initialize) {
		super();
		setRecordId(sid);
		this.recordName = "GRIDSET";
		this.description = "State Change of Gridlines Option";

		if (initialize) {
			initDefaults();
		}
	}

	/**
	 * set up defaults
	 */
	private void initDefaults() {
		// Two-byte payload with byte 0 set to 1; no accessor, so it is changed through data.
		short[] tempdata = { 0x01, 0x00 };
		this.data = tempdata;
	}
}
