/*
 * Page-setup constants: orientation names as strings, and integer codes for paper size, for how
 * cell comments print and for the order of pages when a sheet spans several. The paper-size codes
 * are sparse, so they cannot be treated as a contiguous range or used as array indexes.
 */
package TelnoLor.Constants;

public class PageSetup {

    public static final String ORIENTATION_PORTRAIT = "Portrait";
    public static final String ORIENTATION_LANDSCAPE = "Landscape";


    // Paper sizes
    public static final int PAPER_SIZE_CUSTOM = 0;
    public static final int PAPER_SIZE_LETTER = 1;
    public static final int PAPER_SIZE_LEGAL = 5;
    public static final int PAPER_SIZE_EXECUTIVE = 7;
    public static final int PAPER_SIZE_A4 = 9;
    public static final int PAPER_SIZE_A5 = 11;
    public static final int PAPER_SIZE_B5_JIS = 13;
    public static final int PAPER_SIZE_ENVELOPE_10 = 20;
    public static final int PAPER_SIZE_ENVELOPE_DL = 27;
    public static final int PAPER_SIZE_ENVELOPE_C5 = 28;
    public static final int PAPER_SIZE_ENVELOPE_B5 = 34;
    public static final int PAPER_SIZE_ENVELOPE_MONARCH = 37;
    public static final int PAPER_SIZE_A6 = 70;
    public static final int PAPER_SIZE_B5_ISO = 119;
    public static final int PAPER_SIZE_DOUBLE_POST_CARD = 120;
    public static final int PAPER_SIZE_POST_CARD = 121;
    public static final int PAPER_SIZE_16K = 123;


    /**
     * The comment-printing choices run 0 to 2 without gaps.
     */
    public static final int COMMENTS_NONE = 0;
    public static final int COMMENTS_AT_END_OF_SHEET = 1;
    public static final int COMMENTS_AS_DISPLAYED_ON_SHEET = 2;

    /**
     * The two page-order codes choose whether pages run down the columns first or across the rows
     * first.
     */
    public static final int PAGE_ORDER_DOWN_THEN_OVER = 0;
    public static final int PAGE_ORDER_OVER_THEN_DOWN = 1;
}
