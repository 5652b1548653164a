package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * BoundSheetRecord	specifies the sheet name and worksheet type
 *
 *  Purpose:  Sheet information
 *  REC:      133 85H
 *
 *  Data size: [var]
 *
 */
public class BoundSheetRecord
	extends BiffRecord {
  public static final int sid = 0x85;

  public BoundSheetRecord(boolean init) {
	this.setRecordId(sid);
	recordName = "BOUNDSHEET";
	description = "Sheet Information ";
	if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Thirteen bytes: stream position at 0-3, the hidden state at 4 (0 = visible), sheet type at
    // 5, then the name from offset 6.
    this.data = new short[] {0,0,0,0, 0,0,5,0, 83,104,101,101,116};
  }

  //*****************************************
  // wb.lStreamPos
  public long getStreamPosition() {
	return ByteConversion.getLong(new short[] {this.getData()[0],
					this.getData()[1], this.getData()[2], this.getData()[3]});
  }

  public void setStreamPosition(long pos) {
	short[] tempData = ByteConversion.getBytes(pos, 4);
	this.getData()[0] = tempData[0];
	this.getData()[1] = tempData[1];
	this.getData()[2] = tempData[2];
	this.getData()[3] = tempData[3];
	tempData = null;
  }

  //*****************************************
  // hidden state: 0 = visible, 1 = hidden, 2 = very hidden
  public int getVisibility() {
	return this.getData()[4];
  }

  public void setVisibility(int state) {
	this.getData()[4] = (short) state;
  }

  //*****************************************
  // wb.unName
  public String getSheetName() {
	// The name is read and written from offset 6, after the position and the two bytes at 4 and 5.
	return ByteConversion.get_cch_rgch_string( 6, this.getData(), true );
  }

  public void setSheetName( String s ) {
	this.setData( ByteConversion.set_cch_rgch_string( 6, this.getData(), s, true ) );
  }

  //*****************************************
  // wb.unType
  public int getSheetType() {
	// The sheet type is a single element, not a 16-bit word; the setter narrows its int with a
	// plain short cast.
	return this.getData()[5];
  }

  public void setSheetType(int st) {
	this.getData()[5] = (short) st;
  }

}
