/*
 * Integer codes for conditional formatting. There are two rule types, comparing a cell value (1)
 * or evaluating a formula (2), and comparison operators numbered 0 to 8.
 */
package TelnoLor.Constants;

/**
 * Excel constants for the conditional formatting
 **/
public class ConditionalFormatting {
	
	public static final int CONDITIONAL_FORMATTING_TYPE_COMPARE_CELL_VALUE = 1;
	public static final int CONDITIONAL_FORMATTING_TYPE_EVALUATE_FORMULA = 2;	

	/**
	 * Here 0 means no comparison and BETWEEN is 1, so each shared operator is one higher than in
	 * DataValidator. The two sets cannot be used interchangeably.
	 */
	public static final int OPERATOR_NO_COMPARATION = 0;
	public static final int OPERATOR_BETWEEN = 1;
	public static final int OPERATOR_NOT_BETWEEN = 2;
	public static final int OPERATOR_EQUAL_TO = 3;
	public static final int OPERATOR_NOT_EQUAL_TO = 4;
	public static final int OPERATOR_GREATER_THAN = 5;
	public static final int OPERATOR_LESS_THAN = 6;
	public static final int OPERATOR_GREATER_THAN_OR_EQUAL_TO = 7;
	public static final int OPERATOR_LESS_THAN_OR_EQUAL_TO = 8;
}
