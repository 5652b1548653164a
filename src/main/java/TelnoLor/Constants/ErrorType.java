package TelnoLor.Constants;

/**
 * Excel constants for Error Types in cell
 **/
public class ErrorType {
	/**
	 * The codes are not sequential, so they cannot be checked as a single range.
	 */
	public static final int NULL = 0x00;
	public static final int DIV0 = 0x07;
	public static final int VALUE = 0x0F;
	public static final int REF = 0x17;
	public static final int NAME = 0x1D;
	public static final int NUM = 0x24;
	public static final int NA = 0x2A;
}
