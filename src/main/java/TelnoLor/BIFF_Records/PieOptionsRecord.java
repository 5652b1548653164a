package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This BIFF_Record defines options for a bar of pie or pie of pie chart.
 */
public class PieOptionsRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x1061;


    public PieOptionsRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "BOPPOP";
        description = "Options for a bar of pie or pie of pie chart";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The payload is twenty-two bytes and defaults to pie of pie. Bytes 12 to 21 start zeroed, so
     * vary colors starts off.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 Chart type
                //   1 = Pie of Pie
                //   2 = Bar of Pie
                0x01,
                //01
                0x01,
                //02
                0x00,
                0x00,
                //04
                0x02,
                0x00,
                //06
                0x21,
                0x00,
                //08
                0x4B,
                0x00,
                //10
                0x64,
                0x00,
                //12 - 21
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
            };
        data = newData;
    }

    /**
     * @return int pie type
     */
    public int getPieType ()
    {
        // This reads only the single byte data[0]; data[1] is a separate field.
        return ByteConversion.getInteger(new short[]{getData()[0]});
    }

    /**
     * @param pieType The type of chart; pie of pie or bar of pie
     */
    public void setPieType (int pieType)
    {
        // Only one byte is written, so data[1] is left untouched. The value 1 means pie of pie and
        // 2 means bar of pie.
        short[] shBytes = ByteConversion.getBytes(pieType, 1);
        getData()[0] = shBytes[0];
        shBytes = null;
    }

    /**
     * @param iColors true to vary colors
     */
    public void setVaryColors (boolean iColors)
    {
        // The same two-byte value is written to both data[16..17] and data[20..21], so the two
        // fields always match after this call.
        short[] shBytes = ByteConversion.getBytes(iColors ? 1 : 0, 2);
        getData()[16] = shBytes[0];
        getData()[17] = shBytes[1];
        getData()[20] = shBytes[0];
        getData()[21] = shBytes[1];
        shBytes = null;
    }
}
