package TelnoLor.Formulas.Util.Text;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The number symbols of a NumberPattern.
 */
public class PatternChars extends DecimalFormatSymbols {

	public PatternChars() {
		super(Locale.US);
	}

	/**
	 * The letter printed before the exponent, 'E' or 'e'.
	 */
	public void setExponentCharacter(char c) {
		setExponentSeparator(String.valueOf(c));
	}
}
