package TelnoLor.BIFF_Records;

/**
 * RadarAreaRecord	Defines a radar area chart group
 *
 *  Purpose:  This record defines a radar area chart group.
 *  REC:      4160 1040H
 *
 *  Data size: 4
 *
 */
public class RadarAreaRecord
    extends BiffRecord {
  public final static int sid = 0x1040;

  public RadarAreaRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "RADARAREA";
    description =
        "Defines a radar area chart group";
    if (init) this.setDefaults();
  }

  /**
   * Four raw bytes; the class has no accessors, so they stay as set here unless data is replaced.
   */
  private void setDefaults() {
    this.data = new short[] {1, 0, 0, 64};
  }

}
