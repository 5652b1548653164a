/*
 * Builds the shared ExcelStyle presets for header, footer and data cells, and numbers the
 * autoformat choices. Every preset except STYLE_DEFAULT is created by a static initializer that
 * runs once, when the class is first initialized. The presets are public, non-final and mutable: a
 * setter called on one changes it for every holder, and assigning a field replaces it for all
 * later readers. Colour objects are shared between presets, which is harmless because
 * java.awt.Color cannot be changed.
 */
package TelnoLor.Constants;

import TelnoLor.ExcelStyle;

import java.awt.Color;

public class Styles {

	/**
	 * Built by its own field initializer, which runs before the static block because Java runs
	 * static initializers in textual order. No setter is applied, so it keeps whatever the
	 * no-argument ExcelStyle constructor gives.
	 */
	public static ExcelStyle STYLE_DEFAULT = new ExcelStyle();
	public static ExcelStyle STYLE_SIMPLE_HEADER;
	public static ExcelStyle STYLE_SIMPLE_FOOTER;
	public static ExcelStyle STYLE_CLASSIC1_HEADER;
	public static ExcelStyle STYLE_CLASSIC2_HEADER;
	public static ExcelStyle STYLE_CLASSIC3_HEADER;
	public static ExcelStyle STYLE_CLASSIC3_FOOTER;
	public static ExcelStyle STYLE_ACCOUNTING2_HEADER;
	public static ExcelStyle STYLE_ACCOUNTING2_FOOTER;
	public static ExcelStyle STYLE_LIST2_HEADER;
	public static ExcelStyle STYLE_LIST2_FOOTER;
	public static ExcelStyle STYLE_TELNOLOR1_HEADER;
	public static ExcelStyle STYLE_TELNOLOR1_FOOTER;
	public static ExcelStyle STYLE_TELNOLOR2_HEADER;
	public static ExcelStyle STYLE_TELNOLOR2_FOOTER;
	public static ExcelStyle STYLE_TELNOLOR_DATA;

	// STYLE INITIALIZATION
	//--------------------------------------------------
	static { initializeStyles(); }

