package TelnoLor.Formulas.Util.Text;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * The date symbols of a DateFormatter; CellFormatter sets the AM/PM texts ("AM"/"PM" or
 * "A"/"P") through the inherited setAmPmStrings.
 */
public class AmPmNames extends DateFormatSymbols {

	public AmPmNames() {
		super(Locale.US);
	}
}
