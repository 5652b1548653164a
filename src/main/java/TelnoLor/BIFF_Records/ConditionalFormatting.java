package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * This class represents the Excel ConditionalFormatting record.
 *
 */
public class ConditionalFormatting extends BiffRecord
{
    public static final int sid = 0x01B0;

    public ConditionalFormatting(boolean create)
    {
        setRecordId(sid);
        recordName = "CONDFMT";
        description = "Stores conditional formatting range information";
        if (create)
        {
            initDefaults();
        }
    }

    private void initDefaults()
    {
        // The 14-byte header is followed by 8 bytes per range. Bytes 2-3 have no accessor in this
        // class.
        data = new short[]
                {
                        0x00, //Number of CF rules.
                        0x00,
                        0x01,
                        0x00,
                        0x00, //First row of rectangle.
                        0x00,
                        0x00, //Last row of rectangle.
                        0x00,
                        0x00, //First column of rectangle.
                        0x00,
                        0x00, //Last column of rectangle.
                        0x00,
                        0x00, //Number of cell ranges in this record.
                        0x00
                };
    }

    /***************** SET / GET METHODS *****************/

    public void setRuleCount(int value)
    {
        // The rule count is data 0-1. addRange never changes it.
        short[] tmp = ByteConversion.getBytes(value, 2);
        getData()[0] = tmp[0];
        getData()[1] = tmp[1];
        tmp = null;
    }

    public int getFirstRow()
    {
        return ByteConversion.getInteger(new short[]{getData()[4], getData()[5]});
    }

    public void setFirstRow(int row)
    {
        short[] tmp = ByteConversion.getBytes(row, 2);
        getData()[4] = tmp[0];
        getData()[5] = tmp[1];
        tmp = null;
    }

    public int getLastRow()
    {
        return ByteConversion.getInteger(new short[]{getData()[6], getData()[7]});
    }

    public void setLastRow(int row)
    {
        short[] tmp = ByteConversion.getBytes(row, 2);
        getData()[6] = tmp[0];
        getData()[7] = tmp[1];
        tmp = null;
    }

    public int getFirstColumn()
    {
        return ByteConversion.getInteger(new short[]{getData()[8], getData()[9]});
    }

    public void setFirstColumn(int column)
    {
        short[] tmp = ByteConversion.getBytes(column, 2);
        getData()[8] = tmp[0];
        getData()[9] = tmp[1];
        tmp = null;
    }

    public int getLastColumn()
    {
        return ByteConversion.getInteger(new short[]{getData()[10], getData()[11]});
    }

    public void setLastColumn(int column)
    {
        short[] tmp = ByteConversion.getBytes(column, 2);
        getData()[10] = tmp[0];
        getData()[11] = tmp[1];
        tmp = null;
    }

    public int getRangeCount()
    {
        return ByteConversion.getInteger(new short[]{getData()[12], getData()[13]});
    }

    public void setRangeCount(int value)
    {
        short[] tmp = ByteConversion.getBytes(value, 2);
        getData()[12] = tmp[0];
        getData()[13] = tmp[1];
        tmp = null;
    }

    /***************** OTHER METHODS *****************/

    /**
     * This handles getting the data array ready for each range added
     */
    public void addRange(int topRow, int leftCol, int bottomRow, int rightCol)
    {
        // The array grows by 8 bytes per range. For example, the 14-byte default becomes 22 after
        // the first range and 30 after the second.
        int currentLength = getData().length;
        short[] tmp2 = new short[currentLength + 8];

        for (int i = 0; i < currentLength; i++)
        {
            tmp2[i] = getData()[i];
        }

        // Stored order is top row, bottom row, left column, right column, which differs from the
        // parameter order.
        short[] tmp = ByteConversion.getBytes(topRow, 2);
        tmp2[currentLength] = tmp[0];
        tmp2[currentLength + 1] = tmp[1];

        tmp = ByteConversion.getBytes(bottomRow, 2);
        tmp2[currentLength + 2] = tmp[0];
        tmp2[currentLength + 3] = tmp[1];

        tmp = ByteConversion.getBytes(leftCol, 2);
        tmp2[currentLength + 4] = tmp[0];
        tmp2[currentLength + 5] = tmp[1];

        tmp = ByteConversion.getBytes(rightCol, 2);
        tmp2[currentLength + 6] = tmp[0];
        tmp2[currentLength + 7] = tmp[1];

        //set the new data
        this.setData(tmp2);
        //adjust our first row, last row, first column, and last column if need be
        if (this.getRangeCount() == 0)
        {
            //this is the first range added so set the first and last row/column to the same
            // values
            this.setFirstRow(topRow);
            this.setLastRow(bottomRow);
            this.setFirstColumn(leftCol);
            this.setLastColumn(rightCol);
        }
        else
        {
            //not the first range added so just encapsulate the appropriate rows/columns
            if (topRow < this.getFirstRow())
            {
                this.setFirstRow(topRow);
            }
            if (bottomRow > this.getLastRow())
            {
                this.setLastRow(bottomRow);
            }
            if (leftCol < this.getFirstColumn())
            {
                this.setFirstColumn(leftCol);
            }
            if (rightCol > this.getLastColumn())
            {
                this.setLastColumn(rightCol);
            }
        }
        //increment the range count
        this.setRangeCount(this.getRangeCount() + 1);
        tmp = null;
        tmp2 = null;
    }

}
