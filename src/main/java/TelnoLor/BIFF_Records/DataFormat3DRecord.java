package TelnoLor.BIFF_Records;

/**
 * DataFormat3DRecord	Specifies the 3D style of a chart
 *
 *  Purpose:  This record specifies the 3D style of a chart
 *  REC:      4191	105Fh
 *
 *  Data size: 2
 *
 */
public class DataFormat3DRecord
	extends BiffRecord
{
    public final static int sid = 0x105F;

    /**
	 * <br>constructor for new records
	 * <br>default data is set only if init is true
	 **/
	public DataFormat3DRecord(boolean init)
	{
		this.setRecordId( sid );
		recordName = "3DDATAFORMAT";
		description = "3D Style of a chart";
		if ( init )
		{
			this.setDefaults();
		}
	}

	private void setDefaults()
	{
		this.data = new short[] { 0, 0 };
	}

	/**
	 * Each style is one element, not a 16-bit word; the setters narrow with a plain short cast and
	 * the getters return the element as it is.
	 */
	public int getFirstStyle()
	{
		return data[0];
	}

	public void setFirstStyle(int style)
	{
        data[0] = (short)style;
    }

    public int getSecondStyle() {
        return data[1];
	}

	public void setSecondStyle(int style)
	{
		data[1] = (short) style;
	}
}
