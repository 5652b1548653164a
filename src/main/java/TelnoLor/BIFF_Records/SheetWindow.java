package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

/**
 * This class represents the Excel SheetWindow record.
 *
 */
public class SheetWindow extends BiffRecord
{
	public static final int sid = 0x023E;

	public SheetWindow(boolean create)
	{
		setRecordId(sid);
		recordName = "WINDOW2";
		description = "Sheet Window Information";
		if (create)
		{
			initDefaults();
		}
	}

	private void initDefaults()
	{
		// Flags are in bytes 0-1, the top row in bytes 2-3 and the left column in bytes 4-5.
		data = new short[]
				{
						0xB6,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
						0x40,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
						0x00,
				};
	}

    /***************** SET / GET METHODS *****************/

    public boolean isDisplayFormulas()
    {
      // data byte 0
      return BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}),8)[0] == 1;
    }

    /**
     * Reads byte 0, changes only element 0 of its 8 bits and writes it back. This keeps the
     * gridline, header and frozen flags that share the byte.
     */
    public void setDisplayFormulas(boolean display)
    {
      // data byte 0
        int[] i = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}), 8);
        if (display)
        {
          i[0] = 1;
        }
        else
        {
          i[0] = 0;
        }
        // One byte is written back because the value was rebuilt from 8 bits.
        short[] tmp = ByteConversion.getBytes(BinaryConversion.getInteger(i), 1);
        getData()[0] = tmp[0];
        tmp = null;
        i = null;
    }


    /**
     * Gridlines use element 1 of byte 0; frozen uses element 3 of the same byte.
     */
    public boolean isDisplayGridlines()
      {
      // data byte 0
          return BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}),8)[1] == 1;
        }

    public void setDisplayGridlines(boolean display)
    {
      // data byte 0
        int[] i = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}),8);
        if (display)
        {
          i[1] = 1;
        }
        else
        {
          i[1] = 0;
        }
        short[] tmp = ByteConversion.getBytes(BinaryConversion.getInteger(i), 1);
        getData()[0] = tmp[0];
        tmp = null;
        i = null;
    }



    public boolean isDisplayRowColHeaders()
      {
      // data byte 0
          return BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}),8)[2] == 1;
      }

    /**
     * Element 2 of byte 0. Elements 0, 1 and 3 of the same byte belong to formulas, gridlines and
     * frozen, and are kept.
     */
    public void setDisplayRowColHeaders(boolean display)
    {
      // data byte 0
        int[] i = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}), 8);
        if (display)
        {
          i[2] = 1;
        }
        else
        {
          i[2] = 0;
        }
        short[] tmp = ByteConversion.getBytes(BinaryConversion.getInteger(i), 1);
        getData()[0] = tmp[0];
        tmp = null;
        i = null;
    }

    public boolean isFrozen()
    {
        // data Byte 0
        return BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}),8)[3] == 1;
    }

    public void setFrozen(boolean frozen)
    {
      // data byte 0
        int[] i = BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0]}), 8);
        if (frozen)
        {
          i[3] = 1;
        }
        else
        {
          i[3] = 0;
        }
        short[] tmp = ByteConversion.getBytes(BinaryConversion.getInteger(i), 1);
        getData()[0] = tmp[0];
        tmp = null;
        i = null;
    }

    /**
     * The whole option word, bytes 0-1: bit 8 frozen without split, bit 9 selected, bit 10 shown
     * in the window, bit 11 page break preview.
     */
    public int getOptions()
    {
        return ByteConversion.getInteger(new short[]{getData()[0], getData()[1]});
    }

    public void setOptions(int options)
    {
        short[] tmp = ByteConversion.getBytes(options, 2);
        getData()[0] = tmp[0];
        getData()[1] = tmp[1];
        tmp = null;
    }


    /**
     * Top row and left column are 2-byte fields. Only two bytes are written, so values must fit in
     * 0 to 65535.
     */
    public int getTopRow()
    {
      // data bytes 2-3
        return ByteConversion.getInteger(new short[]{getData()[2], getData()[3]});
    }

    public void setTopRow(int topRow)
    {
      // data bytes 2-3
        short[] tmp = ByteConversion.getBytes(topRow, 2);
        getData()[2] = tmp[0];
        getData()[3] = tmp[1];
        tmp = null;
    }

    public int getLeftColumn()
    {
      // data bytes 4-5
        return ByteConversion.getInteger(new short[]{getData()[4], getData()[5]});
    }

    public void setLeftColumn(int leftColumn)
    {
      // data bytes 4-5
        short[] tmp = ByteConversion.getBytes(leftColumn, 2);
        getData()[4] = tmp[0];
        getData()[5] = tmp[1];
        tmp = null;
    }
}
