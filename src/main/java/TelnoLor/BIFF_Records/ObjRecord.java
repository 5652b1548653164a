package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This class allows access to the common data of the obj BIFF_Record.
 */
public class ObjRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x5D;


    /**
     * No default payload is built here, so data must be set before the getters run, since they
     * read data[4..7].
     */
    public ObjRecord ()
    {
        setRecordId(typeCode);
        recordName = "OBJ";
        description = "Describes a Graphic Object";
    }

    public int getObjectId ()
    {
        return ByteConversion.getInteger(new short[]{getData()[6], getData()[7]});
    }

    /**
     * @return int defines the type of graphic object
     */
    public int getObjectType ()
    {
        return ByteConversion.getInteger(new short[]{getData()[4], getData()[5]});
    }

}
