/*
 * Represents a Visual Basic project marker record: with init_extended the payload becomes a
 * zero-length array, so only the record id is written.
 */
package TelnoLor.BIFF_Records;

public class ObProjRecord extends BiffRecord {

    public final static int sid = 0xd3;

    public ObProjRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "OBPROJ";
        this.description = "Visual Basic Project";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {};
        this.data = defaults;
    }
}
