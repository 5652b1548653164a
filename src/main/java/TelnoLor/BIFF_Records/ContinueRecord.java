package TelnoLor.BIFF_Records;

/**
 * Continues the payload of the record before it once that one reaches the size limit.
 */
public class ContinueRecord extends BiffRecord {

    public static final int sid = 0x3c;

    /**
     * No default body; setData must be called before getDataSize is used.
     */
    public ContinueRecord() {
        setRecordId(sid);
        recordName = "CONTINUE";
        description = "Continues Long Records";
    }


}
