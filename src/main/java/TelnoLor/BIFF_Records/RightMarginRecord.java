/*
 * Stores a right margin as an eight-entry buffer holding the bit pattern of a Java double. The
 * getter reassembles the entries into a long through ByteConversion and reinterprets it with
 * Double.longBitsToDouble. The setter reverses these steps with Double.doubleToLongBits, so a
 * value is read back unchanged as long as ByteConversion's two directions agree.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * RightMarginRecord specifies the right margin of the current sheet
 *
 * Purpose: Defines the size of the right margin REC: 39 27H
 *
 *
 */
public class RightMarginRecord
    extends BiffRecord {
  /**
   * 0x27 is 39 decimal, the identifier passed to setRecordId.
   */
  public static final int sid = 0x27;

  public RightMarginRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "RIGHTMARGIN";
    description = "Right Margin Measurement";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Eight zero entries form a zero long, which is the bit pattern of positive 0.0.
    this.data = new short[] {0, 0, 0, 0, 0, 0, 0, 0};
  }

  //******************************************************
  // f1
  public double getRightMargin() {
    // All eight entries are combined into one long before the bits are reinterpreted as a double.
    return Double.longBitsToDouble(ByteConversion.getLong(new short[] {this.getData()[0],
        this.getData()[1], this.getData()[2], this.getData()[3], this.getData()[4],
        this.getData()[5], this.getData()[6], this.getData()[7]}));
  }

  public void setRightMargin(double f1) {
    // Example: 0.75 has bits 0x3FE8000000000000, split into eight entries. doubleToLongBits maps
    // every NaN to one canonical pattern.
    short[] tempData = ByteConversion.getBytes(Double.doubleToLongBits(f1), 8);
    this.getData()[0] = tempData[0];
    this.getData()[1] = tempData[1];
    this.getData()[2] = tempData[2];
    this.getData()[3] = tempData[3];
    this.getData()[4] = tempData[4];
    this.getData()[5] = tempData[5];
    this.getData()[6] = tempData[6];
    this.getData()[7] = tempData[7];
    tempData = null;
  }

}
