/*
 * Single-letter codes that place header text left, centre or right.
 */
package TelnoLor.Constants;

public class Header {
    public static final String POSITION_LEFT = "L";
    public static final String POSITION_CENTER = "C";
    public static final String POSITION_RIGHT = "R";
}
