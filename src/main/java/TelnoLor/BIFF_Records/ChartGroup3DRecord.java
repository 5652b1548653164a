/*
 * Wraps a 14-entry byte buffer for a 3D chart-group record. It reads and writes two-byte words at
 * offsets 0, 2, 4, 6 and 10, plus two flag bits in the word at offsets 12–13. Offsets 8–9 have no
 * accessor and keep whatever the buffer already holds. The second word is the only one read as
 * signed. The flag setters rewrite the whole flag word from its current contents, so the buffer
 * must already hold the other bits when they run.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

/**
 * ChartGroup3DRecord specifies a 3D chart group inside the CHARTS substream
 *
 * Purpose: Is a 3D chart group REC: 4154 103ah
 *
 *
 */
public class ChartGroup3DRecord
    extends BiffRecord {
  /**
   * 0x103A is 4154 decimal, the identifier passed to setRecordId.
   */
  public final static int sid = 0x103A;

  /**
   * With init false no buffer is set here, and every accessor indexes into data, so data must be
   * supplied first.
   */
  public ChartGroup3DRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "3D";
    description = "Chart Group Is a 3-D Chart Group";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Defaults: words 0, 0, 0x1E and 100 at offsets 0–7, 100 at offset 8, zeros at offsets 9–11,
    // and 0x16 in the flag word at offsets 12–13.
    this.data = new short[] {0, 0, 0, 0, 0x1e, 0, 100, 0, 100, 0, 0, 0, 0x16, 0};
  }

  //*****************************************
  public int getFirstValue() {
    return ByteConversion.getInteger(new short[] {data[0], data[1]});
  }

  public void setFirstValue(int first) {
    short[] tempData = ByteConversion.getBytes(first, 2);
    data[0] = tempData[0];
    data[1] = tempData[1];
    tempData = null;
  }

  //int signed
  public int getSecondValue() {
    int retVal = ByteConversion.getInteger(new short[] {data[2], data[3]});
    // Raw words above 90 are shifted down by 65536, so a stored 65446 returns -90, while raw 0
    // through 90 are returned unchanged.
    if (retVal > 90) retVal = retVal - 65536;
    return retVal;
  }

  public void setSecondValue(int second) {
    // The value is converted as given with no reverse shift, so the signed adjustment happens only
    // when reading.
    short[] tempData = ByteConversion.getBytes(second, 2);
    data[2] = tempData[0];
    data[3] = tempData[1];
    tempData = null;
  }

  public int getThirdValue() {
    return ByteConversion.getInteger(new short[] {data[4], data[5]});
  }

  public void setThirdValue(int third) {
    short[] tempData = ByteConversion.getBytes(third, 2);
    data[4] = tempData[0];
    data[5] = tempData[1];
    tempData = null;
  }

  public int getFourthValue() {
    return ByteConversion.getInteger(new short[] {data[6], data[7]});
  }

  public void setFourthValue(int fourth) {
    short[] tempData = ByteConversion.getBytes(fourth, 2);
    data[6] = tempData[0];
    data[7] = tempData[1];
    tempData = null;
  }

  public int getFifthValue() {
    // The fifth value skips offsets 8–9 and reads offsets 10–11.
    return ByteConversion.getInteger(new short[] {data[10], data[11]});
  }

  public void setFifthValue(int fifth) {
    short[] tempData = ByteConversion.getBytes(fifth, 2);
    data[10] = tempData[0];
    data[11] = tempData[1];
    tempData = null;
  }

  //**********************************************************
  // bit0
  public boolean isFlagOne() {
    // The flag word is unpacked into 16 bit entries, and index 0 is the entry tested here.
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[12], this.getData()[13]}), 16);
    return (ibits[0] == 1);
  }

  public void setFlagOne(boolean fFlag) {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[12], this.getData()[13]}), 16);
    // Only index 0 changes; the other 15 entries come from the current word, so a bit set through
    // setFlagTwo is kept.
    ibits[0] = (fFlag) ? 1 : 0;
    short[] tempData = ByteConversion.getBytes(BinaryConversion.getInteger(
        ibits), 2);
    ibits = null;
    this.getData()[12] = tempData[0];
    this.getData()[13] = tempData[1];
    tempData = null;
  }

  //**********************************************************
  // bit 1
  public boolean isFlagTwo() {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[12], this.getData()[13]}), 16);
    // Same unpacking as isFlagOne, but index 1 is tested.
    return (ibits[1] == 1);
  }

  public void setFlagTwo(boolean fFlag) {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[12], this.getData()[13]}), 16);
    // Read-modify-write as in setFlagOne, this time on index 1, so the state of index 0 is
    // preserved.
    ibits[1] = (fFlag) ? 1 : 0;
    short[] tempData = ByteConversion.getBytes(BinaryConversion.getInteger(
        ibits), 2);
    ibits = null;
    this.getData()[12] = tempData[0];
    this.getData()[13] = tempData[1];
    tempData = null;
  }

}
