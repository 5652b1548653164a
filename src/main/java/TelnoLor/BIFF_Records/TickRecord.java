package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

/**
 * TICK record of 30 bytes. The tick and label fields are single bytes at 0-2, the flags are at
 * 24-25, the color at 26-27 and the rotation at 28-29.
 */
public class TickRecord extends BiffRecord {
    public static final int recordId = 4126;

	public TickRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "TICK"; //$NON-NLS-1$
		this.description = "Tick Marks and Labels Format"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		// Defaults: outside major ticks (2), no minor ticks (0) and label position 3. The flags
		// value 0x22 includes bit 5, the auto text color bit.
		this.data = new short[] { 
				0x0002, // major tick mark type
				0x0000, // minor tick mark type
				0x0003, // tick label position
				0x0001, 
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
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0022, // flags
				0x0000, 
				0x004D, // color index of the axis line and the tick marks
				0x0000, 
				0x0000, // rotation angle
				0x0000  
				};
	}

	/**an int in the location 0 representing 
	 *    Major tick mark type: 
		 * |0   no ticks         
		 * |1   inside ticks
		 * |2   outside ticks
		 * |3   Ticks on both sides of the axis.
	 **/		
	public int getMajorTickType() {
		return ByteConversion.getInteger(new short[]{this.getData()[0]});
	}
	public void setMajorTickType(int count) {
		// Writes a single byte to data[0]. The documented types 0-3 fit in it.
		short[] tmp = ByteConversion.getBytes(count,1);
		this.getData()[0] = tmp[0];
		tmp=null;
	}
	
	/**an int in the location 1 representing 
	 *    Minor tick mark type: 
		 * |0   no ticks         
		 * |1   inside ticks
		 * |2   outside ticks
		 * |3   Ticks on both sides of the axis.
	 **/		
	public int getMinorTickType() {
		return ByteConversion.getInteger(new short[]{this.getData()[1]});
	}
	public void setMinorTickType(int count) {
		// Writes a single byte, to data[1] only.
		short[] tmp = ByteConversion.getBytes(count,1);
		this.getData()[1] = tmp[0];
		tmp=null;
	}
	
	/**an int in the location 2 representing 
	 *    Position of the tick labels: 
		 * |1	No labels are displayed adjacent to the axis. 
		 * |2	Labels are distributed vertically along the left side and horizontally along the bottom
		 *    of the plot area, but the labels are not attached to the axis.
		 * |3	Labels appear along the right side and top of the plot area, but the labels are not 
		 *    attached to the axis. 
		 * |4	Labels appear next to their corresponding axis.
	 **/		
	public int getLabelPosition() {
		return ByteConversion.getInteger(new short[]{this.getData()[2]});
	}
	public void setLabelPosition(int count) {
		// Writes a single byte to data[2]. The documented positions are 1-4, and the default is 3.
		short[] tmp = ByteConversion.getBytes(count,1);
		this.getData()[2] = tmp[0];
		tmp=null;
	}
	/**an int in the location 26-27 representing 
	 *    index Specifies the color of
	 *    the axis line and the tick marks.
	 **/		
	public int getColorIndex() {
		return ByteConversion.getInteger(new short[]{this.getData()[26],this.getData()[27]});
	}
	public void setColorIndex(int count) {
		// Two bytes, unlike the one-byte tick fields at the start of the record.
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[26] = tmp[0];
		this.getData()[27] = tmp[1];
		tmp=null;
	}
	/**an int in the location 28-29 representing 
	 *    Rotation angle of the tick labels in degrees.
	 *    
	 *    A value of 0 indicates that the tick labels are not rotated. Valid values are in the range 0-180.
	 *    A value of 90 indicates that the tick labels are rotated 90 degrees counterclockwise. A rotation of 180
	 *    degrees indicates that the tick labels are rotated 180 degrees counterclockwise.
	 **/		
	public int getRotation() {
		return ByteConversion.getInteger(new short[]{this.getData()[28],this.getData()[29]});
	}
	public void setRotation(int count) {
		// The documented range is 0-180. The value is written as given.
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[28] = tmp[0];
		this.getData()[29] = tmp[1];
		tmp=null;
	}

	/**bit 5 of the flags in the location 24-25 representing 
	 *    automatic color selection of the tick label text.
	 **/		
	public int getAutoTextColor() {
		// Reads the flags as a 16-bit value and splits it into bits. Index 5 is the auto text
		// color bit.
		int[] tmp = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{
				this.getData()[24],
				this.getData()[25]}),16);
		int ans = BinaryConversion.getInteger(new int[]{tmp[5]});tmp=null;
		return ans;
	}
	public void setAutoTextColor(int count) { 
		int[] tmp = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{
				this.getData()[24],
				this.getData()[25]}),16);
		// Only bit 5 takes the new value, from getBits(count,1). The other flag bits are written
		// back as they were read.
		tmp[5] = BinaryConversion.getBits(count,1)[0];
		short[] tmp2 = ByteConversion.getBytes(BinaryConversion.getInteger(tmp),2);
		this.getData()[24] = tmp2[0];
		this.getData()[25] = tmp2[1];
		tmp=null;tmp2=null;
	}
}
