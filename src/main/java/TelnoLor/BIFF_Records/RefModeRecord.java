package TelnoLor.BIFF_Records;

/**
 * This BIFF_Record stores the reference mode: A1 mode or R1C1 mode.
 */
public class RefModeRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x000F;


    public RefModeRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "REFMODE";
        description = "Reference Mode";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The default of 1 selects A1 mode.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 0 = Reference mode is RC mode
                //   1 = Reference mode is A1 mode
                0x01,
                0x00,

            };
        data = newData;
    }

    public boolean isR1C1Mode ()
    {
        // Only data[0] is checked: 0 means R1C1 mode, and any other value means A1 mode.
        return data[0] == 0;
    }

    public void setR1C1Mode (boolean bMode)
    {
        // The stored flag is inverted, since 1 means A1, so passing true (R1C1) writes 0.
        data[0] = (short) (bMode ? 0 : 1);
    }
}
