package TelnoLor.BIFF_Records;

public class DeltaRecord extends BiffRecord 
{
   public static final int SID = 0x10;

public DeltaRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "DELTA";
	description = "Iteration Increment";
	if(withDefaults)
		initDefaults();
}
//	Data Fields
//Offset	Field	Size	Contents 
//4	num	8	IEEE floating point number	

private void initDefaults() {
	
	// The default is one 8-byte IEEE double, stored as its little-endian bytes.
	data = new short[]
	{
		0xFC, 0xA9, 0xF1, 0xD2, 0x4D, 0x62, 0x50, 0x3F 
	};
}

}
