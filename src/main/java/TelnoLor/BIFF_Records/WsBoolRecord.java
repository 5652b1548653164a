package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;
import TelnoLor.Util.ByteConversion;

/**
 * Two flag bytes. The default 0xC1 sets bits 0, 6 and 7 of the first byte, and 0x04 sets bit 2 of
 * the second.
 */
public class WsBoolRecord extends BiffRecord {
	public static final int recordId = 129;

	public WsBoolRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "WSBOOL"; //$NON-NLS-1$
		this.description = "Additional Workspace Information"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x00C1, 
				0x0004 
				};
	}
	
	/**bit 0 of the second byte representing 
	 * whether page setup fits the sheet to the page
	 */		
	public boolean isFitToPage() {
		// Bit 0 of the second byte. The default 0x04 leaves it clear, so this starts false.
		return (BinaryConversion.getBits(ByteConversion.getInteger(new short[]{this.getData()[1]}),8)[0]==0)?false:true;
	}
	public void setFitToPage(boolean val) {
		// Read-modify-write of one byte in which only bit 0 changes. With val true, the default
		// 0x04 becomes 0x05.
		int tmp = ByteConversion.getInteger(new short[]{this.getData()[1]});
		int[] ary = BinaryConversion.getBits(tmp,8);
		ary[0] = (val)?1:0;

		short[] tmp2 = ByteConversion.getBytes(BinaryConversion.getInteger(ary),1);
		this.getData()[1] = tmp2[0]; 
		tmp2=null;ary=null;
	}	
	
	/**bit 5 of the first byte representing 
	 * whether automatic styles are applied to outlines
	 */		
	public boolean isApplyStyles() {
		// Bit 5 of the first byte. The default 0xC1 leaves it clear, so this starts false.
		return (BinaryConversion.getBits(ByteConversion.getInteger(new short[]{this.getData()[0]}),8)[5]==0)?false:true;
	}
	public void setApplyStyles(boolean val) {
		int tmp = ByteConversion.getInteger(new short[]{this.getData()[0]});
		int[] ary = BinaryConversion.getBits(tmp,8);
		ary[5] = (val)?1:0;

		short[] tmp2 = ByteConversion.getBytes(BinaryConversion.getInteger(ary),1);
		this.getData()[0] = tmp2[0]; 
		tmp2=null;ary=null;
	}	
	
	/**bit 6 of the first byte representing 
	 * whether row sums are placed below the detail data in outlines
	 */		
	public boolean isRowSumsBelow() {
		// Bit 6 of the first byte. The default 0xC1 sets it, so this starts true.
		return (BinaryConversion.getBits(ByteConversion.getInteger(new short[]{this.getData()[0]}),8)[6]==0)?false:true;
	}
	public void setRowSumsBelow(boolean val) {
		int tmp = ByteConversion.getInteger(new short[]{this.getData()[0]});
		int[] ary = BinaryConversion.getBits(tmp,8);
		ary[6] = (val)?1:0;

		short[] tmp2 = ByteConversion.getBytes(BinaryConversion.getInteger(ary),1);
		this.getData()[0] = tmp2[0]; 
		tmp2=null;ary=null;
	}	
	
	/**bit 7 of the first byte representing 
	 * whether column sums are placed right of the detail data in outlines
	 */		
	public boolean isRowSumsRight() {
		// Bit 7 of the first byte. The default 0xC1 sets it, so this starts true.
		return (BinaryConversion.getBits(ByteConversion.getInteger(new short[]{this.getData()[0]}),8)[7]==0)?false:true;
	}
	public void setRowSumsRight(boolean val) {
		int tmp = ByteConversion.getInteger(new short[]{this.getData()[0]});
		int[] ary = BinaryConversion.getBits(tmp,8);
		ary[7] = (val)?1:0;

		short[] tmp2 = ByteConversion.getBytes(BinaryConversion.getInteger(ary),1);
		this.getData()[0] = tmp2[0]; 
		tmp2=null;ary=null;
	}	
}
