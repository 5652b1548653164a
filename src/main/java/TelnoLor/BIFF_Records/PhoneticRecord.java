/*
 * Represents a phonetic settings record holding a fixed six-entry default payload, installed only
 * when init_extended is true; the class exposes no field accessors.
 */
package TelnoLor.BIFF_Records;

public class PhoneticRecord extends BiffRecord {

    public final static int sid = 0xef;

    public PhoneticRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "PHONETIC";
        this.description = "PHONETIC";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x00, 0x37, 0x00, 0x00, 0x00};
        this.data = defaults;
    }
}
