package TelnoLor.BIFF_Records;

/**
 * This BIFF_Record designates that spreadsheet uses natural language formulas.
 */
public class UseSelfsRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x160;

    public UseSelfsRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "USESELFS";
        description = "Natural Language Formulas Flag";
        if (initialize)
        {
            initData();
        }
    }

    private void initData ()
    {
        // The default is 1, marking natural language formulas as used. This class has no setter,
        // so the flag changes through data.
        short[] newData =
            {
                //offset 4
                //00 1 = Uses natural language formulas; 0 = don't
                0x01,
                0x00,
            };
        data = newData;
    }

}
