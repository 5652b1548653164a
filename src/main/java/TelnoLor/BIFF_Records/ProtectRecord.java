package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This BIFF_Record defines the protection flag.
 * This record defines whether or not workbook or worksheet elements are protected.
 */
public class ProtectRecord extends BiffRecord
{
    /** Record type */
    public static final int typeCode = 0x12;

//----------------------------------------------------------------------
//MEMBER VARIABLES

    public ProtectRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "PROTECT";
        description = "Protection Flag";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The default is 0, so elements start unprotected.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            { //offset 4
                //00 0 = Elements are not protected (default)
                //   1 = Elements are protected
                0x00,
                0x00,
            };
        data = newData;
    }

    /**
     * @return bProtected true if protected
     */
    public boolean isProtected ()
    {
        // This returns true only when the word is exactly 1. Any other nonzero value reads as not
        // protected.
        return (ByteConversion.getInteger(new short[]{getData()[0], getData()[1]}) == 1);

    }

    /**
     * @param bProtected true to protect the elements
     */
    public void setProtected (boolean bProtected)
    {
        // The full two-byte word is written as 1 or 0.
        short[] shBytes = ByteConversion.getBytes(bProtected ? 1 : 0, 2);
        getData()[0] = shBytes[0];
        getData()[1] = shBytes[1];
        shBytes = null;
    }

}
