/*
 * Holds a two-entry protection flag for objects, which setProtected writes as the word 1 or 0;
 * there is no getter.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * ObjProtectRecord specifies the protection setting for objects
 *
 * Purpose: Protection object flag REC: 99 63H
 *
 *
 */
public class ObjProtectRecord
    extends BiffRecord {
  public static final int sid = 0x63;

  public ObjProtectRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "OBJPROTECT";
    description = "Protection Object Flag";
    if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Two entries are allocated; the loop sets each one to zero, the value a new Java array
    // already holds.
    this.data = new short[2];
    for (int i = 0; i < this.data.length; i++) {
      this.data[i] = 0;
    }
  }

  public void setProtected(boolean set_protected) {
    // True is converted to 1 and false to 0, and the result overwrites both entries.
    short[] tempData = ByteConversion.getBytes(set_protected?1:0, 2);
    this.getData()[0] = tempData[0];
    this.getData()[1] = tempData[1];
    tempData = null;
  }

}
