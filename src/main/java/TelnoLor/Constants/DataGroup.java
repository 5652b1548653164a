package TelnoLor.Constants;

/**
 * Excel constants for grouping cells in worksheet
 **/

public class DataGroup {
	/**
	 * There are only these two values: rows are 0 and columns are 1.
	 */
	public static final int GROUP_BY_ROWS = 0;
	public static final int GROUP_BY_COLUMNS = 1;
}
