package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * No defaults are set here, so data must be assigned before any getter is called.
 */
public class MulBlankRecord extends BiffRecord {
    public static final int recordId = 0xBE;
	public MulBlankRecord() {
		this.setRecordId(recordId); // record identifier
		this.recordName = "MULBLANK"; //$NON-NLS-1$
		this.description = "Multiple Blank Cells"; //$NON-NLS-1$
	}
	/**an int in the location 0-1 representing 
	 *  the row of the range of multiblank cells
	 */		
	public int getFirstRow() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[0],
				this.getData()[1]});
	}	
	/**an int in the location 2-3 representing 
	 * the  first column of the range of multiblank cells
	 */		
	public int getFirstColumn() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[2],
				this.getData()[3]});
	}
	/** the XF indexes of the blank cells (each is 2 bytes), starting at the location 4
	 */
	public int[] getXfIndexes() {
		// Subtracts row, first column and the trailing last column, 2 bytes each. For example, 12
		// bytes of data give (12-6)/2 = 3 indexes.
		int no = (this.getData().length - 2 - 2 - 2)/2;
		int[] ans = new int[no];
		for(int i=0;i<no;i++)
			ans[i] = ByteConversion.getInteger(new short[]{
					this.getData()[4 + i*2],
					this.getData()[4 + i*2+1]});
		return ans;
	}	
	/**an int right after the XF indexes representing 
	 * the  last column of the range of multiblank cells
	 */		
	public int getLastColumn() {
		// The last column follows the indexes. With 3 indexes it is at bytes 10-11.
		int len = this.getXfIndexes().length;
		return ByteConversion.getInteger(new short[]{
				this.getData()[4 + 2*len],
				this.getData()[4+ 2*len + 1]});
	}
}
