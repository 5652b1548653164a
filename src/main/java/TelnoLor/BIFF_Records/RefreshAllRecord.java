/*
 * Represents a refresh flag record whose two-entry payload starts at zero when init_extended is
 * true; the class offers no accessors to change it.
 */
package TelnoLor.BIFF_Records;

public class RefreshAllRecord extends BiffRecord {

    public final static int sid = 0x1b7;

    public RefreshAllRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "REFRESHALL";
        this.description = "Refresh Flag";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x00};
        this.data = defaults;
    }
}
