/*
 * Integer codes for cell border line styles. They run 0 to 13 without gaps, and 0 means no border;
 * the remaining codes cover thin, medium, thick, double, hair and the dashed and dotted variants.
 */
package TelnoLor.Constants;

/**
 * Excel constants for border style
 **/

public class Border {
	public static final int BORDER_NONE = 0;
	public static final int BORDER_THIN = 1;
	public static final int BORDER_MEDIUM = 2;
	public static final int BORDER_DASHED = 3;
	public static final int BORDER_DOTTED = 4;
	public static final int BORDER_THICK = 5;
	public static final int BORDER_DOUBLE = 6;
	/**
	 * The codes are sequential, so every style lies between BORDER_NONE and
	 * BORDER_SLANTED_DASH_DOT inclusive.
	 */
	public static final int BORDER_HAIR = 7;
	public static final int BORDER_MEDIUM_DASHED = 8;
	public static final int BORDER_DASH_DOT = 9;
	public static final int BORDER_MEDIUM_DASH_DOT = 10;
	public static final int BORDER_DASH_DOT_DOT = 11;
	public static final int BORDER_MEDIUM_DASH_DOT_DOT = 12;
	public static final int BORDER_SLANTED_DASH_DOT = 13;

}
