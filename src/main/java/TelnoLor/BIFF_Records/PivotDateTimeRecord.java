package TelnoLor.BIFF_Records;

public class PivotDateTimeRecord extends BiffRecord 
{
   public static final int SID = 0x00CE;

public PivotDateTimeRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "SXDATETIME";
	description = "PivotTable Datetime Value";
	if(withDefaults) {
		initDefaults();
		
	}	
}
//	Data Fields
//Offset	Field Name	Size	Contents 
//4	dt	8	Datetime value

private void initDefaults() {
	
	// The default payload is the 8-byte dt field, all zero.
	data = new short[]
	{
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00
	};
		
}

}
