package TelnoLor.Parser;

import java.util.ArrayList;

/**
 * Splits text at single-character delimiters. Tokens keep their whitespace, empty tokens are
 * skipped, and quotes get no special treatment: Formula.tokenize rejoins quoted strings and
 * quoted sheet names itself.
 */
public class StringTokenizer {

	private char[] delimiters;

	public StringTokenizer(char[] delimiters) {
		this.delimiters = delimiters;
	}

	/**
	 * With returnDelimiters, each delimiter comes back as a token of its own, so "A1<=2" gives
	 * "A1", "<", "=", "2".
	 */
	public String[] getTokens(String text, boolean returnDelimiters) {
		ArrayList tokens = new ArrayList();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (isDelimiter(text.charAt(i))) {
				if (i > start) {
					tokens.add(text.substring(start, i));
				}
				if (returnDelimiters) {
					tokens.add(String.valueOf(text.charAt(i)));
				}
				start = i + 1;
			}
		}
		if (start < text.length()) {
			tokens.add(text.substring(start));
		}
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}

	private boolean isDelimiter(char c) {
		for (int i = 0; i < delimiters.length; i++) {
			if (delimiters[i] == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces every occurrence of find, taken literally and not as a regular expression. An
	 * empty find leaves the text unchanged.
	 */
	public static String replaceNoRegex(String text, String find, String replacement) {
		if (find.length() == 0) {
			return text;
		}
		return text.replace(find, replacement);
	}
}
