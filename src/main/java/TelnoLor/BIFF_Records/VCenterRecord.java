/*
 * Stores a vertical-centering flag in entry 0 of a two-entry payload, off by default. Only 0x01
 * reads as centered.
 */
package TelnoLor.BIFF_Records;

public class VCenterRecord extends BiffRecord {

    public final static int sid = 0x84;

    public VCenterRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "VCENTER";
        this.description = "Center Between Vertical Margins";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x00, 0x00};
        this.data = defaults;
    }

    public boolean isCentered() {
        return getData()[0] == 0x01;
    }

    /**
     * Only entry 0 changes; entry 1 is never written by this class.
     */
    public void setCentered(boolean _v) {
        getData()[0] = (short) (_v ? 0x01 : 0x00);
    }
}
