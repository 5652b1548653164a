package TelnoLor.BIFF_Records;

/**
 * SxFieldRecord	This record specifies a PivotTable field in a PivotTable view
 *
 *  Purpose:  PivotTable View Field
 *  REC:      199 C7H
 *
 *  Data size: [var]
 * 
 */
public class SxFieldRecord
    extends BiffRecord {
  public final static int sid = 0xC7;

  public SxFieldRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "SXFIELD";
    description = "PivotTable Field";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Twenty-seven bytes; the 0xA at offsets 14-15 equals the count of the ten bytes after the
    // zero at offset 16.
    this.data = new short[] {0x81,4, 0,0, 0,0, 0,0, 0,0, 0,0, 0,0, 0xA,0, 0,0x46,0x69,0x65,0x6C,0x64,0x20,0x4E,0x61,0x6D,0x65   };
  }

}
