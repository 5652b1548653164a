/*
 * Represents a record holding a two-entry database type value; with init_extended both entries
 * start at zero, and nothing in the class changes them afterwards.
 */
package TelnoLor.BIFF_Records;

public class PivotDbTypeRecord extends BiffRecord {

    public final static int sid = 0x1bb;

    public PivotDbTypeRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "SXDBTYPE";
        this.description = "PivotTable DataBase Type";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x00};
        this.data = defaults;
    }
}
