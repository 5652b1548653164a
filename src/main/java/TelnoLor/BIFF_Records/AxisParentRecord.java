/*
 * Holds an 18-entry byte buffer for an axis-parent chart record and exposes it as a two-byte index
 * followed by four four-byte rectangle values: left, top, width and height. Each value sits at a
 * fixed offset. Getters build the value from its entries through ByteConversion, and setters split
 * a value back into the same entries in place, so each getter and setter pair must use the same
 * offsets. Setters never resize the buffer, so it must already hold 18 entries; the constructor
 * only guarantees that when init is true.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * AxisParentRecord	Specifies a chart group inside the CHARTS substream
 *
 *  Purpose:  Axis size and location
 *  REC:      4161	1041H
 *
 *  Data size: 18
 *
 */
public class AxisParentRecord
    extends BiffRecord {
  /**
   * Record identifier handed to setRecordId; 0x1041 is 4161 decimal, as in the class comment.
   */
  public static final int sid = 0x1041;

  /**
   * With init false no buffer is assigned here, so every accessor depends on data being supplied
   * before it is called.
   */
  public AxisParentRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "AXISPARENT";
    description = "Axis Size and Location ";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Layout of the default buffer: two index entries, then four-entry groups starting at offsets
    // 2, 6, 10 and 14.
    this.data = new short[] {0, 0, 45, 0, 0, 0, 66, 0, 0, 0, 70, 15, 0, 0, 28, 15, 0, 0};
  }

  //*********************************************************
  // &unType
  public int getAxisIndex() {
    // The index word is offsets 0 and 1, the same two entries setAxisIndex overwrites.
    return ByteConversion.getInteger(new short[] {this.getData()[0], this.getData()[1]});
  }

  public void setAxisIndex(int unType) {
    // Exactly two converted entries are requested, so only offsets 0–1 change and the rectangle
    // groups are left alone.
    short[] tempData = ByteConversion.getBytes(unType, 2);
    getData()[0] = tempData[0];
    getData()[1] = tempData[1];
    tempData = null;
  }

  //*********************************************************
  // X part of outer border of position rectangle
  public long getLeft() {
    // Left occupies offsets 2 to 5, directly after the index word.
    return ByteConversion.getLong(new short[] {this.getData()[2],
                                  this.getData()[3], this.getData()[4],
                                  this.getData()[5]});
  }

  public void setLeft(long x) {
    short[] tempData = ByteConversion.getBytes(x, 4);
    getData()[2] = tempData[0];
    getData()[3] = tempData[1];
    getData()[4] = tempData[2];
    getData()[5] = tempData[3];
    tempData = null;
  }

  //*********************************************************
  // Y part of outer border of position rectangle
  public long getTop() {
    // Top occupies offsets 6 to 9.
    return ByteConversion.getLong(new short[] {this.getData()[6],
                                  this.getData()[7], this.getData()[8],
                                  this.getData()[9]});
  }

  public void setTop(long y) {
    short[] tempData = ByteConversion.getBytes(y, 4);
    getData()[6] = tempData[0];
    getData()[7] = tempData[1];
    getData()[8] = tempData[2];
    getData()[9] = tempData[3];
    tempData = null;
  }

  //*********************************************************
  // W part of outer border of position rectangle
  public long getWidth() {
    // Width occupies offsets 10 to 13.
    return ByteConversion.getLong(new short[] {this.getData()[10],
                                  this.getData()[11], this.getData()[12],
                                  this.getData()[13]});
  }

  public void setWidth(long w) {
    short[] tempData = ByteConversion.getBytes(w, 4);
    getData()[10] = tempData[0];
    getData()[11] = tempData[1];
    getData()[12] = tempData[2];
    getData()[13] = tempData[3];
    tempData = null;
  }

  //*********************************************************
  // H part of outer border of position rectangle
  public long getHeight() {
    // Height occupies offsets 14 to 17, the last four entries, so the buffer needs at least 18
    // entries.
    return ByteConversion.getLong(new short[] {this.getData()[14],
                                  this.getData()[15], this.getData()[16],
                                  this.getData()[17]});
  }

  public void setHeight(long h) {
    short[] tempData = ByteConversion.getBytes(h, 4);
    getData()[14] = tempData[0];
    getData()[15] = tempData[1];
    getData()[16] = tempData[2];
    getData()[17] = tempData[3];
    tempData = null;
  }

}
