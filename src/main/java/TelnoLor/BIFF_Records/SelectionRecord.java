/*
 * Describes a sheet pane's current selection in a 15-entry payload. Entry 0 is the pane, entries
 * 1-4 hold the active row and column, and later entries repeat them so that the single selected
 * range matches the active cell. Setters must run on a payload at least 15 entries long, as the
 * defaults provide.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class SelectionRecord extends BiffRecord {

    public final static int sid = 0x1d;

    public SelectionRecord(boolean init_extended) {
        super();
        setRecordId(sid);
        this.recordName = "SELECTION";
        this.description = "Current Selection";
        if (init_extended) {
            setDefaults();
        }
    }

    private void setDefaults() {
        short[] defaults = {0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        this.data = defaults;
    }

    /**
     * The pane is read from entry 0 alone, passed to getInteger as a one-element array.
     */
    public int getPane() {
        return ByteConversion.getInteger(new short[]{getData()[0]});
    }

    public void setPane(int _v) {
        getData()[0] = (short) _v;
    }

    /**
     * The same two row bytes go to entries 1-2 and to both 9-10 and 11-12, so the first and last
     * row of the selected range equal the active row.
     */
    public void setActiveRow(int _row) {
        short[] b;
        b = ByteConversion.getBytes(_row, 2);
        this.getData()[1] = b[0];
        this.getData()[2] = b[1];
        this.getData()[9] = b[0];
        this.getData()[10] = b[1];
        this.getData()[11] = b[0];
        this.getData()[12] = b[1];
        b = null;
    }

    /**
     * Entries 3-4 receive the two-byte column, while entries 13 and 14 each receive the column
     * cast to a short.
     */
    public void setActiveColumn(int _column) {
        short[] b;
        b = ByteConversion.getBytes(_column, 2);
        this.getData()[3] = b[0];
        this.getData()[4] = b[1];
        this.getData()[13] = (short) _column;
        this.getData()[14] = (short) _column;
        b = null;
    }
}
