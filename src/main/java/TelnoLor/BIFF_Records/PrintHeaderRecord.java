package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * PrintHeaderRecord	specifies header text for the printed page
 *
 *  Purpose:  Header text for the printed page
 *  REC:      20 14H
 *
 */
public class PrintHeaderRecord
    extends BiffRecord {
  public final static int sid = 0x14;

  public PrintHeaderRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "HEADER";
    description = "Print Header on Each Page";
    if (init) this.setDefaults();
  }

  /**
   * A new record holds no bytes, so the string parser is skipped and an empty string comes back.
   */
  public String getText() {
    if (this.getData().length != 0) {
      return ByteConversion.get_cch_rgch_string( 0, this.getData(), false );
    } else {
      return "";
    }
  }

  /**
   * Replaces the whole data array with the one built from s at offset 0.
   */
  public void setText(String s) {
    this.setData( ByteConversion.set_cch_rgch_string( 0, this.getData(), s, false ) );
  }

  private void setDefaults() {
    this.data = new short[0];
  }
}