	// Method that initializes the styles.
	private static void initializeStyles() {
		// One Color variable serves several presets: the CLASSIC2 header background and both
		// ACCOUNTING2 border colours. It is reassigned further down for the TELNOLOR2 pair.
		Color color;
		// Color's int constructor reads the value as 0xRRGGBB with full opacity, and any bits
		// above the low 24 are ignored.
		color = new Color(0x800080);
	    STYLE_SIMPLE_HEADER = new ExcelStyle();
	    // The SIMPLE and CLASSIC1 headers differ only in bold versus italic; both are centred and
	    // take border arguments 2,1,0,0.
	    STYLE_SIMPLE_HEADER.setBold(true);                       
	    STYLE_SIMPLE_HEADER.setHorizontalAlignment("center");
	    STYLE_SIMPLE_HEADER.setBorderStyles(2,1, 0,0);
	    STYLE_SIMPLE_FOOTER = new ExcelStyle();
	    // The footer swaps the header's first two border arguments, 1,2 against 2,1, so the pair
	    // mirrors each other.
	    STYLE_SIMPLE_FOOTER.setBorderStyles(1,2, 0,0);   
	    STYLE_CLASSIC1_HEADER = new ExcelStyle();                
	    STYLE_CLASSIC1_HEADER.setItalic(true);                      
	    STYLE_CLASSIC1_HEADER.setHorizontalAlignment("center"); 
	    STYLE_CLASSIC1_HEADER.setBorderStyles(2,1, 0,0);                           
	    STYLE_CLASSIC2_HEADER = new ExcelStyle();
	    // CLASSIC2 is the only preset that sets font size with a setter; CLASSIC3 passes its size
	    // through the constructor instead.
	    STYLE_CLASSIC2_HEADER.setForeground(Color.white);
	    STYLE_CLASSIC2_HEADER.setFontSize(9);
	    STYLE_CLASSIC2_HEADER.setBackground(color);
	    STYLE_CLASSIC2_HEADER.setHorizontalAlignment("right");  
	    STYLE_CLASSIC2_HEADER.setBorderStyles(2,1, 0,0); 
	    // Passes a font name, size 9, two true flags and two colours in one constructor call;
	    // alignment and borders still need setters afterwards.
	    STYLE_CLASSIC3_HEADER = new ExcelStyle("Arial", 9, true, true, Color.white, new Color(0x000080));
	    STYLE_CLASSIC3_HEADER.setHorizontalAlignment("right");	    
	    STYLE_CLASSIC3_HEADER.setBorderStyles(2,1, 0,0); 
	    STYLE_CLASSIC3_FOOTER = new ExcelStyle();
	    // Uses the same 0x000080 value as the CLASSIC3 header background, as a separate Color
	    // object that equals it by value.
	    STYLE_CLASSIC3_FOOTER.setForeground(new Color(0x000080));	   
	    STYLE_CLASSIC3_FOOTER.setBorderStyles(2,2, 0,0); 
	    STYLE_ACCOUNTING2_HEADER = new ExcelStyle();
	    STYLE_ACCOUNTING2_HEADER.setHorizontalAlignment("right"); 
	    // The ACCOUNTING2 header and footer mirror the 5 and 1 border arguments, and both draw
	    // their top and bottom borders in the shared colour.
	    STYLE_ACCOUNTING2_HEADER.setBorderStyles(5,1, 0,0); 
	    STYLE_ACCOUNTING2_HEADER.setBottomColor_Border(color);  
	    STYLE_ACCOUNTING2_HEADER.setTopColor_Border(color);
	    STYLE_ACCOUNTING2_FOOTER = new ExcelStyle(); 
	    STYLE_ACCOUNTING2_FOOTER.setBorderStyles(1,5, 0,0);    
	    STYLE_ACCOUNTING2_FOOTER.setBottomColor_Border(color);
	    STYLE_ACCOUNTING2_FOOTER.setTopColor_Border(color);
	    // In Excel number-format syntax the four semicolon-separated sections apply to positive,
	    // negative, zero and text values. Here zero shows as a dash, and negatives are wrapped in
	    // parentheses.
	    STYLE_ACCOUNTING2_FOOTER.setFormat("_($* #,##0.00_);_($* (#,##0.00);_($* \"-\"??_);_(@_)"); 
	    
	    // color1 is used for the LIST2 header's top border and for the first two footer border
	    // colours; the other two footer border colours are black.
	    Color color1 = new Color(0x808080);
	    STYLE_LIST2_HEADER = new ExcelStyle();                              
	    STYLE_LIST2_HEADER.setHorizontalAlignment("center");
	    STYLE_LIST2_HEADER.setBold(true);
	    STYLE_LIST2_HEADER.setForeground(Color.white);
	    // The LIST2 header sets only the top border style and colour, so its other edges keep the
	    // constructor's defaults.
	    STYLE_LIST2_HEADER.setTopStyle_Border(5);        
	    STYLE_LIST2_HEADER.setTopColor_Border(color1);
	    STYLE_LIST2_HEADER.setBackground(new Color(0x0A7572 ));
	    STYLE_LIST2_FOOTER = new ExcelStyle(); 
	    STYLE_LIST2_FOOTER.setBorderStyles(1,5, 0,0);   
	    STYLE_LIST2_FOOTER.setBorderColors(color1, color1, Color.black, Color.black);   
	    STYLE_LIST2_FOOTER.setBackground(new Color(0xFFFFFE ));	    
	    
	    // color2 is both the TELNOLOR1 header background and its footer bottom border. color3 is
	    // the background shared by the TELNOLOR1 footer, TELNOLOR_DATA and the TELNOLOR2
	    // footer.
	    Color color2 = new Color(0xFFC020);
        Color color3 = new Color(0xF0F7EF);
	    // The TELNOLOR1 header sets only bold and background and keeps the default font colour,
	    // unlike the TELNOLOR2 header below, which also sets white text.
	    STYLE_TELNOLOR1_HEADER = new ExcelStyle();
	    STYLE_TELNOLOR1_HEADER.setBold(true);
	    STYLE_TELNOLOR1_HEADER.setBackground(color2);
	    STYLE_TELNOLOR1_FOOTER = new ExcelStyle(); 
	    STYLE_TELNOLOR1_FOOTER.setBackground(color3);
	    // The footer's bottom border, style 2, is drawn in the header's background colour, so the
	    // closing line matches the header band.
	    STYLE_TELNOLOR1_FOOTER.setBottomStyle_Border(2);
	    STYLE_TELNOLOR1_FOOTER.setBottomColor_Border(color2);	   
	    // TELNOLOR_DATA has no header or footer role and sets only the background, which matches
	    // both TELNOLOR footers so body rows and footer rows share one fill.
	    STYLE_TELNOLOR_DATA = new ExcelStyle(); 
	    STYLE_TELNOLOR_DATA.setBackground(color3);
	    
	    // Reassigning color leaves the styles above unchanged, because java.awt.Color is immutable
	    // and they already hold the earlier object. From here on it serves the TELNOLOR2 header
	    // background and footer bottom border.
	    color = new Color(0x82CA84);
	    // Same layout as TELNOLOR1 but with the reassigned colour, plus white text on that
	    // background.
	    STYLE_TELNOLOR2_HEADER = new ExcelStyle(); 
	    STYLE_TELNOLOR2_HEADER.setBold(true);
	    STYLE_TELNOLOR2_HEADER.setForeground(Color.white);
	    STYLE_TELNOLOR2_HEADER.setBackground(color);
	    // Built like the TELNOLOR1 footer (color3 background, bottom border style 2), with the
	    // border drawn in the TELNOLOR2 colour.
	    STYLE_TELNOLOR2_FOOTER = new ExcelStyle();
	    STYLE_TELNOLOR2_FOOTER.setBackground(color3);
	    STYLE_TELNOLOR2_FOOTER.setBottomStyle_Border(2);
	    STYLE_TELNOLOR2_FOOTER.setBottomColor_Border(color); 
	    
	}

