package TelnoLor.BIFF_Records;

public class CalcModeRecord extends BiffRecord 
{
   public static final int SID = 0x0D;

public CalcModeRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "CALCMODE";
	description = "Calculation Mode";
	if(withDefaults)
		initDefaults();
}
//	Data Fields
//Offset	Field	Size	Contents 
//4	mode	2	Calculation mode

private void initDefaults() {
	
	// Default calculation mode is 1, stored little-endian as the two bytes 0x01, 0x00.
	data = new short[]
	{
		0x01, 0x00  
	};
}

}
