package TelnoLor.BIFF_Records;

/**
 * FnGroupCountRecord	specifies the number of built-in function groups in the workbook
 *
 *  Purpose:  Built-in function group count
 *  REC:      156 9CH
 *
 *  Data size: 2
 *
 */
public class FnGroupCountRecord
    extends BiffRecord {
  public final static int sid = 0x9C;

  public FnGroupCountRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "FNGROUPCOUNT";
    description = "Built-in Function Group Count";
    if (init) this.setDefaults();
  }

  /**
   * Two bytes holding 0xE then 0; nothing in this class changes them after construction.
   */
  private void setDefaults() {
    this.data = new short[] {0xE, 0};
  }
}
