/*
 * Represents an environment-specific print record; the constructor sets no defaults, so its
 * payload must come from elsewhere.
 */
package TelnoLor.BIFF_Records;

public class PlsRecord extends BiffRecord {

    public final static int sid = 0x4d;

    public PlsRecord() {
        super();
        setRecordId(sid);
        this.recordName = "PLS";
        this.description = "Environment-Specific Print Record";
    }
}
