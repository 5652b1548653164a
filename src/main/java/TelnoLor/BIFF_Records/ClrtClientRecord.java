/*
 * Represents a record with a fixed 14-entry payload that setDefaults installs when init_extended
 * is true; no accessors read or change individual fields, so the bytes stay as installed or
 * loaded.
 */
package TelnoLor.BIFF_Records;

public class ClrtClientRecord extends BiffRecord {

    public final static int sid = 0x105C;

    public ClrtClientRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "CLRTCLIENT";
        this.description = "CLRTCLIENT";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0xff, 0xff, 0xff, 0x00, 0x00, 0x00, 0x00, 0x00};
        this.data = defaults;
    }
}
