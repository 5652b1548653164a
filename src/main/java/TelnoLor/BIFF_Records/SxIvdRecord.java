package TelnoLor.BIFF_Records;

/**
 * SxIvdRecord	This record specifies the fields in a row or column that should expand/collapse together
 *
 *  Purpose:  Row/Column Field IDs
 *  REC:      180 B4H
 *
 *  Data size: 2(var)
 *
 */
public class SxIvdRecord
    extends BiffRecord {
  public final static int sid = 0xB4;

  public SxIvdRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "SXIVD";
    description = "Row/Column Field IDs";
    if (init) this.setDefaults();
  }

  /**
   * Two zero bytes; with no accessors, they stay as set unless data is replaced.
   */
  private void setDefaults() {
    this.data = new short[] {0, 0};
  }

}
