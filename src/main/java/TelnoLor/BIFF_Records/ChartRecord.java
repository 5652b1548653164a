package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * CHART record with four 4-byte fields: x, y, width and height. Each field is a 2-byte
 * fraction part in 1/65536ths followed by a 2-byte integer part.
 */
public class ChartRecord extends BiffRecord {
	public static final int recordId = 4098;

	public ChartRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "CHART"; //$NON-NLS-1$
		this.description = "Location and Overall Chart Dimensions"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		// X and y default to zero. Width and height have nonzero defaults.
		this.data = new short[] { 
				0x0000, // x-coord
				0x0000, // x-coord
				0x0000, // x-coord
				0x0000, // x-coord
				0x0000, // y-coord
				0x0000, // y-coord
				0x0000, // y-coord
				0x0000, // y-coord
				0x00e0, // width
				0x0095, // width
				0x00a8, // width
				0x0002, // width
				0x0068, // height
				0x00f7, // height
				0x00d1, // height
				0x0001  // height
		};
	}

	/**X-coordinate of the top-left corner of the chart:
	 *    integer part in the location 2-3, fraction in the location 0-1.
	 */		
	public double getX() {
		int dec =  ByteConversion.getInteger(new short[]{this.getData()[2],this.getData()[3]});
		int fra =  ByteConversion.getInteger(new short[]{this.getData()[0],this.getData()[1]});
		// The fraction counts 1/65536ths. For example, fra=16384 gives 0.25, and fra=0 gives 0.0.
		return dec + fra/65536.0;
	}
	public void setX(double val) {
		// Uses floor, not truncation, so the stored integer part is never greater than val.
		int intt = (int)Math.floor(val);
		short[] ary= ByteConversion.getBytes(intt,2);
		this.getData()[2] = ary[0]; this.getData()[3] = ary[1];
		double dec = val - intt;
		int frat=0;
		// A zero remainder leaves frat at 0, so the fraction bytes are written as zero.
		if(dec>0)
			frat = (int)(dec*65536);
		ary = ByteConversion.getBytes(frat,2);
		this.getData()[0] = ary[0]; this.getData()[1] = ary[1];
		ary=null;
	}	


	/**
	 *Y-coordinate of the top-left corner of the chart:
	 *    integer part in the location 6-7, fraction in the location 4-5.
	 */
	public double getY() {
		int dec =  ByteConversion.getInteger(new short[]{this.getData()[6],this.getData()[7]});
		int fra =  ByteConversion.getInteger(new short[]{this.getData()[4],this.getData()[5]});
		return dec + fra/65536.0;
	}
	public void setY(double val) {
		int intt = (int)Math.floor(val);
		short[] ary= ByteConversion.getBytes(intt,2);
		this.getData()[6] = ary[0]; this.getData()[7] = ary[1];
		double dec = val - intt;
		int frat =0;
		if(dec>0)
			frat = (int)(dec*65536);
		ary = ByteConversion.getBytes(frat,2);
		this.getData()[4] = ary[0]; this.getData()[5] = ary[1];	
		ary=null;
	}
	/**
	 *Chart width:
	 *    integer part in the location 10-11, fraction in the location 8-9.
	 */
	public double getWidth(){
		int dec =  ByteConversion.getInteger(new short[]{this.getData()[10],this.getData()[11]});
		int fra =  ByteConversion.getInteger(new short[]{this.getData()[8],this.getData()[9]});
		return dec + fra/65536.0;				
	}
	public void setWidth(double val) {
		int intt = (int)Math.floor(val);
		short[] ary= ByteConversion.getBytes(intt,2);
		this.getData()[10] = ary[0]; this.getData()[11] = ary[1];
		double dec = val - intt;
		int frat=0;
		if(dec>0)
			frat = (int)(dec*65536);
		ary = ByteConversion.getBytes(frat,2);
		this.getData()[8] = ary[0]; this.getData()[9] = ary[1];
		ary=null;
	}

	/**
	 *Chart height:
	 *    integer part in the location 14-15, fraction in the location 12-13.
	 */	
	public double getHeight(){
		int dec =  ByteConversion.getInteger(new short[]{this.getData()[14],this.getData()[15]});
		int fra =  ByteConversion.getInteger(new short[]{this.getData()[12],this.getData()[13]});
		return dec + fra/65536.0;				
	}
	public void setHeight(double val) {
		int intt = (int)Math.floor(val);
		short[] ary= ByteConversion.getBytes(intt,2);
		this.getData()[14] = ary[0]; this.getData()[15] = ary[1];
		double dec = val - intt;
		int frat=0;
		if(dec>0)
			frat = (int)(dec*65536);
		ary = ByteConversion.getBytes(frat,2);
		this.getData()[12] = ary[0]; this.getData()[13] = ary[1];
		ary=null;
	}
}
