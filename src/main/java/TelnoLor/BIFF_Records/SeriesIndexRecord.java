/*
 * Represents a chart series index record; with init_extended its two-entry payload is set to
 * {0x02, 0x00} and is never changed here.
 */
package TelnoLor.BIFF_Records;

public class SeriesIndexRecord extends BiffRecord {

    public final static int sid = 0x1065;

    public SeriesIndexRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "SIINDEX";
        this.description = "Series Index";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x02, 0x00};
        this.data = defaults;
    }
}
