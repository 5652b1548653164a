package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * ChartLineRecord	Specifies drop lines, hi-lo lines, or series lines on a line chart
 *
 *  Purpose:	This record specifies drop lines, hi-lo lines, or series lines on a line chart group
 *  REC:		4124 101c
 *
 *  Data size: 2
 *
 */
public class ChartLineRecord
extends BiffRecord {
	public final static int sid = 0x101c;

	/**
	 * <br>constructor for new records
	 * <br>default data is set only if init is true
	 **/
	public ChartLineRecord(boolean init) {
		this.setRecordId(sid);
		recordName = "CHARTLINE";
		description = "Specifies drop lines, hi-lo lines, or series lines on a line chart";
		if (init) this.setDefaults();
	}

	/**
	 * Two bytes holding the line type, 2 by default.
	 */
	private void setDefaults() {
    	this.data = new short[] {2, 0};
	}

  	/**
  	 * Write-only: the line type has no getter here, and both bytes are overwritten.
  	 */
  	public void setLineType(int type) {
        short[] tempData = ByteConversion.getBytes(type,2);
        this.getData()[0] = tempData[0];
        this.getData()[1] = tempData[1];
        tempData = null;
    }

}
