/*
 * Holds the standard column width as a two-byte stored value. The getter and setter convert
 * between it and the caller's unit using the ratio 9360 / 256, with rounding.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class StandardWidthRecord extends BiffRecord {

    public final static int sid = 0x99;

    public StandardWidthRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "STANDARDWIDTH";
        this.description = "Standard Width for Columns";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x09};
        this.data = defaults;
    }

    public int getWidth() {
        return (int) Math.round(256.0 * ByteConversion.getInteger(new short[]{getData()[0], getData()[1]}) / 9360.0);
    }

    /**
     * Setting 8 stores round(9360 * 8 / 256.0) = round(292.5) = 293, and getWidth then gives
     * round(256 * 293 / 9360.0) = 8.
     */
    public void setWidth(int _v) {
        short[] b;
        b = ByteConversion.getBytes((int) Math.round((9360 * _v) / 256.0), 2);
        this.getData()[0] = b[0];
        this.getData()[1] = b[1];
        b = null;
    }
}
