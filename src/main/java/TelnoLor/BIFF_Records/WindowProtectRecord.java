package TelnoLor.BIFF_Records;

/**
 * This BIFF_Record defines the flag of window protection.
 * This record defines whether or not the windows are protected.
 */
public class WindowProtectRecord extends BiffRecord
{
    /** Record type */
    public static final int typeCode = 0x19;

//----------------------------------------------------------------------
//MEMBER VARIABLES

    public WindowProtectRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "WINDOWPROTECT";
        description = "Windows Are Protected";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The default is 0, so windows start unprotected. This class has no setter, so the two-byte
     * word changes only through data.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 0 = Windows are not protected
                //   1 = Windows are protected
                0x00,
                0x00,
            };
        data = newData;
    }

}
