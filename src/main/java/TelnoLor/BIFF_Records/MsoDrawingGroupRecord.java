package TelnoLor.BIFF_Records;

import TelnoLor.BIFF_Records.Drawing_Records.DrawingRecord;
import TelnoLor.Util.List;

/**
 * Keeps the raw drawing group bytes apart from data, plus the nested drawing records; the
 * constructor sets no defaults.
 */
public class MsoDrawingGroupRecord extends BiffRecord {

    public static final int sid = 0xEB;
    private short[] drawingData; //raw drawing group data
    
    /**
     *  Since this single record can hold several drawing records themselves,
     *  drawingRecords vector is created to hold the interior MSODrawing records.
     */
    private List drawingRecords;
    
    public void setDrawingData(short[] drawingData) {
        this.drawingData = drawingData;    
    }
    
    public MsoDrawingGroupRecord() {
        this.setRecordId(sid);
    	recordName = "MSODRAWINGGROUP";
        description = "Microsoft Office Drawing Group";
    }
    
    public List getDrawingRecords() {
        return drawingRecords;
    }
    
	/**
	 * The list is stored by reference, so a later clearData empties the caller's list too.
	 */
	public void setDrawingRecords(List drawingRecords) {
        this.drawingRecords = drawingRecords;
    }
    
    /**
     * Every list element must be a DrawingRecord or the cast throws. Afterwards the list and
     * drawingData are both null.
     */
    public void clearData() {
        super.clearData();
        if (drawingRecords!=null) {
            //clear all DrawingRecord that this record contains
            int nSize = drawingRecords.size();
            
            for (int i=0;i<nSize;i++) {
                DrawingRecord dr = (DrawingRecord)drawingRecords.elementAt(i);
                dr.clearData();
                dr = null;
            }
            
            drawingRecords.clear();
            drawingRecords=null;
        }
        drawingData=null;
    }
}
