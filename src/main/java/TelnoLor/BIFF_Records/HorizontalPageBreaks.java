package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This class represents the Excel HorizontalPageBreaks record.
 *
 */
public class HorizontalPageBreaks extends BiffRecord
{
    public static final int sid = 0x001B;

    public HorizontalPageBreaks(boolean create)
    {
        setRecordId(sid);
        recordName = "HORIZONTALPAGEBREAKS";
        description = "Explicit Row Page Breaks ";
        if (create)
        {
            initDefaults();
        }
    }

    private void initDefaults()
    {
        // Only the 2-byte break count, set to zero. Each break appends 6 bytes.
        data = new short[]
                {
                        0x00,
                        0x00
                };
    }

    /**************** SET / GET METHODS ******************/

    public int getBreakCount()
    {
        return ByteConversion.getInteger(new short[]{getData()[0], getData()[1]});
    }

    public void setBreakCount(int count)
    {
        short[] st = ByteConversion.getBytes(count, 2);
        getData()[0] = st[0];
        getData()[1] = st[1];
    }

    /**************** OTHER METHODS *******************/

    /**
     * This adds a page break at the given row, spanning columns 0 to 255
     */
    public void addBreak(int row)
    {
        //first get our current data so we can re-size the array and copy it over
        int len = getData().length;
        // Each break is 6 bytes: row, first column 0, last column 255, 2 bytes each.
        short[] tmp = new short[len + 6];
        for (int i = 0; i < len; i++)
        {
            tmp[i] = getData()[i];
        }

        //now append the new break
        short[] st = ByteConversion.getBytes(row, 2);
        tmp[len] = st[0];
        tmp[len + 1] = st[1];
        st = null;

        //start column is always 0
        tmp[len + 2] = 0x00;
        tmp[len + 3] = 0x00;

        //end column is 255
        tmp[len + 4] = (short) 255;
        tmp[len + 5] = 0x00;

        //set the data and increment the break count
        setData(tmp);
        // Must come after setData. setBreakCount writes into the current data array, so calling it
        // earlier would lose the count with the old array.
        setBreakCount(getBreakCount() + 1);

        tmp = null;
    }

    public int[][] getBreaks()
    {
        // The count comes from the header, not the data length. Break i starts at 2 + 6i, so break
        // 1 occupies bytes 8-13.
        int[][] breaks = new int[getBreakCount()][3];
        //iterate through each break and assign each break's 3 values
        for (int i = 0; i < getBreakCount(); i++)
        {
            breaks[i][0] = ByteConversion.getInteger(new short[]{getData()[2 + (6 * i)], getData()[2 + (6 * i) + 1]}); //y coord
            breaks[i][1] = ByteConversion.getInteger(new short[]{getData()[2 + (6 * i) + 2], getData()[2 + (6 * i) + 3]}); //start x
            breaks[i][2] = ByteConversion.getInteger(new short[]{getData()[2 + (6 * i) + 4], getData()[2 + (6 * i) + 5]}); //end x
        }
        return breaks;
    }
}
