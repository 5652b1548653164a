package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * DimensionsRecord	specifies the used range of the sheet
 *
 *  Purpose:  Specifies the dimensions of the sheet.
 *  REC:      512 200H
 * 
 *  Data size: 14 (0Eh)
 *  00 00 00 00      DWORD: min row used on the sheet
 *  00 00 00 00      DWORD: max row used on the sheet
 *  00 00            WORD: first col used on the sheet
 *  00 00            WORD: last col used on the sheet
 *  00 00            WORD:  reserved (must be 0x0000)
 *
 */
public class DimensionsRecord
    extends BiffRecord {
  
  public static final int sid = 0x200;
  
  /**
   * Builds an empty record unless init is true; the accessors below index data directly, so a
   * record made with init false needs its fourteen bytes supplied elsewhere first.
   */
  public DimensionsRecord(boolean init) {
    this.setRecordId(sid);
    recordName  = "DIMENSIONS";
    description = "Cell Table Size";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
	  // Offsets: first row 0-3, last row 4-7, first column 8-9, last column 10-11, reserved 12-13.
	  // Defaults put 1 in the first byte of the last row and last column.
	  this.data = new short[] { 
			    0x00, 0x00, 0x00, 0x00,      //wTopRow
				0x01, 0x00, 0x00, 0x00,      //wBottomRow
				0x00, 0x00,      //wLeftCol 
				0x01, 0x00,      //wRightCol
				0x00, 0x00     //unUsed 14
	  };
  }
  
  //member setter/getter
  
  public long getLastRow() {
    return ByteConversion.getLong(new short[] {
                                  this.getData()[4], this.getData()[5],
                                  this.getData()[6], this.getData()[7]});
  }

  /**
   * Writes only offsets 4 to 7; the first-row field has no accessor and keeps its value.
   */
  public void setLastRow(long lastRow) {
	short[] tempData = ByteConversion.getBytes(lastRow, 4);
    getData()[4] = tempData[0];
    getData()[5] = tempData[1];
    getData()[6] = tempData[2];
    getData()[7] = tempData[3];
    tempData = null;
  }

  public int getLastColumn() {
    return ByteConversion.getInteger(new short[] {this.getData()[10],
                                    this.getData()[11]});
  }

  public void setLastColumn( int col_num ) {
	short[] tempData = ByteConversion.getBytes(col_num, 2);
    getData()[10] = tempData[0];
    getData()[11] = tempData[1];
    tempData = null;
  }

}
