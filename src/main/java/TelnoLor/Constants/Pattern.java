/*
 * Integer codes 1 through 18 for cell fill patterns: solid, several gray densities, and thick and
 * thin stripes and crosshatches.
 */
package TelnoLor.Constants;

public class Pattern {
    
    /**
     * There is no code 0. Gray density does not follow code order (2 is 50 percent, 3 is 75, 4 is
     * 25, then 17 is 12 and 18 is 6), so a larger code never means a darker fill.
     */
    public static final int PATTERN_SOLID = 1;
    public static final int PATTERN_50PERCENT_GRAY = 2;
    public static final int PATTERN_75PERCENT_GRAY = 3;
    public static final int PATTERN_25PERCENT_GRAY = 4;
    public static final int PATTERN_HORIZONTAL_STRIPE = 5;
    public static final int PATTERN_VERTICAL_STRIPE = 6;
    public static final int PATTERN_REVERSE_DIAGONAL_STRIPE  = 7;
    public static final int PATTERN_DIAGONAL_STRIPE = 8;
    public static final int PATTERN_DIAGONAL_CROSSHATCH = 9;
    public static final int PATTERN_THICK_DIAGONAL_CROSSHATCH = 10;
    public static final int PATTERN_THIN_HORIZONTAL_STRIPE = 11;
    public static final int PATTERN_THIN_VERTICAL_STRIPE = 12;
    public static final int PATTERN_THIN_REVERSE_DIAGONAL_STRIPE = 13;
    public static final int PATTERN_THIN_DIAGONAL_STRIPE = 14;
    public static final int PATTERN_THIN_HORIZONTAL_CROSSHATCH = 15;
    public static final int PATTERN_THIN_DIAGONAL_CROSSHATCH = 16;
    public static final int PATTERN_12PERCENT_GRAY = 17;
    public static final int PATTERN_6PERCENT_GRAY = 18;
}
