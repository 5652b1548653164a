/*
 * String tags naming a hyperlink's kind of target, with their own tags for no link and an
 * unrecognised target.
 */
package TelnoLor.Constants;

public class HyperlinkType {
    public static final String NOHYPERLINK = "nohyperlink";
    public static final String URL = "url";
    public static final String FILE = "file";
    public static final String UNC = "unc";
    public static final String CELL = "cell";
    public static final String UNKNOWN = "unknown";
}
