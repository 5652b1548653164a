package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * PrintFooterRecord	specifies footer text for the printed page
 *
 *  Purpose:  Footer text for the printed page
 *  REC:      21 15H
 *
 */
public class PrintFooterRecord
	extends BiffRecord {
  public final static int sid = 0x15;

  public PrintFooterRecord(boolean init) {
	this.setRecordId(sid);
	recordName = "FOOTER";
	description = "Print Footer on Each Page";
	if (init) this.setDefaults();
  }

  public String getText() {
	// A new record holds no bytes, so the string parser is skipped and an empty string comes back.
	if (this.getData().length != 0) {
	  return ByteConversion.get_cch_rgch_string( 0, this.getData(), false );
	} else {
	  return "";
	}
  }

  /**
   * Replaces the whole data array with the one built from s at offset 0.
   */
  public void setText( String s ) {
	this.setData( ByteConversion.set_cch_rgch_string( 0, this.getData(), s, false ) );
  }

  private void setDefaults() {
	this.data = new short[0];
  }
}
