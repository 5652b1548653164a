package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * Data is a 2-byte break count followed by one 6-byte entry per break.
 */
public class VerticalPageBreaksRecord extends BiffRecord {
    public static final int recordId = 26;

    public VerticalPageBreaksRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "VERTICALPAGEBREAKS"; //$NON-NLS-1$
		this.description = "Explicit Column Page Breaks "; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0000, // page break count
				0x0000  // page break count
		};
	}

	/**an int in the location 0-1 representing 
	 *    the number of page breaks
	 */		
	public int getPageBreakCount() {
		return 	ByteConversion.getInteger(new short[]{
				this.getData()[0],
				this.getData()[1]});
	}
	public void setPageBreakCount(int count) {
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[0] = tmp[0];
		this.getData()[1] = tmp[1];
		tmp=null;
	}
	/**appends a page break after the existing ones.
	 *each entry is 6 bytes: column, first row (0), last row (0xFFFF)
	 * note: no check is made for data integrity
	 * @param pageBreak the column of the page break
	 */
	public void addPageBreak(int pageBreak) {
		int len = this.getData().length;
		// Grows the array by one 6-byte entry. Existing bytes, including the count, are copied
		// unchanged.
		short[] dataBuff = new short[len+6];
		for(int i=0;i<len;i++) dataBuff[i] = this.getData()[i];
		short[] pb = ByteConversion.getBytes(pageBreak,2);
		dataBuff[len] = pb[0];
		dataBuff[len+1] = pb[1];
		
		pb=null;
		// The row range of the new break is first row 0 and last row 0xFFFF.
		dataBuff[len+2] = 0;
		dataBuff[len+3] = 0;
		dataBuff[len+4] = 255;
		dataBuff[len+5] = 255;
		this.setData(dataBuff);
		// The count is incremented after the new entry is in place. With two existing breaks, the
		// new entry starts at byte 2+6*2=14.
		this.setPageBreakCount(this.getPageBreakCount() + 1);		
	}
	public int[][] getPageBreaks() {
		// Entries are read according to the stored count, not the data length.
		int pgs = this.getPageBreakCount();
		int[][] tmp = new int[pgs][3];
		for(int i=0;i<pgs;i++) {
			// Entry i starts at byte 2+6*i, after the count. For i=1, that is bytes 8-13.
			tmp[i][0] = ByteConversion.getInteger(new short[]{this.getData()[2+6*i],this.getData()[2+6*i+1]});
			tmp[i][1] = ByteConversion.getInteger(new short[]{this.getData()[2+6*i+2],this.getData()[2+6*i+3]});
			tmp[i][2] = ByteConversion.getInteger(new short[]{this.getData()[2+6*i+4],this.getData()[2+6*i+5]});
		}
		return tmp;
	}
}
