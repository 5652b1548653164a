/*
 * Single-letter codes that place footer text left, centre or right.
 */
package TelnoLor.Constants;

public class Footer {
    public static final String POSITION_LEFT = "L";
    public static final String POSITION_CENTER = "C";
    public static final String POSITION_RIGHT = "R";
}
