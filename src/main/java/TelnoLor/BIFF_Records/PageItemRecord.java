/*
 * Represents a page item record; with init_extended it receives a six-entry all-zero payload, and
 * no accessors read or change those entries afterwards.
 */
package TelnoLor.BIFF_Records;

public class PageItemRecord extends BiffRecord {

    public final static int sid = 0xb6;

    public PageItemRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "SXPI";
        this.description = "Page Item";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        this.data = defaults;
    }
}
