/*
 * Stores the bottom page margin as an 8-byte IEEE double, one byte per short element. A true
 * constructor argument makes initDefaults fill the eight bytes with zeros.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class BottomMarginRecord extends BiffRecord {
	public static final int recordId = 41;

	/**
	 * getMargin and setMargin index elements 0 to 7, so data needs at least eight elements before
	 * either one runs.
	 */
	public BottomMarginRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "BOTTOMMARGIN"; //$NON-NLS-1$
		this.description = "BOTTOM Margin Measurement"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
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
	/**a double in the location 0-7 representing 
	 * the bottom margin
	 */		
	public double getMargin() {
		return 	Double.longBitsToDouble(ByteConversion.getLong(new short[]{
            	this.getData()[0],
            	this.getData()[1],
            	this.getData()[2],
            	this.getData()[3],
            	this.getData()[4],
            	this.getData()[5],
            	this.getData()[6],
            	this.getData()[7]}));
    }
	/**
	 * Turns the double into its raw bits with Double.doubleToLongBits, splits them into eight
	 * bytes and overwrites elements 0-7 in place. getMargin reverses the same steps.
	 */
	public void setMargin(double val) {
		short[] tmp = ByteConversion.getBytes(Double.doubleToLongBits(val),8);
		this.getData()[0]=tmp[0];this.getData()[1]=tmp[1];
		this.getData()[2]=tmp[2];this.getData()[3]=tmp[3];
		this.getData()[4]=tmp[4];this.getData()[5]=tmp[5];
		this.getData()[6]=tmp[6];this.getData()[7]=tmp[7];
		tmp=null;
	}	
}
