/*
 * Stores three two-byte words at offsets 0, 2 and 4 that attach text to a chart or chart item. The
 * first two words have getter and setter pairs; the third can only be written. Getters read the
 * data field directly while setters go through getData(), so both expect a buffer of at least six
 * entries.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * ObjectLinkRecord	describes the attachment point for the specified text
 *
 *  Purpose:  Describes the attachment point for the specified text
 *  REC:      4135	1027H
 *
 *  Data size: 6
 *
 */
public class ObjectLinkRecord
	extends BiffRecord {
  /**
   * 0x1027 is 4135 decimal, as the trailing comment notes.
   */
  public static final int sid = 0x1027; // 4135

  public ObjectLinkRecord(boolean init) {
	this.setRecordId(sid);
	recordName = "OBJECTLINK";
	description = "Attaches Text to Chart or to Chart Item";
	if (init) this.setDefaults();
  }

  private void setDefaults() {
    // Defaults: link-object entries 4 and 0, a zero first variable, and entries 255 and 255 for
    // the second variable.
    this.data = new short[] {4,0,0,0,255,255};
  }

  //***************************************************
  // Lbly.wLinkObj
  public int getLinkObject() {
    // The link object is read from offsets 0–1, the entries setLinkObject writes.
    return ByteConversion.getInteger(new short[] {data[0],
				 data[1]});
  }

  public void setLinkObject(int LinkObject) {
	short[] tempData = ByteConversion.getBytes(LinkObject, 2);
	this.getData()[0] = tempData[0];
	this.getData()[1] = tempData[1];
	tempData = null;
  }

  //***************************************************
  // Lbly.wLinkVar1
  public int getLinkVar1() {
	// The first variable is offsets 2–3.
	return ByteConversion.getInteger(new short[] {data[2],
						 data[3]});
  }

  public void setLinkVar1(int LinkVar1) {
	short[] tempData = ByteConversion.getBytes(LinkVar1, 2);
	this.getData()[2] = tempData[0];
	this.getData()[3] = tempData[1];
	tempData = null;
  }

  //***************************************************
  // Lbly.wLinkVar2
  public void setLinkVar2(int LinkVar2) {
	// The second variable is written to offsets 4–5; no getter reads these entries back.
	short[] tempData = ByteConversion.getBytes(LinkVar2, 2);
	this.getData()[4] = tempData[0];
	this.getData()[5] = tempData[1];
	tempData = null;
  }

}
