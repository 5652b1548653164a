package TelnoLor.BIFF_Records;

public class SeriesToChartRecord extends BiffRecord 
{
   public static final int SID = 0x1045;

public SeriesToChartRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "SERTOCRT";
	description = "Series Chart-Group Index";
	if(withDefaults) {
		initDefaults();
		
	}	
}
//	Data Fields
//Offset	Field	Size	Contents 
//4	chartGroup	2	Index to the CHARTGROUP record for this series

private void initDefaults() {
	
	// Defaults to chart group index 0, held as a two-byte little-endian value.
	data = new short[]
	{
		0x00, 0x00 	
	};
		
}

}
