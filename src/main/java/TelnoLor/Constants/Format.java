/*
 * String constants for cell number formats: spreadsheet codes such as "0.00" and the "# ?/4"
 * fraction masks, plus date patterns written with MM/dd/yyyy letters and HH for a 24-hour clock.
 */
package TelnoLor.Constants;

public class Format {

    public static final String FORMAT_GENERAL = "General";
    public static final String FORMAT_INTEGER = "0";
    public static final String FORMAT_FLOAT_2DECIMALS = "0.00";
    public static final String FORMAT_INTEGER_PERCENT = "0%";
    public static final String FORMAT_FLOAT_2DECIMALS_PERCENT = "0.00%";
    public static final String FORMAT_DATE = "MM/dd/yyyy";
    public static final String FORMAT_DATE_TIME = "MM/dd/yyyy HH:mm:ss";
    public static final String FORMAT_CURRENCY = "$0.00";
    public static final String FORMAT_AS_HALVES = "# ?/2";
    public static final String FORMAT_AS_QUARTERS = "# ?/4";
    public static final String FORMAT_AS_TENTHS = "# ?/10";
}
