/*
 * Stores a single print-gridlines flag in entry 0 of a two-entry payload, which defaults to on.
 * Only the exact value 0x01 reads as true.
 */
package TelnoLor.BIFF_Records;

public class PrintGridlinesRecord extends BiffRecord {

    public final static int sid = 0x2b;

    public PrintGridlinesRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "PRINTGRIDLINES";
        this.description = "Print Gridlines Flag";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x01, 0x00};
        this.data = defaults;
    }

    public boolean isPrintGridlines() {
        return (getData()[0] == 0x01);
    }

    public void setPrintGridlines(boolean _v) {
        // Only entry 0 is written; entry 1 keeps whatever it held.
        getData()[0] = (short) (_v ? 0x01 : 0x00);
    }
}
