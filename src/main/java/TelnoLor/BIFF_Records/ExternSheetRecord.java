package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This BIFF_Record stores references to SUPBOOK records.
 */
public class ExternSheetRecord extends BiffRecord
{

    /** Record type */
    public static final int typeCode = 0x17;


    public ExternSheetRecord (boolean initialize)
    {
        setRecordId(typeCode);
        recordName = "EXTERNSHEET";
        description = "External Reference ";
        if (initialize)
        {
            initData();
        }
    }

    /**
     * The payload is a two-byte reference count followed by six bytes per reference. The default
     * holds zero references.
     */
    private void initData ()
    {
        //DEFAULT DATA STRUCTURE
        short[] newData =
            {
                //offset 4
                //00 Number of references
                0x00, 0x00,
                };
        data = newData;
    }


    /**
     * @return int nSheets
     */
    public int getExternSheetCount ()
    {
        return ByteConversion.getInteger(new short[]{getData()[0], getData()[1]});

    }

    /**
     * @param iCount number of references
     */
    public void setExternSheetCount (int iCount)
    {
        short[] shBytes = ByteConversion.getBytes(iCount, 2);
        getData()[0] = shBytes[0];
        getData()[1] = shBytes[1];
        shBytes = null;
    }


    /**
     * Appends a 6-byte reference to the given supbook unless one already exists.
     *
     * @param iSupBookIndex supbook index to reference
     */
    public void addReference (int iSupBookIndex)
    {

        // A supbook that is already referenced is not added again, so duplicates are skipped.
        if (findReference(iSupBookIndex) == -1)
        {
            // Arrays cannot grow, so the payload is copied into a new array six bytes longer.
            int iLen = getData().length;
            int iNewLen = iLen + 6;
            short[] shNewData = new short[iNewLen];
            for (int i = 0; i < iLen; i++)
            {
                shNewData[i] = getData()[i];
            }
            // In a new entry, bytes 0-1 are zero, and bytes 2 and 4 each hold the supbook index in
            // one slot with a zero high byte.
            shNewData[iLen] = 0x0;
            shNewData[iLen + 1] = 0x0;
            shNewData[iLen + 2] = (short) iSupBookIndex;
            shNewData[iLen + 3] = 0x0;
            shNewData[iLen + 4] = (short) iSupBookIndex;
            shNewData[iLen + 5] = 0x0;
            setData(shNewData);

            // The count is raised after setData so that it matches the number of six-byte entries
            // that getReferences slices.
            setExternSheetCount(getExternSheetCount() + 1);

        }
    }


    /**
     * @param iSupBookIndex supbook index to look for
     * @return int references array lookup value
     */
    public int findReference (int iSupBookIndex)
    {
        short[][] shortReferences = getReferences();
        // This compares byte 2 of each entry and returns the position of the first match, or -1
        // when none matches.
        for (int i = 0; i < getExternSheetCount(); i++)
        {
            if (shortReferences[i][2] == iSupBookIndex)
            {
                return i;
            }
        }
        return -1;
    }


    /**
     * @param index pointer to reference
     * @return int supbook index we reference
     */
    public int getSupBookIndex (int index)
    {
        // index is a position in the reference list, not a supbook index. An out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        return getReferences()[index][2];
    }

    /**
     * @return array of bytes containing the actual reference data,
     * 6 bytes per reference
     */
    public short[][] getReferences ()
    {
        // Entry i starts at data offset 2 + 6*i, so entry 1 occupies data[8..13].
        short[][] shortReferences = new short[getExternSheetCount()][6];
        for (int i = 0; i < getExternSheetCount(); i++)
        {
            shortReferences[i][0] = getData()[2 + (6 * i)];
            shortReferences[i][1] = getData()[2 + (6 * i) + 1];
            shortReferences[i][2] = getData()[2 + (6 * i) + 2];
            shortReferences[i][3] = getData()[2 + (6 * i) + 3];
            shortReferences[i][4] = getData()[2 + (6 * i) + 4];
            shortReferences[i][5] = getData()[2 + (6 * i) + 5];
        }
        return shortReferences;
    }


}
