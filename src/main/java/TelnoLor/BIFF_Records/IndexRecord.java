package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * INDEX record: the row range of a worksheet and the stream offsets of its DEFCOLWIDTH and
 * DBCELL records.
 *
 * Payload: reserved 0-3, first row 4-7, last row + 1 8-11, DEFCOLWIDTH offset 12-15, then one
 * four-byte DBCELL offset per block of rows.
 */
public class IndexRecord extends BiffRecord
{
    public static final int sid = 0x020B;

    public IndexRecord(boolean create)
    {
        setRecordId(sid);
        recordName = "INDEX";
        description = "Index Record";
        if (create)
        {
            initDefaults();
        }
    }

    private void initDefaults()
    {
        // No rows and no DBCELL offsets.
        data = new short[]
                {
                        0x00, 0x00, 0x00, 0x00, //reserved
                        0x00, 0x00, 0x00, 0x00, //first row
                        0x00, 0x00, 0x00, 0x00, //last row + 1
                        0x00, 0x00, 0x00, 0x00  //DEFCOLWIDTH offset
                };
    }

    /***************** SET / GET METHODS *****************/

    public long getFirstRow()
    {
        return getWord(4);
    }

    public void setFirstRow(long row)
    {
        setWord(4, row);
    }

    /** One past the last row that holds cells. */
    public long getLastRowPlusOne()
    {
        return getWord(8);
    }

    public void setLastRowPlusOne(long row)
    {
        setWord(8, row);
    }

    /** Stream offset of the sheet's DEFCOLWIDTH record. */
    public long getDefColWidthOffset()
    {
        return getWord(12);
    }

    public void setDefColWidthOffset(long offset)
    {
        setWord(12, offset);
    }

    public int DbCellCount()
    {
        return (getData().length - 16) / 4;
    }

    public long[] getDbCellOffsets()
    {
        long[] offsets = new long[DbCellCount()];
        for (int i = 0; i < offsets.length; i++)
        {
            offsets[i] = getWord(16 + 4 * i);
        }
        return offsets;
    }

    /** Replaces the DBCELL offsets; the payload grows or shrinks to 16 + 4 bytes per offset. */
    public void setDbCellOffsets(long[] offsets)
    {
        short[] tmp = new short[16 + 4 * offsets.length];
        System.arraycopy(getData(), 0, tmp, 0, 16);
        setData(tmp);
        for (int i = 0; i < offsets.length; i++)
        {
            setWord(16 + 4 * i, offsets[i]);
        }
    }

    /***************** OTHER METHODS *****************/

    private long getWord(int pos)
    {
        return ByteConversion.getLong(new short[]{getData()[pos], getData()[pos + 1],
                getData()[pos + 2], getData()[pos + 3]});
    }

    private void setWord(int pos, long value)
    {
        short[] tmp = ByteConversion.getBytes(value, 4);
        getData()[pos] = tmp[0];
        getData()[pos + 1] = tmp[1];
        getData()[pos + 2] = tmp[2];
        getData()[pos + 3] = tmp[3];
    }
}
