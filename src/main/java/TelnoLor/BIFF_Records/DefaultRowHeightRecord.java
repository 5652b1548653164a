/*
 * Models the sheet-wide default row height record: entries 0 and 1 hold flag bits, of which bit 0
 * is exposed as the unsynced flag, and entries 2 and 3 hold the height. The height is stored in a
 * scaled unit, and the getter and setter convert back and forth. The flag and height live in
 * separate byte pairs, so changing one leaves the other untouched.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

public class DefaultRowHeightRecord extends BiffRecord {

    public final static int sid = 0x225;

    public DefaultRowHeightRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "DEFAULTROWHEIGHT";
        this.description = "Default Row Height";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x00, 0xff, 0x00};
        this.data = defaults;
    }

    /**
     * Reads the first two entries, expands them into a 32-entry bit array, flips only element 0
     * and writes the low two bytes back, so the other flag bits keep their values.
     */
    public void setUnsynced(boolean _v) {
        int[] b = BinaryConversion.getBits(ByteConversion.getLong(new short[]{getData()[0], getData()[1]}), 32);
        if (_v) {
            b[0] = 1;
        } else {
            b[0] = 0;
        }
        short[] b2;
        b2 = ByteConversion.getBytes(BinaryConversion.getLong(b), 2);
        this.getData()[0] = b2[0];
        this.getData()[1] = b2[1];
        b2 = null;
        b = null;
    }

    public boolean isUnsynced() {
        return BinaryConversion.getBits(ByteConversion.getInteger(new short[]{getData()[0], getData()[1]}), 32)[0] == 1;
    }

    /**
     * The stored value is divided back by 15 with integer division: a stored 300 gives 300 * 20 /
     * 300 = 20, and a stored 14 gives 0.
     */
    public int getRowHeight() {
        int[] b = BinaryConversion.getBits(ByteConversion.getLong(new short[]{getData()[0], getData()[1]}), 32);
        return (ByteConversion.getInteger(new short[]{getData()[2], getData()[3]}) * 20) / 300;
    }

    /**
     * Stores 300 * v / 20, which is exactly 15 * v, so set(20) stores 300 and getRowHeight returns
     * 20 again; any non-negative v that fits round-trips unchanged.
     */
    public void setRowHeight(int _v) {
        short[] b;
        b = ByteConversion.getBytes((300 * _v) / 20, 2);
        this.getData()[2] = b[0];
        this.getData()[3] = b[1];
        b = null;
    }
}
