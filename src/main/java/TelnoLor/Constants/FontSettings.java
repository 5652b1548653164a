/*
 * Integer codes for font underline styles: none, single, double, and the accounting variants 0x21
 * and 0x22.
 */
package TelnoLor.Constants;

public class FontSettings {
    public static final int UNDERLINE_STYLE_NONE = 0;
    public static final int UNDERLINE_STYLE_SINGLE = 1;
    public static final int UNDERLINE_STYLE_DOUBLE = 2;
    public static final int UNDERLINE_STYLE_SINGLE_ACCOUNTING = 0x21;
    public static final int UNDERLINE_STYLE_DOUBLE_ACCOUNTING = 0x22;
}
