package TelnoLor.BIFF_Records;

/**
 * SeriesRecord specifies the type of data in the series
 *
 * Purpose: Defines the type of data in a series REC: 4099 1003H
 *
 * Data size: 12
 *
 */
public class SeriesRecord
    extends BiffRecord {
  public final static int sid = 0x1003;

  public SeriesRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "SERIES";
    description = "Series Definition";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Twelve bytes, matching the stated data size; the class exposes no accessors for them.
    this.data = new short[] {3, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0};
  }

}
