/*
 * String keywords for cell alignment. Horizontal choices run from general to center across
 * selection; the vertical choices are top, middle and bottom.
 */
package TelnoLor.Constants;

/**
 * Excel constants for possible alignment settings
 **/
public class Alignment {
	public static final String ALIGNMENT_GENERAL = "general";
	public static final String ALIGNMENT_CENTER = "center"; 
	public static final String ALIGNMENT_LEFT = "left";
	public static final String ALIGNMENT_RIGHT = "right";
	public static final String ALIGNMENT_FILL = "fill";
	public static final String ALIGNMENT_JUSTIFY = "justify";
	/**
	 * Unlike the other values, this one contains spaces, so any code that compares it must match
	 * the full phrase.
	 */
	public static final String ALIGNMENT_CENTER_ACROSS_SELECTION = "center across selection";
	/**
	 * The vertical alignment values start here.
	 */
	public static final String ALIGNMENT_TOP = "top" ;
	public static final String ALIGNMENT_MIDDLE = "middle" ;
	public static final String ALIGNMENT_BOTTOM = "bottom";

}
