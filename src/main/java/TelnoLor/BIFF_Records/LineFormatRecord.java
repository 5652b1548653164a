/*
 * Wraps a 12-entry buffer for a line or border style. The header's colour components take offsets
 * 0–3, followed by two-byte pattern, weight, option and colour-index words. Pattern, weight and
 * colour index have getter and setter pairs. The option word at offsets 8–9 is only read, through
 * index 0, by isAutoFormat, and offsets 0–3 have no accessor.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

/**
 * LineFormatRecord	specifies line properties
 *
 *  Purpose:  Style of a Line or Border
 *  REC:      4103	1007H
 *
 *  Data size: 12
 *
 *  rgb = 00 00 00 00     // (4) red, green, blue components of line
 *  lnPat = 00 00
 *  lnWei = FF FF
 *  grbit = 00 00
 *  icv = 4D 00
 *
 */
public class LineFormatRecord
    extends BiffRecord {
  /**
   * 0x1007 is 4103 decimal, the identifier given to setRecordId.
   */
  public final static int sid = 0x1007;

  public LineFormatRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "LINEFORMAT";
    description = "Style of a Line or Border";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Defaults match the header layout: zero colour and pattern, 0xFF 0xFF weight, zero options,
    // and colour-index entries 0x4D and 0.
    this.data = new short[] {0, 0, 0, 0, 0, 0, 0xFF, 0xFF, 0, 0, 0x4D, 0};
  }

  //*****************************************
  // lf.lnPat
  public int getLinePattern() {
    // The pattern word is offsets 4–5, the same entries setLinePattern writes.
    return ByteConversion.getInteger(new short[] {this.getData()[4],
                                    this.getData()[5]});
  }

  public void setLinePattern(int select) {
    short[] tempData = ByteConversion.getBytes(select, 2);
    this.getData()[4] = tempData[0];
    this.getData()[5] = tempData[1];
    tempData = null;
  }

  //*****************************************
  // lf.lnWei
  public int getLineWeight() {
    return ByteConversion.getInteger(new short[] {this.getData()[6],
                                    this.getData()[7]});
  }

  //*****************************************
  // lf.grbit bit 0
  public boolean isAutoFormat() {
    // The option word is expanded into 16 entries and tested at index 0; with the all-zero default
    // options this returns false.
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[8], this.getData()[9]}), 16);
    return (ibits[0] == 1);
  }

  public void setLineWeight(int weight) {
    // Weight is written to offsets 6–7, the pair getLineWeight reads.
    short[] tempData = ByteConversion.getBytes(weight, 2);
    this.getData()[6] = tempData[0];
    this.getData()[7] = tempData[1];
    tempData = null;
  }

  //*****************************************
  // lf.icv
  public int getLineColor() {
    // The colour index is offsets 10–11, the last two entries of the buffer.
    return ByteConversion.getInteger(new short[] {this.getData()[10],
                                    this.getData()[11]});
  }

  public void setLineColor(int lnColor) {
    short[] tempData = ByteConversion.getBytes(lnColor, 2);
    this.getData()[10] = tempData[0];
    this.getData()[11] = tempData[1];
    tempData = null;
  }

}