    /**
     * The codes run 0 to 48 without gaps or duplicates. Each SUBTOTAL code is its base plus one,
     * for example CLASSIC2 7 and 8. Where they exist, RIGHT_TOTAL and TOTALS are the base plus two
     * and plus three, for example ACCOUNTING1 11, 13 and 14.
     */
    public static final int AUTOFORMAT_NONE = 0;

    // Simple Style
    public static final int AUTOFORMAT_SIMPLE = 1;
    public static final int AUTOFORMAT_SIMPLE_SUBTOTAL = 2;

    // Classic Style
    public static final int AUTOFORMAT_CLASSIC1 = 3;
    public static final int AUTOFORMAT_CLASSIC1_SUBTOTAL = 4;
    /**
     * Only CLASSIC1, ACCOUNTING1, COLORFUL2, COLORFUL3 and 3D_EFFECTS1 have RIGHT_TOTAL and TOTALS
     * codes; every other family stops at SUBTOTAL.
     */
    public static final int AUTOFORMAT_CLASSIC1_RIGHT_TOTAL = 5;
    public static final int AUTOFORMAT_CLASSIC1_TOTALS = 6;

    public static final int AUTOFORMAT_CLASSIC2 = 7;
    public static final int AUTOFORMAT_CLASSIC2_SUBTOTAL = 8;
    public static final int AUTOFORMAT_CLASSIC3 = 9;
    public static final int AUTOFORMAT_CLASSIC3_SUBTOTAL = 10;

    // Accounting Style
    public static final int AUTOFORMAT_ACCOUNTING1 = 11;
    public static final int AUTOFORMAT_ACCOUNTING1_SUBTOTAL = 12;
    public static final int AUTOFORMAT_ACCOUNTING1_RIGHT_TOTAL = 13;
    public static final int AUTOFORMAT_ACCOUNTING1_TOTALS = 14;

    public static final int AUTOFORMAT_ACCOUNTING2 = 15;
    public static final int AUTOFORMAT_ACCOUNTING2_SUBTOTAL = 16;
    /**
     * Of the accounting families, only ACCOUNTING2 has presets built above.
     */
    public static final int AUTOFORMAT_ACCOUNTING3 = 17;
    public static final int AUTOFORMAT_ACCOUNTING3_SUBTOTAL = 18;
    public static final int AUTOFORMAT_ACCOUNTING4 = 19;
    public static final int AUTOFORMAT_ACCOUNTING4_SUBTOTAL = 20;

    // Colorful Styles
    public static final int AUTOFORMAT_COLORFUL1 = 21;
    public static final int AUTOFORMAT_COLORFUL1_SUBTOTAL = 22;
    public static final int AUTOFORMAT_COLORFUL2 = 23;
    public static final int AUTOFORMAT_COLORFUL2_SUBTOTAL = 24;
    public static final int AUTOFORMAT_COLORFUL2_RIGHT_TOTAL = 25;
    public static final int AUTOFORMAT_COLORFUL2_TOTALS = 26;
    public static final int AUTOFORMAT_COLORFUL3 = 27;
    public static final int AUTOFORMAT_COLORFUL3_SUBTOTAL = 28;
    public static final int AUTOFORMAT_COLORFUL3_RIGHT_TOTAL = 29;
    public static final int AUTOFORMAT_COLORFUL3_TOTALS = 30;

    // List Style
    public static final int AUTOFORMAT_LIST1 = 31;
    public static final int AUTOFORMAT_LIST1_SUBTOTAL = 32;

    /**
     * Of the list families, only LIST2 has presets built above.
     */
    public static final int AUTOFORMAT_LIST2 = 33;
    public static final int AUTOFORMAT_LIST2_SUBTOTAL = 34;
    public static final int AUTOFORMAT_LIST3 = 35;
    public static final int AUTOFORMAT_LIST3_SUBTOTAL = 36;

    // 3D Styles
    public static final int AUTOFORMAT_3D_EFFECTS1 = 37;
    public static final int AUTOFORMAT_3D_EFFECTS1_SUBTOTAL = 38;
    public static final int AUTOFORMAT_3D_EFFECTS1_RIGHT_TOTAL = 39;
    public static final int AUTOFORMAT_3D_EFFECTS1_TOTALS = 40;
    public static final int AUTOFORMAT_3D_EFFECTS2 = 41;
    public static final int AUTOFORMAT_3D_EFFECTS2_SUBTOTAL = 42;

    // TelnoLor Styles
    public static final int AUTOFORMAT_TELNOLOR1 = 43;
    public static final int AUTOFORMAT_TELNOLOR1_SUBTOTAL = 44;
    public static final int AUTOFORMAT_TELNOLOR2 = 45;
    public static final int AUTOFORMAT_TELNOLOR2_SUBTOTAL = 46;
    /**
     * TELNOLOR1 and TELNOLOR2 have presets built above; TELNOLOR3 has none in this class.
     */
    public static final int AUTOFORMAT_TELNOLOR3 = 47;
    public static final int AUTOFORMAT_TELNOLOR3_SUBTOTAL = 48;
}
