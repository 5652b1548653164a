package TelnoLor.BIFF_Records;

import TelnoLor.Util.BinaryConversion;

public class SurfaceChartGroupRecord extends BiffRecord {
	public static final int recordId = 4159;

	public SurfaceChartGroupRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "SURFACE"; //$NON-NLS-1$
		this.description = "Chart Group Is a Surface Chart Group"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	/**
	 * The default sets bit 0 of the first byte, so a new record starts as a surface chart group.
	 */
	private void initDefaults() {
		this.data = new short[] { 
				0x0001, 
				0x0000};
	}

	/**boolean representing bit 0 of the first byte:
	 *  if TRUE, this chart group is a surface chart group
	 */
	public boolean isSurface() {
		return BinaryConversion.getBit(this.data[0],0);
	}
	public void setSurface(boolean bl) {
		// Rewrites data[0] with bit 0 set to bl.
		this.data[0] = BinaryConversion.setBit(this.data[0],0,bl);
	}
}
