package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class BoolErrRecord extends BiffRecord 
{
   public static final int SID = 0x205;

public BoolErrRecord(boolean withDefaults) 
{
	super();
	setRecordId(SID);
	recordName = "BOOLERR";
	description = "Cell Value, Boolean or Error";
	if(withDefaults) {
		initDefaults();
		
	}	
}
//	Data Fields
//Offset	Field	Size	Contents 
//4	row	2	Cell row index
//6	col	2	Cell column index
//8	ixfe	2	Cell's extended format index (XF)
//10	bBoolErr	1	Boolean value (1 = true, 0 = false) or error code
//11	fError	1	0 = boolean, 1 = error

private void initDefaults() {
	
	// Defaults are row 0, column 0, XF index 15, value byte 0 and error flag 0 (boolean FALSE).
	data = new short[]
	{
		0x00, 0x00, 0x00, 0x00, 0x0F, 0x00, 0x00, 0x00 
	};		
}

public int  getRowIndex() 
{
	return ByteConversion.getInteger(new short[] {getData()[0], getData()[1]});

}

public void  setRowIndex(int index)  
{
	short [] shrt = ByteConversion.getBytes(index, 2);
	getData()[0] = shrt[0];
	getData()[1] = shrt[1];
	shrt = null;
	
}

public int  getColumnIndex() 
{
	return ByteConversion.getInteger(new short[] {getData()[2], getData()[3]});

}

public void  setColumnIndex(int index)  
{
	short [] shrt = ByteConversion.getBytes(index, 2);
	getData()[2] = shrt[0];
	getData()[3] = shrt[1];
	shrt = null;

}

public int  getXfIndex() 
{
	return ByteConversion.getInteger(new short[] {getData()[4], getData()[5]});

}

public void  setXfIndex(int index) 
{
	short [] shrt = ByteConversion.getBytes(index,2);
	getData()[4] = shrt[0];
	getData()[5] = shrt[1];
	shrt = null;

}


/**
 * data[6] is the value and data[7] the error flag. Only a boolean cell holding exactly 1 reads as
 * true.
 */
public boolean  isBooleanValue() 
{
	return getData()[7] == 0 && getData()[6] == 1;
}

public void  setBooleanValue(boolean value) 
{
	getData()[6] = (short)(value? 1 : 0);
	getData()[7] = 0;
}

public boolean  isError() 
{
	return getData()[7] == 1;
}

/**
 * data[6] is the error code when the error flag data[7] is set, returned raw.
 */
public int  getErrorCode() 
{
	return getData()[6];
}

public void  setErrorCode(int value) 
{
	// The int is narrowed with a cast into one slot, so only values that fit the one-byte field
	// belong here.
	getData()[6] = (short)value;
	getData()[7] = 1;
}

}
