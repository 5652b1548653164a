package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This BIFF_Record stores blank cell values.
 */
public class BlankCellRecord extends BiffRecord
{
    //----------------------------------------------------------------------
    //MEMBER VARIABLES
    /** Record type */
    public static final int typeCode = 0x201;

    public BlankCellRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "BLANK";
        description = "Cell Value, Blank Cell";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The payload has three two-byte words: row, column and XF index. The defaults are row 0,
     * column 0 and XF index 0x0F.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {                       //offset 4
                //00 Row number
                0x00,
                0x00,
                //02 Column number
                0x00,
                0x00,
                //04 Index into XF records
                0x0F,
                0x00,
            };
        data = newData;
    }

    /**
     * @return int row
     */
    public int getRow ()
    {
        return ByteConversion.getInteger(new short[]{getData()[0], getData()[1]});
    }

    /**
     * @param iValue record row
     */
    public void setRow (int iValue)
    {
        // Only data[0..1] is written, so the column and XF index are left as they are.
        short[] shBytes = ByteConversion.getBytes(iValue, 2);
        getData()[0] = shBytes[0];
        getData()[1] = shBytes[1];
        shBytes = null;
    }

    /**
     * @return int column
     */
    public int getColumn ()
    {
        return ByteConversion.getInteger(new short[]{getData()[2], getData()[3]});
    }

    /**
     * @param iValue record column
     */
    public void setColumn (int iValue)
    {
        // Only data[2..3] is written, so the row and XF index are left as they are.
        short[] shBytes = ByteConversion.getBytes(iValue, 2);
        getData()[2] = shBytes[0];
        getData()[3] = shBytes[1];
        shBytes = null;
    }

    /**
     * @return int xf index for this cell
     */
    public int getXfIndex ()
    {
        return ByteConversion.getInteger(new short[]{getData()[4], getData()[5]});
    }

    /**
     * @param iIndex format reference table index
     */
    public void setXfIndex (int iIndex)
    {
        // The index points into the XF records, and no check here confirms that such a record
        // exists.
        short[] shBytes = ByteConversion.getBytes(iIndex, 2);
        getData()[4] = shBytes[0];
        getData()[5] = shBytes[1];
        shBytes = null;
    }
}
