package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class RkRecord extends BiffRecord 
{
    public static final int SID = 0x027E;
    
    /**
     * There is no default payload. Every getter expects the 10 data bytes read from the file.
     */
    public RkRecord()  
    {
        super();
        setRecordId(SID);
        recordName = "RK";
        description = "Cell Value, RK Number";
    }
    
//  Data Fields
//  Offset   Field Name   Size   Contents 
//  4        row          2      Cell row index
//  6        col          2      Cell column index
//  8        ixfe         2      Cell's extended format index (XF) 
//  10       rk           4      Encoded RK-number
  public int getRowIndex()
  {
	  return ByteConversion.getInteger(new short[] { getData()[0], getData()[1]});
  }
  
  public int getColumnIndex()
  {
	  return ByteConversion.getInteger(new short[] { getData()[2], getData()[3]});
  }
  
  public int getXfIndex()
  {
	  return ByteConversion.getInteger(new short[] { getData()[4], getData()[5]});
  }
  
  /**
   * data[6..9] hold the encoded RK value. getNumericValue decodes it, since these bits are not the
   * number itself.
   */
  public long getRkBits()
  {
	  return ByteConversion.getLong(new short[] { getData()[6], getData()[7], getData()[8], getData()[9] });
  }
  
  public double getNumericValue()
  {
	  return ByteConversion.DoubleFromRk(getRkBits());
  }
}
