/*
 * Wraps a chart record whose payload is a single two-byte format value, read and written through
 * getFormat and setFormat; with init_extended the payload starts as the defaults {0x01, 0x00},
 * otherwise it is left as the base constructor leaves it.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class AxisLineFormatRecord extends BiffRecord {

    public final static int sid = 0x1021;

    public AxisLineFormatRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "AXISLINEFORMAT";
        this.description = "Defines a Line That Spans an Axis ";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x01, 0x00};
        this.data = defaults;
    }

    public int getFormat() {
        return ByteConversion.getInteger((new short[]{getData()[0], getData()[1]}));
    }

    /**
     * Only entries 0 and 1 change, so the data array must already hold at least two entries, as
     * the defaults provide.
     */
    public void setFormat(int _v) {
        short[] b;
        b = ByteConversion.getBytes(_v, 2);
        this.getData()[0] = b[0];
        this.getData()[1] = b[1];
        b = null;
    }
}
