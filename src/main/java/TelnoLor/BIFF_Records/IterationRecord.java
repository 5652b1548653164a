package TelnoLor.BIFF_Records;

/**
 * This BIFF_Record defines the iteration mode.
 */
public class IterationRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x0011;

    public IterationRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "ITERATION";
        description = "Iteration Mode";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The default is 0 in a two-byte word. This class has no accessor, so changes go through data.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 Iteration mode
                0x00,
                0x00
            };
        data = newData;
    }

}
