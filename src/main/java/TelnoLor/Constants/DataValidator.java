/*
 * Integer codes for data validation: eight validation kinds from any value (0) to custom (7),
 * eight comparison operators, and three error alert levels. Each group starts at 0 and has no
 * gaps.
 */
package TelnoLor.Constants;

/**
 * Excel constants for the data validator
 **/
public class DataValidator 
{

	public static final int VALIDATE_ANY_VALUE	= 0;
	public static final int VALIDATE_WHOLE_NUMBER = 1;
	public static final int VALIDATE_DECIMAL = 2;
	public static final int VALIDATE_LIST = 3;
	public static final int VALIDATE_DATE = 4;
	public static final int VALIDATE_TIME = 5;
	public static final int VALIDATE_TEXT_LENGTH = 6;
	public static final int VALIDATE_CUSTOM = 7;
	
	/**
	 * BETWEEN starts at 0 here, one lower than the same operator in ConditionalFormatting, which
	 * reserves 0 for no comparison.
	 */
	public static final int OPERATOR_BETWEEN = 0;
	public static final int OPERATOR_NOT_BETWEEN = 1;
	public static final int OPERATOR_EQUAL_TO = 2;
	public static final int OPERATOR_NOT_EQUAL_TO = 3;
	public static final int OPERATOR_GREATER_THAN = 4;
	public static final int OPERATOR_LESS_THAN = 5;
	public static final int OPERATOR_GREATER_THAN_OR_EQUAL_TO = 6;
	public static final int OPERATOR_LESS_THAN_OR_EQUAL_TO = 7;
	
	/**
	 * The alert levels run from stop (0) through warning (1) to info (2).
	 */
	public static final int ERROR_STOP	= 0;
	public static final int ERROR_WARNING = 1;
	public static final int ERROR_INFO = 2;
}
