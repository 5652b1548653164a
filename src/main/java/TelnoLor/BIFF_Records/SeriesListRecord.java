package TelnoLor.BIFF_Records;

import TelnoLor.Util.ByteConversion;

public class SeriesListRecord extends BiffRecord {
	public static final int recordId = 4118;

	public SeriesListRecord(boolean bl) {
		this.setRecordId(recordId); // record identifier
		this.recordName = "SERIESLIST"; //$NON-NLS-1$
		this.description = "Specifies the Series in an Overlay Chart"; //$NON-NLS-1$
		if (bl) this.initDefaults();
	}

	private void initDefaults() {
		this.data = new short[] { 
				0x0000, 
				0x0000 
				};
	}

	/**replaces the data with the count in the location 0-1
	 * followed by the series indexes 1 to aryCount
	 */
	public void setSeriesIndexes(int aryCount) {
		// Replaces all data. The indexes are always 1..aryCount in order; aryCount=2 gives count
		// 2, then 1 and 2, for six bytes in total.
		short[] tmp = ByteConversion.getBytes(aryCount,2);
		short[] tmpData = new short[2 + aryCount*2];
		tmpData[0] = tmp[0];
		tmpData[1] = tmp[1];
		tmp=null;
		for(int i=1;i<=aryCount;i++) {
			tmp = ByteConversion.getBytes(i,2);
			// Index i occupies bytes 2i and 2i+1.
			tmpData[i*2] = tmp[0]; 
			tmpData[i*2+1] = tmp[1]; 
		}
		this.data = tmpData;
		tmp=null;tmpData=null;
	}	
}
