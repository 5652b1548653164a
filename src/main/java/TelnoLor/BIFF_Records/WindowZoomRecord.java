package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This BIFF_Record defines the zoom magnification of a given sheet.
 */
public class WindowZoomRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x00A0;

    public WindowZoomRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "SCL";
        description = "Window Zoom Magnification";
        if (initialize)
        {
            initData();
        }
    }

    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 Numerator
                0x01,
                0x00,
                //02 Denominator
                0x01,
                0x00,
            };
        data = newData;
    }

    /**
     * @return int zoom factor
     */
    public int getZoomPercent ()
    {
        // Integer division truncates, so 3/4 gives 75. A zero denominator throws
        // ArithmeticException.
        return
            (ByteConversion.getInteger(new short[]{getData()[0], getData()[1]}) * 100) /
                ByteConversion.getInteger(new short[]{getData()[2], getData()[3]});

    }

    /**
     * Sets the numerator and a denominator of 100.
     *
     * @param iValue zoom factor
     */
    public void setZoomNumerator (int iValue)
    {
        // The denominator is fixed to 100, so iValue is the percent itself; for example, 150
        // stores 150/100.
        short[] shValue = ByteConversion.getBytes(iValue, 2);
        getData()[0] = shValue[0];
        getData()[1] = shValue[1];
        // The denominator 100 is written directly as its low byte, with a zero high byte.
        getData()[2] = 100;
        getData()[3] = 0;
        shValue = null;
    }

}
