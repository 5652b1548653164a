/*
 * Keeps a two-entry option word for a data table and exposes its first four bit positions as
 * boolean options. Getters decode the word and test one index. Each setter decodes the current
 * word into 16 bit entries, changes one index, re-encodes the word and writes both entries back,
 * so setting one option leaves the other three as they were. All four option accessors share
 * offsets 0–1, and nothing else in the buffer is used.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

/**
 * DataTableOptionsRecord	specifies options for data table operations
 *
 *  Purpose:  This record specifies options for data table operations
 *  REC:      4195 1063H
 *
 *  Data size: 2
 *
 */
public class DataTableOptionsRecord
    extends BiffRecord {
  /**
   * 0x1063 is 4195 decimal, matching the class comment.
   */
  public static final int sid = 0x1063;

  /**
   * With init false no buffer is assigned, and every accessor needs at least two entries in data.
   */
  public DataTableOptionsRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "DAT";
    description = "Data Table Options";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // 0x0F has its lowest four bits set, so a freshly initialised record reports true from all
    // four isOption methods.
    this.data = new short[] {0x0F, 0x00}; //bInCol, bInRw, fRwDeleted, fColDeleted
  }

  //**********************************************************
  // bInCol
  public boolean isOption0() {
    // The word from offsets 0–1 is expanded into 16 bit entries; index 0 decides the result.
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    return (ibits[0] == 1);
  }

  public void setOption0(boolean OP0) {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    // Example: starting from the default word, setOption0(false) flips only entry 0, so options 1
    // to 3 still read true afterwards.
    ibits[0] = (OP0) ? 1 : 0;
    short[] tempData = ByteConversion.getBytes(BinaryConversion.getInteger(
        ibits), 2);
    ibits = null;
    this.getData()[0] = tempData[0];
    this.getData()[1] = tempData[1];
    tempData = null;
  }

  //**********************************************************
  // bInRw
  public boolean isOption1() {
    // Same decoding as isOption0, testing index 1.
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    return (ibits[1] == 1);
  }

  public void setOption1(boolean OP1) {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    // Only index 1 is replaced; entries 0, 2 and 3 are carried over from the word just read.
    ibits[1] = (OP1) ? 1 : 0;
    short[] tempData = ByteConversion.getBytes(BinaryConversion.getInteger(
        ibits), 2);
    ibits = null;
    this.getData()[0] = tempData[0];
    this.getData()[1] = tempData[1];
    tempData = null;
  }

  //**********************************************************
  // fRwDeleted
  public boolean isOption2() {
    // Same decoding, testing index 2.
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    return (ibits[2] == 1);
  }

  public void setOption2(boolean OP2) {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    // Only index 2 is replaced before the word is rebuilt and both entries are rewritten.
    ibits[2] = (OP2) ? 1 : 0;
    short[] tempData = ByteConversion.getBytes(BinaryConversion.getInteger(
        ibits), 2);
    ibits = null;
    this.getData()[0] = tempData[0];
    this.getData()[1] = tempData[1];
    tempData = null;
  }

  //**********************************************************
  // fColDeleted
  public boolean isOption3() {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    // Same decoding, testing index 3, the highest bit the defaults set.
    return (ibits[3] == 1);
  }

  public void setOption3(boolean OP3) {
    int ibits[] = BinaryConversion.getBits(ByteConversion.getInteger(new
        short[] {this.getData()[0], this.getData()[1]}), 16);
    // Only index 3 is replaced; the bits above it stay as they were read.
    ibits[3] = (OP3) ? 1 : 0;
    short[] tempData = ByteConversion.getBytes(BinaryConversion.getInteger(
        ibits), 2);
    ibits = null;
    this.getData()[0] = tempData[0];
    this.getData()[1] = tempData[1];
    tempData = null;
  }

}
