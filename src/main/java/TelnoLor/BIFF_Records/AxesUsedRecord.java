package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * Defines the number of axes sets.
 */
public class AxesUsedRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x1046;


    public AxesUsedRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "AXESUSED";
        description = "Number of Axes Sets";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The default is one axes set.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 Number of axes sets
                0x01,
                0x00,
            };
        data = newData;
    }


    /**
     * @param iCount number of axes sets
     */
    public void setAxesCount (int iCount)
    {
        // The count fills the whole two-byte payload, so only a 16-bit value fits.
        short[] shBytes = ByteConversion.getBytes(iCount, 2);
        getData()[0] = shBytes[0];
        getData()[1] = shBytes[1];
        shBytes = null;
    }


}
