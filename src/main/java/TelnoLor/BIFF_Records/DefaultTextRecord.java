package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * DefaultTextRecord	specifies rules for setting automatic text data for a chart
 *
 *  Purpose:  Rules for setting automatic text for the chart
 *  REC:      4132	1024H
 *
 *  Data size: 2
 *
 */
public class DefaultTextRecord
    extends BiffRecord {
  public final static int sid = 0x1024;

  public DefaultTextRecord(boolean init) {
    this.setRecordId(sid);
    recordName = "DEFAULTTEXT";
    description = "Default Data Label Text Properties";
    if (init) this.setDefaults();
  }

  /**
   * The two bytes form the single flags word handled below; the default is 2.
   */
  private void setDefaults() {
    this.data = new short[] {2, 0};
  }

  //**************************************************
  // Defaults.wType
  public int getDataLabelFlags() {
    return ByteConversion.getInteger(new short[] { getData()[0], getData()[1] });
  }

  /**
   * Overwrites both bytes of the word; the previous flags are replaced, not merged.
   */
  public void setDataLabelFlags( int f ) {
    short[] tempData = ByteConversion.getBytes( f, 2 );
    getData()[0] = tempData[0];
    getData()[1] = tempData[1];
    tempData=null;
  }

}
