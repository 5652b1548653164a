package TelnoLor.BIFF_Records;

/**
 * XF record: the formatting of a cell or a cell style.
 *
 * Twenty-byte BIFF8 payload: font index 0-1, format index 2-3, protection/type/parent 4-5,
 * alignment 6, rotation 7, indent/shrink 8, used-attribute flags 9, border styles and left/right
 * colours 10-13, top/bottom/diagonal colours, diagonal style and fill pattern 14-17, pattern
 * colours 18-19.
 */
public class ExtendedFormatRecord extends BiffRecord
{
    public static final int sid = 0xE0;

    public ExtendedFormatRecord(boolean create)
    {
        setRecordId(sid);
        recordName = "XF";
        description = "Extended Format";
        if (create)
        {
            initDefaults();
        }
    }

    /**
     * A locked cell XF with parent 0, font 0, format 0 (General), bottom alignment, no borders,
     * and the pattern colours 64 (foreground) and 65 (background).
     */
    private void initDefaults()
    {
        data = new short[]
                {
                        0x00, 0x00, //font index
                        0x00, 0x00, //format index
                        0x01, 0x00, //locked, cell XF, parent 0
                        0x20,       //horizontal general, vertical bottom
                        0x00,       //rotation
                        0x00,       //indent, shrink
                        0x00,       //used attributes
                        0x00, 0x00, 0x00, 0x00, //border styles, left and right colours
                        0x00, 0x00, 0x00, 0x00, //top, bottom and diagonal colours, fill pattern
                        0xC0, 0x20  //pattern colours
                };
    }

    /***************** SET / GET METHODS *****************/

    public int getFontIndex()
    {
        return getField(0, 2, 0, 16);
    }

    public void setFontIndex(int value)
    {
        setField(0, 2, 0, 16, value);
    }

    public int getFormatIndex()
    {
        return getField(2, 2, 0, 16);
    }

    public void setFormatIndex(int value)
    {
        setField(2, 2, 0, 16, value);
    }

    public boolean isLocked()
    {
        return getField(4, 2, 0, 1) == 1;
    }

    public void setLocked(boolean value)
    {
        setField(4, 2, 0, 1, value ? 1 : 0);
    }

    public boolean isHidden()
    {
        return getField(4, 2, 1, 1) == 1;
    }

    public void setHidden(boolean value)
    {
        setField(4, 2, 1, 1, value ? 1 : 0);
    }

    /** 0 = cell XF, 1 = style XF. */
    public int getXFType()
    {
        return getField(4, 2, 2, 1);
    }

    public void setXFType(int value)
    {
        setField(4, 2, 2, 1, value);
    }

    /** For style XFs 4095 (0xFFF). */
    public int getParentXFIndex()
    {
        return getField(4, 2, 4, 12);
    }

    public void setParentXFIndex(int value)
    {
        setField(4, 2, 4, 12, value);
    }

    /** 0 general, 1 left, 2 centred, 3 right, 4 filled, 5 justified, 6 centred across selection. */
    public int getHorizontalAlignment()
    {
        return getField(6, 1, 0, 3);
    }

    public void setHorizontalAlignment(int value)
    {
        setField(6, 1, 0, 3, value);
    }

    public boolean isWrap()
    {
        return getField(6, 1, 3, 1) == 1;
    }

    public void setWrap(boolean value)
    {
        setField(6, 1, 3, 1, value ? 1 : 0);
    }

    /** 0 top, 1 centred, 2 bottom, 3 justified. */
    public int getVerticalAlignment()
    {
        return getField(6, 1, 4, 3);
    }

    public void setVerticalAlignment(int value)
    {
        setField(6, 1, 4, 3, value);
    }

    /** 0-90 counter-clockwise, 91-180 clockwise (value - 90), 255 stacked. */
    public int getRotation()
    {
        return getField(7, 1, 0, 8);
    }

    public void setRotation(int value)
    {
        setField(7, 1, 0, 8, value);
    }

    public int getIndent()
    {
        return getField(8, 1, 0, 4);
    }

    public void setIndent(int value)
    {
        setField(8, 1, 0, 4, value);
    }

    public boolean isShrink()
    {
        return getField(8, 1, 4, 1) == 1;
    }

    public void setShrink(boolean value)
    {
        setField(8, 1, 4, 1, value ? 1 : 0);
    }

    // Used-attribute flags, byte 9 bits 2-7. In a cell XF a set bit means this XF's own setting is
    // used; in a style XF a set bit means the setting is not used.
    public boolean isNumberFormatAttribute()
    {
        return getField(9, 1, 2, 1) == 1;
    }

    public void setNumberFormatAttribute(boolean value)
    {
        setField(9, 1, 2, 1, value ? 1 : 0);
    }

    public boolean isFontAttribute()
    {
        return getField(9, 1, 3, 1) == 1;
    }

    public void setFontAttribute(boolean value)
    {
        setField(9, 1, 3, 1, value ? 1 : 0);
    }

