package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

/**
 * This BIFF_Record defines a border shape around displayed text.
 */
public class FrameRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x1032;

    public FrameRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "FRAME";
        description = "Defines Border Shape Around Displayed Text ";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The default flags 0x02 turn autoposition on and leave autosize off.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 0 = Normal border
                //   4 = Shadow border
                0x00,
                0x00,
                //02 Flags: bit 0 = autosize, bit 1 = autoposition
                0x02,
                0x00,
            };
        data = newData;
    }

    /**
     * @return bShaped whether border should be shaped
     */
    public boolean isBorderShaped ()
    {
        int iValue = ByteConversion.getInteger(new short[]{getData()[0], getData()[1]});
        // The border reads as shadowed only when the word equals exactly 4. Any other value,
        // including 0, reads as false.
        return !(iValue != 0x4);
    }

    /**
     * @param borderShaped true for a shadow border
     */
    public void setBorderShaped (boolean borderShaped)
    {
        // The whole two-byte border word is rewritten, so any earlier value other than 0 or 4 is
        // replaced.
        int iValue = 0;
        if (borderShaped)
        {
            iValue = 0x4;
        }
        else
        {
            iValue = 0x0;
        }
        short[] shValue = ByteConversion.getBytes(iValue, 2);

        getData()[0] = shValue[0];
        getData()[1] = shValue[1];
        shValue = null;
    }

    /**
     * @param autoSize sets bit 0 of the flags
     */
    public void setAutoSize (boolean autoSize)
    {
        // This is a read-modify-write of the flags word at data[2..3]. Only bit 0 changes, so
        // autoposition is kept.
        int[] iBits = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[2], getData()[3]}), 16);
        iBits[0] = autoSize ? 1 : 0;
        short[] shValue = ByteConversion.getBytes(BinaryConversion.getInteger(iBits), 2);
        getData()[2] = shValue[0];
        getData()[3] = shValue[1];
        shValue = null;
        iBits = null;
    }


    /**
     * @param autoPosition sets bit 1 of the flags
     */
    public void setAutoPosition (boolean autoPosition)
    {
        // This mirrors setAutoSize but for bit 1, and it keeps autosize.
        int[] iBits = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[2], getData()[3]}), 16);
        iBits[1] = autoPosition ? 1 : 0;
        short[] shValue = ByteConversion.getBytes(BinaryConversion.getInteger(iBits), 2);
        getData()[2] = shValue[0];
        getData()[3] = shValue[1];
        shValue = null;
        iBits = null;
    }

}
