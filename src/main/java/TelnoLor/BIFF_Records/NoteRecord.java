package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * NOTE record: comment associated with a cell
 */
public class NoteRecord extends BiffRecord {
	public static final int sid = 0x001C;

	/**
	 * With initialize false no payload is assigned, and getObjectId then needs at least 8 bytes.
	 */
	public NoteRecord(boolean initialize) {
		super();
		setRecordId(sid);
		this.recordName = "NOTE";
		this.description = "Comment Associated with a Cell ";

		if (initialize) {
			initDefaults();
		}
	}

	/**
	 * set up defaults
	 */
	private void initDefaults() {
		// Row is at bytes 0-1, column at 2-3 and object id at 6-7. Bytes 4-5 and everything from
		// index 8 on are not touched by the accessors here.
		short[] tempdata = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x45, 0x53, 0x44, 0x0E };
		this.data = tempdata;
	}

	/**
	 * the row this comment is attached to
	 */
	public int getRow() {
		int val = 0;
		val = ByteConversion.getInteger(new short[] { getData()[0], getData()[1] });

		return val;
	}

	/**
	 * the row this comment is attached to
	 */
	public void setRow(int value) {
		// Two bytes are stored, so the row must fit in 16 bits.
		short[] val = ByteConversion.getBytes(value, 2);
		getData()[0] = val[0];
		getData()[1] = val[1];
		val = null;
	}

	/**
	 * the column this comment is attached to
	 */
	public int getColumn() {
		int val = 0;
		val = ByteConversion.getInteger(new short[] { getData()[2], getData()[3] });
		return val;
	}

	/**
	 * the column this comment is attached to
	 */
	public void setColumn(int value) {
		short[] val = ByteConversion.getBytes(value, 2);
		getData()[2] = val[0];
		getData()[3] = val[1];
		val = null;
	}

	/**
	 * The object id of the Text object which has this as the object ID of the associated cell note.
	 */
	public int getObjectId() {
		int val = 0;
		// Bytes 4-5 lie between column and object id and are skipped.
		val = ByteConversion.getInteger(new short[] { getData()[6], getData()[7] });

		return val;
	}

	/**
	 * The object id of the Text object which has this as the object ID of the associated cell note.
	 */
	public void setObjectId(int value) {
		short[] val = ByteConversion.getBytes(value, 2);
		getData()[6] = val[0];
		getData()[7] = val[1];
		val = null;
	}
}
