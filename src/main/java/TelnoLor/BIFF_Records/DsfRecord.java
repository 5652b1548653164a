package TelnoLor.BIFF_Records;

/**
 * This BIFF_Record defines the double stream file flag.
 */
public class DsfRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x161;

    public DsfRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "DSF";
        description = "Double Stream File";
        if (initialize)
        {
            initData();
        }
    }

    private void initData ()
    {
        // The default flag is 0. This class neither reads nor writes the two-byte payload after
        // this point.
        short[] newData =
            {
                //offset 4
                //00 Double stream flag
                0x00,
                0x00,
            };
        data = newData;
    }

}
