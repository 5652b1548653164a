/*
 * Carries an Office drawing record together with a separately held list of parsed drawing records.
 * The list is null until setDrawings is called, and clearData releases both the base payload and
 * every held drawing.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.BIFF_Records.Drawing_Records.DrawingRecord;
import TelnoLor.Util.List;

public class MsoDrawingRecord extends BiffRecord {

    public final static int sid = 0xec;
    private List drawings = null; // of DrawingRecords

    public MsoDrawingRecord() {
        super();
        setRecordId(sid);
        this.recordName = "MSODRAWING";
        this.description = "Microsoft Office Drawing";
    }

    public List getDrawings() {
        return drawings;
    }

    public void setDrawings(List _v) {
        this.drawings = _v;
    }

    /**
     * Each list element must be a DrawingRecord or the cast fails. After clearing, the list is
     * emptied and set to null, so getDrawings returns null afterwards.
     */
    public void clearData() {
        super.clearData();
        if (this.drawings != null) {

            for (int i = 0; i < drawings.size(); i++) {
                DrawingRecord record = (DrawingRecord) drawings.elementAt(i);
                record.clearData();
            }
            this.drawings.clear();
            this.drawings = null;
        }
    }
}
