package TelnoLor.BIFF_Records;

/**
 * PRINTHEADERS record: print row/column labels
 */
public class PrintHeadersRecord extends BiffRecord {
	public static final int sid = 0x002A;

	public PrintHeadersRecord(boolean initialize) {
		super();
		setRecordId(sid);
		this.recordName = "PRINTHEADERS";
		this.description = "Print Row/Column Labels";

		if (initialize) {
			initDefaults();
		}
	}

	/**
	 * set up defaults
	 */
	private void initDefaults() {
		short[] tempdata = { 0x00, 0x00 };
		this.data = tempdata;
	}

	/**
	 * If 1 is used then Row/Column contents will be printed in the page.
	 */
	public boolean getPrintHeaders() {
		boolean val = false;
		// Only byte 0 is checked, and any value other than exactly 1 reads as false.
		val = (getData()[0] == 0x01);

		return val;
	}

	/**
	 * If 1 is used then Row/Column contents will be printed in the page.
	 */
	public void setPrintHeaders(boolean value) {
		// Only byte 0 is written; byte 1 keeps its value.
		getData()[0] = (short) ((value) ? 0x01 : 0x00);
	}
}
