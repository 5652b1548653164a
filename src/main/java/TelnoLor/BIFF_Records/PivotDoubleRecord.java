package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class PivotDoubleRecord extends BiffRecord 
{
   public static final int SID = 0xC9;

public PivotDoubleRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "SXDOUBLE";
	description = "PivotTable Number";
	if(withDefaults) {
		initDefaults();
		
	}	
}
//	Data Fields
//Offset	Field Name	Size	Contents 
//4	num	8	IEEE double floating point number	

private void initDefaults() {
	setValue(0);	
}

/**
 * Replaces the whole payload with the 8 bytes of the double's IEEE bits. initDefaults uses this
 * with 0.
 */
public void setValue(double value)
{
	long longBits = Double.doubleToLongBits(value);
	short[] nums = ByteConversion.getBytes(longBits, 8);
	data = nums;
}

}
