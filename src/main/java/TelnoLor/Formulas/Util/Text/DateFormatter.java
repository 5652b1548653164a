package TelnoLor.Formulas.Util.Text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses dates with a date pattern on a SimpleDateFormat. Literal text is written in
 * double quotes, as in the cell format. 'H' is the hour of the day; with AM/PM in use it is the
 * 12-hour 'h', so "H:mm a" shows 13:30 as 1:30 PM. Three or more 'd' are the day's name.
 */
public class DateFormatter {

	private String pattern;
	private boolean useAmPm = false;
	private boolean useMilliseconds = false;
	private AmPmNames amPmNames = new AmPmNames();

	public DateFormatter() {
		this("");
	}

	public DateFormatter(String pattern) {
		this.pattern = pattern;
	}

	public void applyPattern(String pattern) {
		this.pattern = pattern;
	}

	public void setUseAmPm(boolean useAmPm) {
		this.useAmPm = useAmPm;
	}

	/**
	 * With true a run of n 'S' shows the first n digits of the fraction of the second, so "ss.SS"
	 * shows 5.25 seconds as 05.25; the time is rounded to the last digit shown. With false the
	 * time is rounded to whole seconds.
	 */
	public void setUseMilliseconds(boolean useMilliseconds) {
		this.useMilliseconds = useMilliseconds;
	}

	public AmPmNames getAmPmNames() {
		return amPmNames;
	}

	public void setAmPmNames(AmPmNames amPmNames) {
		this.amPmNames = amPmNames;
	}

	public boolean isValidPattern() {
		try {
			toSimpleDateFormat(0);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public Date parse(String text) throws ParseException {
		return toSimpleDateFormat(0).parse(text);
	}

	public String format(Date date) {
		int digits = 0;
		if (useMilliseconds)
			for (int i = pattern.indexOf('S'); i >= 0; i = pattern.indexOf('S', i + 1))
				digits++;
		long unit = (long) Math.pow(10, 3 - Math.min(digits, 3));
		long time = Math.round(date.getTime() / (double) unit) * unit;
		return toSimpleDateFormat(Math.floorMod(time, 1000L)).format(new Date(time));
	}

	/**
	 * millis gives the digits that replace the 'S' runs when milliseconds are in use.
	 */
	private SimpleDateFormat toSimpleDateFormat(long millis) {
		String fraction = String.format("%03d", millis);
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		char[] p = pattern.toCharArray();
		for (int i = 0; i < p.length; i++) {
			if (p[i] == '"') {
				quoted = !quoted;
				sb.append('\'');
			} else if (p[i] == '\'') {
				sb.append("''");
			} else if (!quoted && p[i] == 'H' && useAmPm) {
				sb.append('h');
			} else if (!quoted && p[i] == 'd' && i + 2 < p.length && p[i + 1] == 'd' && p[i + 2] == 'd') {
				// "ddd" and "dddd" are the day's name, "Sat" and "Saturday".
				while (i < p.length && p[i] == 'd') {
					sb.append('E');
					i++;
				}
				i--;
			} else if (!quoted && p[i] == 'S' && useMilliseconds) {
				// Digits are literals to SimpleDateFormat, so they need no quotes.
				int n = 0;
				while (i < p.length && p[i] == 'S') {
					sb.append(n < 3 ? fraction.charAt(n) : '0');
					n++;
					i++;
				}
				i--;
			} else {
				sb.append(p[i]);
			}
		}
		return new SimpleDateFormat(sb.toString(), amPmNames);
	}
}
