/*
 * Checks the BIFF record layer: the factory gives each id a record that reports that same id, the
 * default workbook globals start with a BOF record and end with an EOF record, and chart sizes
 * keep a 16-bit fraction.
 */
package TelnoLor.BIFF_Records;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BiffRecordsTest {

    @Test
    void factoryGivesEachKnownIdItsOwnRecord() {
        int known = 0;
        for (int sid = 0; sid <= 0xFFFF; sid++) {
            BiffRecord rec = BiffRecordFactory.create(sid);
            if (rec != null) {
                known++;
                assertEquals(sid, rec.getRecordId(), "record created for id " + sid);
            }
        }
        // The count guards against a factory that returns null for every id, which would pass the
        // loop without checking anything.
        assertTrue(known > 150, "only " + known + " ids known");
    }

    @Test
    void defaultWorkbookGlobalsRunFromBofToEofWith21Xfs() {
        DefaultWorkbookRecords workbook = new DefaultWorkbookRecords();
        workbook.PopulateSheet();
        BiffRecordList list = workbook.biffList();

        BiffRecord first = (BiffRecord) list.firstElement();
        assertEquals(BofRecord.typeCode, first.getRecordId());
        assertEquals(5, ((BofRecord) first).getBofType());
        assertEquals(21, list.getRecordsBySid(ExtendedFormatRecord.sid).size());
        assertEquals(EofRecord.recordId, ((BiffRecord) list.lastElement()).getRecordId());
    }

    @Test
    void chartRecordSizesAreFixedPointWithA16BitFraction() {
        ChartRecord chart = new ChartRecord(true);
        chart.setX(10.05);
        chart.setWidth(300.75);
        assertEquals(10.05, chart.getX(), 1e-4);
        // The fraction 0.75 of 300.75, times 65536, is 49152, that is 0xC000, read little-endian
        // from bytes 8 and 9.
        assertEquals(0xC000, chart.getData()[8] | chart.getData()[9] << 8);
    }
}
