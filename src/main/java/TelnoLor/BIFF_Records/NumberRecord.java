/*
 * Holds one numeric cell as 14 bytes: row at elements 0-1, column at 2-3, XF index at 4-5, and the
 * value as an 8-byte IEEE double at 6-13. A true constructor argument gives zero row, column and
 * value, with XF index bytes 0x000f, 0x0000. Each setter overwrites only its own slice of the data
 * array, so the fields can be set in any order.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class NumberRecord extends BiffRecord {
    public static final int recordId = 515;

	
	public NumberRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "NUMBER"; //$NON-NLS-1$
		this.description = "Cell Value, Floating-Point Number"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}
	
	private void initDefaults() {
		this.data = new short[] { 
				0x0000, // row
				0x0000, // row
				0x0000, // column
				0x0000, // column
				0x000f, // xf index
				0x0000, // xf index
				0x0000, // value
				0x0000, // value
				0x0000, // value
				0x0000, // value
				0x0000, // value
				0x0000, // value
				0x0000, // value
				0x0000  // value
				};
	}
	public int getRow() {
		return ByteConversion.getInteger(new short[]{this.getData()[0],this.getData()[1]});
	}
	public void setRow(int rw) {
		short[] tmp = ByteConversion.getBytes(rw,2);this.getData()[0] = tmp[0];this.getData()[1] = tmp[1];tmp=null;
	}
	
	
	public int getColumn() {
		return ByteConversion.getInteger(new short[]{this.getData()[2],this.getData()[3]});
	}	
	public void setColumn(int col) {
		short[] tmp = ByteConversion.getBytes(col,2);this.getData()[2] = tmp[0];this.getData()[3] = tmp[1];tmp=null;
	}	
	
	public int getXfIndex() {
		return ByteConversion.getInteger(new short[]{this.getData()[4],this.getData()[5]});
	}
	public void setXfIndex(int indx) {
		short[] tmp = ByteConversion.getBytes(indx,2);this.getData()[4] = tmp[0];this.getData()[5] = tmp[1];tmp=null;
	}	
	
	/**
	 * Joins elements 6-13 into a long and reinterprets those bits with Double.longBitsToDouble, so
	 * the stored value comes back bit for bit, not rounded.
	 */
	public double getValue() {
		return 	Double.longBitsToDouble(ByteConversion.getLong(new short[]{
            	this.getData()[6],
            	this.getData()[7],
            	this.getData()[8],
            	this.getData()[9],
            	this.getData()[10],
            	this.getData()[11],
            	this.getData()[12],
            	this.getData()[13]}));
    }
	/**
	 * Double.doubleToLongBits writes every NaN as the single canonical NaN bit pattern, so a NaN's
	 * payload bits are not kept.
	 */
	public void setValue(double val) {
		short[] tmp = ByteConversion.getBytes(Double.doubleToLongBits(val),8);
		this.getData()[6]=tmp[0];this.getData()[7]=tmp[1];
		this.getData()[8]=tmp[2];this.getData()[9]=tmp[3];
		this.getData()[10]=tmp[4];this.getData()[11]=tmp[5];
		this.getData()[12]=tmp[6];this.getData()[13]=tmp[7];
		tmp=null;
	}
}
