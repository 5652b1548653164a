package TelnoLor.BIFF_Records;

/**
 * PasswordRecord	specifies the password that protects the workbook
 *
 *  Purpose:  Protection password
 *  REC:      19 13H
 *
 *
 */
public class PasswordRecord
	extends BiffRecord {
  public static final int sid = 0x13;

  public PasswordRecord(boolean init) {
	this.setRecordId(sid);
	recordName = "PASSWORD";
	description = "Protection Password";
	if (init) this.setDefaults();
  }

  /**
   * Two zero bytes; this class has no accessor to change them.
   */
  private void setDefaults() {
	this.data = new short[] {0, 0};
  }
}
