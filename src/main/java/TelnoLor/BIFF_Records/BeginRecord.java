package TelnoLor.BIFF_Records;

public class BeginRecord extends BiffRecord 
{
   public static final int SID = 0x1033;

public BeginRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "BEGIN";
	description = "Defines the Beginning of an Object";
	if(withDefaults) {
		initDefaults();		
	}	
}
//	Data Fields
//       This record is an anchor for other records and follows the normal BIFF 
//       header. The header is the only part of this record. 

private void initDefaults() {
	
	// The record is its header alone, so the payload is a zero-length array, not null.
	data = new short[]
	{  	
	};
		
}
}
