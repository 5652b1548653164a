/*
 * Marks the end of a nested object block: with init_extended the payload is set to a zero-length
 * array, so the record carries no bytes beyond its id.
 */
package TelnoLor.BIFF_Records;

public class EndRecord extends BiffRecord {

    public final static int sid = 0x1034;

    public EndRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "END";
        this.description = "Defines the End of an Object";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {};
        this.data = defaults;
    }
}