    public boolean isAlignmentAttribute()
    {
        return getField(9, 1, 4, 1) == 1;
    }

    public void setAlignmentAttribute(boolean value)
    {
        setField(9, 1, 4, 1, value ? 1 : 0);
    }

    public boolean isBorderAttribute()
    {
        return getField(9, 1, 5, 1) == 1;
    }

    public void setBorderAttribute(boolean value)
    {
        setField(9, 1, 5, 1, value ? 1 : 0);
    }

    public boolean isPatternAttribute()
    {
        return getField(9, 1, 6, 1) == 1;
    }

    public void setPatternAttribute(boolean value)
    {
        setField(9, 1, 6, 1, value ? 1 : 0);
    }

    public boolean isProtectionAttribute()
    {
        return getField(9, 1, 7, 1) == 1;
    }

    public void setProtectionAttribute(boolean value)
    {
        setField(9, 1, 7, 1, value ? 1 : 0);
    }

    // Border line styles: 0 none, 1 thin, 2 medium, 3 dashed, 4 dotted, 5 thick, 6 double, ...
    public int getLeftBorderStyle()
    {
        return getField(10, 4, 0, 4);
    }

    public void setLeftBorderStyle(int value)
    {
        setField(10, 4, 0, 4, value);
    }

    public int getRightBorderStyle()
    {
        return getField(10, 4, 4, 4);
    }

    public void setRightBorderStyle(int value)
    {
        setField(10, 4, 4, 4, value);
    }

    public int getTopBorderStyle()
    {
        return getField(10, 4, 8, 4);
    }

    public void setTopBorderStyle(int value)
    {
        setField(10, 4, 8, 4, value);
    }

    public int getBottomBorderStyle()
    {
        return getField(10, 4, 12, 4);
    }

    public void setBottomBorderStyle(int value)
    {
        setField(10, 4, 12, 4, value);
    }

    // Colours are palette indexes (7 bits).
    public int getLeftBorderColor()
    {
        return getField(10, 4, 16, 7);
    }

    public void setLeftBorderColor(int value)
    {
        setField(10, 4, 16, 7, value);
    }

    public int getRightBorderColor()
    {
        return getField(10, 4, 23, 7);
    }

    public void setRightBorderColor(int value)
    {
        setField(10, 4, 23, 7, value);
    }

    /** Bit 0: diagonal from top left to bottom right, bit 1: from bottom left to top right. */
    public int getDiagonalLines()
    {
        return getField(10, 4, 30, 2);
    }

    public void setDiagonalLines(int value)
    {
        setField(10, 4, 30, 2, value);
    }

    public int getTopBorderColor()
    {
        return getField(14, 4, 0, 7);
    }

    public void setTopBorderColor(int value)
    {
        setField(14, 4, 0, 7, value);
    }

    public int getBottomBorderColor()
    {
        return getField(14, 4, 7, 7);
    }

    public void setBottomBorderColor(int value)
    {
        setField(14, 4, 7, 7, value);
    }

    public int getDiagonalBorderColor()
    {
        return getField(14, 4, 14, 7);
    }

    public void setDiagonalBorderColor(int value)
    {
        setField(14, 4, 14, 7, value);
    }

    public int getDiagonalBorderStyle()
    {
        return getField(14, 4, 21, 4);
    }

    public void setDiagonalBorderStyle(int value)
    {
        setField(14, 4, 21, 4, value);
    }

    /** 0 none, 1 solid, 2-18 the other fill patterns. */
    public int getFillPattern()
    {
        return getField(14, 4, 26, 6);
    }

    public void setFillPattern(int value)
    {
        setField(14, 4, 26, 6, value);
    }

    public int getPatternForegroundColor()
    {
        return getField(18, 2, 0, 7);
    }

    public void setPatternForegroundColor(int value)
    {
        setField(18, 2, 0, 7, value);
    }

    public int getPatternBackgroundColor()
    {
        return getField(18, 2, 7, 7);
    }

    public void setPatternBackgroundColor(int value)
    {
        setField(18, 2, 7, 7, value);
    }

    /***************** OTHER METHODS *****************/

    /** Reads a bit field of the little-endian word of len bytes at pos. */
    private int getField(int pos, int len, int shift, int bits)
    {
        long word = 0;
        for (int i = 0; i < len; i++)
        {
            word |= ((long) getData()[pos + i]) << (8 * i);
        }
        return (int) ((word >> shift) & ((1L << bits) - 1));
    }

    /** Writes a bit field of the little-endian word of len bytes at pos, keeping the other bits. */
    private void setField(int pos, int len, int shift, int bits, int value)
    {
        long word = 0;
        for (int i = 0; i < len; i++)
        {
            word |= ((long) getData()[pos + i]) << (8 * i);
        }
        long mask = ((1L << bits) - 1) << shift;
        word = (word & ~mask) | (((long) value << shift) & mask);
        for (int i = 0; i < len; i++)
        {
            getData()[pos + i] = (short) ((word >> (8 * i)) & 0xFF);
        }
    }
}
