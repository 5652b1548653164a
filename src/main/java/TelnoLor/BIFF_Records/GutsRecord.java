package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

/**
 * GUTS record of eight data bytes. Bytes 4-5 hold the row gutter and bytes 6-7 the column gutter;
 * the other bytes keep their default of zero.
 */
public class GutsRecord extends BiffRecord {
    public static final int recordId = 128;

	public GutsRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "GUTS"; //$NON-NLS-1$
		this.description = "Size of Row and Column Gutters"; //$NON-NLS-1$
		// With false, no default bytes are set here, and the caller must supply the data before
		// any accessor runs.
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, 
				0x0000, // row gutter
				0x0000, 
				0x0000, // column gutter
				0x0000};
	}

	/**
	 * an int in the location 4-5 representing 
	 *    the width of the row gutter (the area used to display the row outline bars).
	 **/		
	public int getRowGutter() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[4],
				this.getData()[5]});
	}	
	public void setRowGutter(int count) {
		// Two bytes, stored in the order getBytes returns them; getRowGutter reads them back in
		// that same order.
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[4] = tmp[0];
		this.getData()[5] = tmp[1];
		tmp=null;
	}
	
	/**
	 * an int in the location 6-7 representing 
	 *    the height of the column gutter (the area used to display the column outline bars).
	 **/	
	public int getColumnGutter() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[6],
				this.getData()[7]});
	}
	public void setColumnGutter(int count) {
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[6] = tmp[0];
		this.getData()[7] = tmp[1];
		tmp=null;
	}

}
