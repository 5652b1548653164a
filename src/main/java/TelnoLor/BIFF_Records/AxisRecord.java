package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * Eighteen data bytes, of which only the type in bytes 0-1 has an accessor. The rest default to
 * zero.
 */
public class AxisRecord extends BiffRecord{
    public static final int recordId = 4125;

	public AxisRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "AXIS"; //$NON-NLS-1$
		this.description = "Axis Type"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0000, //0-category 1-value 2-series 3-textual
				0x0000, 
				0x0000, 
				0x0000,
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000
		};
	}

	/**an int in the location 0-1 representing the axis type:
	 * 0	Category axis
	 * 1	Value axis
	 * 2	Series axis
	 * 3	Textual axis
	 **/		
	public int getAxisType() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[0],
				this.getData()[1]});
	}	
	public void setAxisType(int count) {
		// The type is written as two bytes. The documented values are 0-3.
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[0] = tmp[0];
		this.getData()[1] = tmp[1];
		tmp=null;
	}
}
