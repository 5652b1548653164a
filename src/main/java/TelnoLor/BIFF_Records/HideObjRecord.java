package TelnoLor.BIFF_Records;

public class HideObjRecord extends BiffRecord 
{
   public static final int SID = 0x8D;

public HideObjRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "HIDEOBJ";
	description = "Object Display Options";
	if(withDefaults)
		initDefaults();
}
//	Data Fields
//Offset	Field	Size	Contents 
//4	hide mode	2	Object visibility mode

private void initDefaults() {
	
	// Default hide mode is 0, stored as a two-byte little-endian value.
	data = new short[]
	{
		0x00, 0x00  
	};
}

}
