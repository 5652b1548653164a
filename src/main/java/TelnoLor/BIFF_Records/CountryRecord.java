package TelnoLor.BIFF_Records;

/**
 * This BIFF_Record defines the default country/region and the WIN.INI country/region.
 */
public class CountryRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x008C;

    public CountryRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "COUNTRY";
        description = "Default Country/Region and WIN.INI Country/Region";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * Both country words default to 1, which the field comment lists as US. This class has no
     * setters for them.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 Default country ID, 1=US, 2=Canada
                                     0x01,
                                     0x00,
                //02 WIN.INI country ID
                                     0x01,
                                     0x00,
            };
        data = newData;
    }


}
