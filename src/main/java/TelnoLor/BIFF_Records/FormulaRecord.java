/*
 * Models a cell formula record with a fixed header followed by the formula text. Entries 0-1 hold
 * the row, 2-3 the column and 4-5 the XF index. Entries 6-13 hold the cached result, and the
 * formula text is read and written as a counted string starting at offset 20. Any bytes after the
 * text are kept as trailing data. The cached result is either the raw bits of a double or, when
 * entries 12 and 13 are both 0xff, a tagged value whose type sits in entry 6 and whose payload
 * sits in entry 8.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Util.ByteConversion;

public class FormulaRecord extends BiffRecord {

    public final static int sid = 0x6;

    public FormulaRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "FORMULA";
        this.description = "Cell Formula";
        if (init_extended) {
            setDefaults();
        }
    }

    /**
     * The 22-entry default puts 0x0f in the XF index and a zeroed numeric result (0.0), with the
     * text region beginning at offset 20.
     */
    private void setDefaults() {
        short[] defaults = {0x00, 0x00, 0x00, 0x00, 0x0f, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        this.data = defaults;
    }

    public int getRow() {
        return ByteConversion.getInteger((new short[]{getData()[0], getData()[1]}));
    }

    public void setRow(int _row) {
        short[] b;
        b = ByteConversion.getBytes(_row, 2);
        this.getData()[0] = b[0];
        this.getData()[1] = b[1];
        b = null;
    }

    public int getColumn() {
        return ByteConversion.getInteger((new short[]{getData()[2], getData()[3]}));
    }

    public void setColumn(int _column) {
        short[] b;
        b = ByteConversion.getBytes(_column, 2);
        this.getData()[2] = b[0];
        this.getData()[3] = b[1];
        b = null;
    }

    public int getXfIndex() {
        return ByteConversion.getInteger((new short[]{getData()[4], getData()[5]}));
    }

    public void setXfIndex(int _xfindex) {
        short[] b;
        b = ByteConversion.getBytes(_xfindex, 2);
        this.getData()[4] = b[0];
        this.getData()[5] = b[1];
        b = null;
    }

    /**
     * A string result is flagged only by the 0xff marker and tag 0; the text itself is not in this
     * record, which is why getResultText reports it as coming from the next record.
     */
    public boolean isStringResult() {
        return this.getData()[12] == 0xff && this.getData()[12] == this.getData()[13] && this.getData()[6] == 0;
    }

    public String getResultText() {
        String result = "";

        // check if it is a result other than a double
        if (this.getData()[12] == 0xff && this.getData()[12] == this.getData()[13]) {
            // Tag 0 is a string, 1 a boolean from entry 8 (0 is FALSE, anything else TRUE), 2 an
            // error code from entry 8, and 3 an empty result; any other tag reads as the N/A error
            // text.
            if (this.getData()[6] == 0) {
                result = "See next biff";
            } else if (this.getData()[6] == 1) {
                result = this.getData()[8] == 0 ? "FALSE" : "TRUE";
            } else if (this.getData()[6] == 2) {
                result = ErrorValue.codeToText(this.getData()[8]);
            } else if (this.getData()[6] == 3) {
                result = "";
            } else {
                result = ErrorValue.NA_STRING;
            }
        } else {
            // Without the 0xff marker, all eight entries 6-13 are joined into a long and
            // reinterpreted as a double, so 1.0 comes back as the text "1.0".
            result = result + Double.longBitsToDouble(ByteConversion.getLong((new short[]{getData()[6], getData()[7], getData()[8], getData()[9], getData()[10], getData()[11], getData()[12], getData()[13]})));
        }
        return result;
    }

    /**
     * Writes the IEEE bit pattern across entries 6-13, which overwrites any tag and marker left by
     * the boolean, error, string or empty setters.
     */
    public void setNumericValue(double _value) {
        short[] b;
        b = ByteConversion.getBytes(Double.doubleToLongBits(_value), 8);
        this.getData()[6] = b[0];
        this.getData()[7] = b[1];
        this.getData()[8] = b[2];
        this.getData()[9] = b[3];
        this.getData()[10] = b[4];
        this.getData()[11] = b[5];
        this.getData()[12] = b[6];
        this.getData()[13] = b[7];
        b = null;
    }

    /**
     * The double is truncated by the short cast into entry 8, so 1.0 becomes 1 and reads as TRUE,
     * while 0.9 becomes 0 and reads as FALSE.
     */
    public void setBooleanValue(double _value) {
        this.getData()[6] = 0x01;
        this.getData()[7] = 0x00;
        this.getData()[8] = (short) _value;
        this.getData()[9] = 0x00;
        this.getData()[10] = 0x00;
        this.getData()[11] = 0x00;
        this.getData()[12] = 0xff;
        this.getData()[13] = 0xff;
    }

    /**
     * Only the low part of the code survives the cast into entry 8; getResultText turns it back
     * into text through ErrorValue.codeToText.
     */
    public void setErrorValue(int _value) {
        this.getData()[6] = 0x02;
        this.getData()[7] = 0x00;
        this.getData()[8] = (short) _value;
        this.getData()[9] = 0x00;
        this.getData()[10] = 0x00;
        this.getData()[11] = 0x00;
        this.getData()[12] = 0xff;
        this.getData()[13] = 0xff;
    }

    public void setStringResult() {
        this.getData()[6] = 0x00;
        this.getData()[7] = 0x00;
        this.getData()[8] = 0x00;
        this.getData()[9] = 0x00;
        this.getData()[10] = 0x00;
        this.getData()[11] = 0x00;
        this.getData()[12] = 0xff;
        this.getData()[13] = 0xff;
    }

    public void setEmptyResult() {
        this.getData()[6] = 0x03;
        this.getData()[7] = 0x00;
        this.getData()[8] = 0x00;
        this.getData()[9] = 0x00;
        this.getData()[10] = 0x00;
        this.getData()[11] = 0x00;
        this.getData()[12] = 0xff;
        this.getData()[13] = 0xff;
    }

    /**
     * Decodes the counted string whose header begins at offset 20 of the data array.
     */
    public String getFormulaText() {
        return ByteConversion.get_cch_rgch_string(20, getData());
    }

    public String getTrailingData() {
        String trailing_data = "";
        // Trailing bytes are taken to start 22 entries plus the text length into the array, and
        // each entry becomes one char, mirroring how setFormulaTextWithData appends them.
        for (int i = 22 + this.getFormulaText().length(); i < this.getData().length; i++) {
            trailing_data += (char) this.getData()[i];
        }
        return trailing_data;
    }

    /**
     * The formula text is replaced first, which may resize the array; then each char of _tdata is
     * appended as one short. _tdata must not be null, and an empty string adds nothing.
     */
    public void setFormulaTextWithData(String _str, String _tdata) {
        this.setData(ByteConversion.set_cch_rgch_string(20, this.getData(), _str));
        if (_tdata.length() > 0) {
            // add the rest of the data
            short[] tmp = new short[this.getData().length + _tdata.length()];
            for (int i = 0; i < this.getData().length; i++) {
                tmp[i] = this.getData()[i];
            }
            for (int i = 0; i < _tdata.length(); i++) {
                tmp[this.getData().length + i] = (short) _tdata.toCharArray()[i];
            }
            this.setData(tmp);
        }
    }
}
