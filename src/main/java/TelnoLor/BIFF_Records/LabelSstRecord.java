/*
 * Models a cell whose value is an index into the shared string table. Entries 0-1 hold the row,
 * 2-3 the column, 4-5 the XF index and 6-9 the four-byte string table index. Each getter rebuilds
 * its number from those entries through ByteConversion, and each setter writes the same entries
 * back, leaving all other fields unchanged. The default ten-entry payload sets the XF index to
 * 0x0f and everything else to zero.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class LabelSstRecord extends BiffRecord {

    public final static int sid = 0xfd;

    public LabelSstRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "LABELSST";
        this.description = "Cell Value, String Constant/SST";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x00, 0x00, 0x00, 0x0f, 0x00, 0x00, 0x00, 0x00, 0x00};
        this.data = defaults;
    }

    public int getRow() {
        return ByteConversion.getInteger((new short[]{getData()[0], getData()[1]}));
    }

    public void setRow(int _row) {
        short[] b;
        b = ByteConversion.getBytes(_row, 2);
        this.getData()[0] = b[0];
        this.getData()[1] = b[1];
        b = null;
    }

    public int getColumn() {
        return ByteConversion.getInteger((new short[]{getData()[2], getData()[3]}));
    }

    public void setColumn(int _column) {
        short[] b;
        b = ByteConversion.getBytes(_column, 2);
        this.getData()[2] = b[0];
        this.getData()[3] = b[1];
        b = null;
    }

    public int getXfIndex() {
        return ByteConversion.getInteger((new short[]{getData()[4], getData()[5]}));
    }

    public void setXfIndex(int _xfindex) {
        short[] b;
        b = ByteConversion.getBytes(_xfindex, 2);
        this.getData()[4] = b[0];
        this.getData()[5] = b[1];
        b = null;
    }

    /**
     * The index spans four entries and is returned as a long, so values above the int range still
     * come back intact.
     */
    public long getSstIndex() {
        return ByteConversion.getLong((new short[]{getData()[6], getData()[7], getData()[8], getData()[9]}));
    }

    /**
     * The value is split into exactly four bytes by ByteConversion.getBytes; entries outside 6-9
     * stay unchanged.
     */
    public void setSstIndex(long _i) {
        short[] b;
        b = ByteConversion.getBytes(_i, 4);
        this.getData()[6] = b[0];
        this.getData()[7] = b[1];
        this.getData()[8] = b[2];
        this.getData()[9] = b[3];
        b = null;
    }
}
