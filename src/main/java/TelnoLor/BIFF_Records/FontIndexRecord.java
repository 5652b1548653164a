/*
 * Treats the FONTX record's two data bytes as one font index, read and written through
 * ByteConversion. A true constructor argument sets the default bytes 0x0005, 0x0000.
 */
package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class FontIndexRecord extends BiffRecord {
	public static final int recordId = 4134;

	public FontIndexRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "FONTX"; //$NON-NLS-1$
		this.description = "Font Index"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0005, 
				0x0000 
				};
	}

	/**an int in the location 0-1 representing 
	 * the font index
	 */		
	public int getFontIndex() {
		return ByteConversion.getInteger(new short[]{
				this.getData()[0],
				this.getData()[1]});
	}	
	/**
	 * Overwrites elements 0-1 in place with count split into two bytes, the same pair that
	 * getFontIndex joins back.
	 */
	public void setFontIndex(int count) {
		short[] tmp = ByteConversion.getBytes(count,2);
		this.getData()[0] = tmp[0];
		this.getData()[1] = tmp[1];
		tmp=null;
	}	
}
