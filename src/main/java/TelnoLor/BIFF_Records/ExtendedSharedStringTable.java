package TelnoLor.BIFF_Records;

/**
 * This class represents the Excel ExtendedSharedStringTable record.
 *
 */
public class ExtendedSharedStringTable extends BiffRecord
{
	public static final int sid = 0x00FF;

	/**
	 * There is no create flag, so data is never set up by this class.
	 */
	public ExtendedSharedStringTable()
	{
		setRecordId(sid);
		recordName = "EXTSST";
		description = "Extended Shared String Table";
	}
}
