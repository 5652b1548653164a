package TelnoLor.Formulas.Util.Text;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;

/**
 * Formats numbers with the number part of a cell format on a DecimalFormat. Literal text is
 * written in double quotes, as in the cell format.
 */
public class NumberPattern {

	private PatternChars chars = new PatternChars();
	private DecimalFormat format = new DecimalFormat("0", chars);
	private boolean exponentSignAlwaysShown = false;

	public NumberPattern() {
		// Halves round away from zero, as in the spreadsheet: 2.5 with "0" gives 3.
		format.setRoundingMode(RoundingMode.HALF_UP);
	}

	public void applyPattern(String pattern) {
		// "..." becomes '...', and a single quote is doubled so that it stays literal.
		StringBuilder sb = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '"')
				sb.append('\'');
			else if (c == '\'')
				sb.append("''");
			else
				sb.append(c);
		}
		format.applyPattern(sb.toString());
	}

	/**
	 * With true a positive exponent gets a '+', as "0.00E+00" asks: 1234 gives 1.23E+03.
	 */
	public void setExponentSignAlwaysShown(boolean shown) {
		exponentSignAlwaysShown = shown;
	}

	public PatternChars getInputCharacters() {
		return chars;
	}

	public void setInputCharacters(PatternChars chars) {
		this.chars = chars;
		format.setDecimalFormatSymbols(chars);
	}

	public String format(double number) {
		StringBuffer text = new StringBuffer();
		FieldPosition exponent = new FieldPosition(NumberFormat.Field.EXPONENT_SYMBOL);
		format.format(number, text, exponent);
		// DecimalFormat writes a sign after the exponent letter only when the exponent is negative.
		int end = exponent.getEndIndex();
		if (exponentSignAlwaysShown && end > 0 && text.charAt(end) != chars.getMinusSign())
			text.insert(end, '+');
		return text.toString();
	}
}
