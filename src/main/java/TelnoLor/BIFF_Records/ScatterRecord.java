package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;

public class ScatterRecord extends BiffRecord 
{
   public static final int SID = 0x101B;

public ScatterRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "SCATTER";
	description = "Stores scatter chart properties";
	if(withDefaults) {
		initDefaults();
		
	}
}

//	Data Fields
//Offset	Field	Size	Contents 
//4	percentPdata	2	Percent of the maximum size at which data points are displayed
//6	bubble scale	2	Bubble scale, percent of the size of the shown bubbles
//8	Flags	2	Flags
private void initDefaults() {
	
	// Defaults are data points at 100 percent (0x64), bubble scale 1 and all flags clear.
	data = new short[] 
	{
    0x64, 0x00, 
    0x01, 0x00, 
    0x00, 0x00
	};
}

/**
 * Flags sit in the low byte data[4]. Only bits 0 and 2 have setters.
 */
public void setFlag0(boolean value)
{
	data[4] = BinaryConversion.setBit(data[4],0,value);
}


public void setFlag2(boolean value)
{
	data[4] = BinaryConversion.setBit(data[4],2,value);
}

}
