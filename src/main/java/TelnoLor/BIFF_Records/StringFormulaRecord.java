/*
 * Holds the string result of a formula as a counted string starting at offset 0, read and written
 * through ByteConversion with its flag argument set to false.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class StringFormulaRecord extends BiffRecord {

    public final static int sid = 0x207;

    public StringFormulaRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "STRING";
        this.description = "String Value of a Formula";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x01, 0x00, 0x00, 0x61};
        this.data = defaults;
    }

    public String getValue() {
        return ByteConversion.get_cch_rgch_string(0, this.data, false);
    }

    /**
     * The helper returns a new array sized to the text, so setData replaces the payload instead of
     * writing into it.
     */
    public void setValue(String _v_str) {
        setData(ByteConversion.set_cch_rgch_string(0, this.data, _v_str, false));
    }
}
