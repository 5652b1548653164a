/*
 * Converts HTML and CSS formatting into ExcelStyle settings. Small helpers turn text tokens into
 * numbers: font sizes and lengths into points, pattern names into codes and back, and border
 * shorthand into a style code plus a Color. applyElementStyle is the entry point that ties them
 * together. For one HtmlTag it writes into a caller-supplied ExcelStyle the tag's own attributes,
 * then the matching rule from the element list, then the inline style, each through
 * applyAttributes, so later sources override earlier ones. applyAttributes expects values that are
 * already converted, such as Color objects and integer or "true" strings.
 */
package TelnoLor.Util.HTMLParser;

import TelnoLor.ExcelStyle;
import TelnoLor.Formulas.Functions.Round;
import TelnoLor.Util.ByteConversion;
import TelnoLor.Util.ColorUtil;
import TelnoLor.Util.IndexedHashtable;
import TelnoLor.Util.List;
import TelnoLor.Util.XML.XmlValueMapper;

import java.awt.Color;

/**
 * Helpers for parsing HTML/CSS style values and mapping them to ExcelStyle
 */
public class HtmlStyleParser {

	/**
	 * Escapes HTML special characters in a String
	 */
	public static String escapeHtml(String input) {
		// The ampersand must be escaped first; done later, it would re-escape the ampersands just
		// added, so "<" would end up as "&amp;lt;".
		input = input.replaceAll("&", "&amp;");
		input = input.replaceAll("<", "&lt;");
		input = input.replaceAll(">", "&gt;");
		input = input.replaceAll("\"", "&quot;");
		return input;
	}

	/**
	 * Unespaces HTML special characters to back to simple text characters
	 */
	public static String unescapeHtml(String input) {
		// Only these five named entities are decoded; numeric references such as "&#60;" come back
		// unchanged, and "&nbsp;" becomes an ordinary space.
		input = input.replaceAll("&lt;", "<");
		input = input.replaceAll("&gt;", ">");
		input = input.replaceAll("&quot;", "\"");
		input = input.replaceAll("&nbsp;", " ");
		// The ampersand is unescaped last so "&amp;lt;" yields the literal text "&lt;" and not
		// "<". Moving this line up would decode such text twice.
		input = input.replaceAll("&amp;", "&");
		return input;
	}

	/**
	 * Returns the name of the pattern corresponding to int pattern
	 * (Ex: patternName(3) returns "gray-75") Returns "" if the value
	 * doesn't correspond to a valid pattern.
	 */
	public static String patternName(int pattern) {
		// Each code from 1 through 18 has a name here, and parsePatternIndex maps every one of
		// those names back to the same code.
		String patternName = "";
		if (pattern == 3)
			patternName = "gray-75";
		else if (pattern == 2)
			patternName = "gray-50";
		else if (pattern == 4)
			patternName = "gray-25";
		else if (pattern == 17)
			patternName = "gray-125";
		else if (pattern == 18)
			patternName = "gray-0625";
		else if (pattern == 5)
			patternName = "horz-stripe";
		else if (pattern == 6)
			patternName = "vert-stripe";
		else if (pattern == 7)
			patternName = "reverse-diag-stripe";
		else if (pattern == 8)
			patternName = "diag-stripe";
		else if (pattern == 9)
			patternName = "diag-cross";
		else if (pattern == 10)
			patternName = "thick-diag-cross";
		else if (pattern == 11)
			patternName = "thin-horz-stripe";
		else if (pattern == 12)
			patternName = "thin-vert-stripe";
		else if (pattern == 13)
			patternName = "thin-reverse-diag-stripe";
		else if (pattern == 14)
			patternName = "thin-diag-stripe";
		else if (pattern == 15)
			patternName = "thin-horz-cross";
		else if (pattern == 16)
			patternName = "thin-diag-cross";
		else if (pattern == 1)
			patternName = "none";
		return patternName;
	}

	/**
	 * Returns the index of the pattern corresponding to String patternName
	 * (Ex: parsePatternIndex("gray-75") returns 3)
	 * Returns -1 if the value doesn't correspond to a valid pattern.
	 */
	public static int parsePatternIndex(String patternName) {
		int pattern = -1;
		// Lower-casing makes the lookup case-insensitive, so "Gray-75" also gives 3; a null name
		// throws NullPointerException here.
		patternName = patternName.toLowerCase();
		if (patternName.equals("gray-75"))
			pattern = 3;
		else if (patternName.equals("gray-50"))
			pattern = 2;
		else if (patternName.equals("gray-25"))
			pattern = 4;
		else if (patternName.equals("gray-125"))
			pattern = 17;
		else if (patternName.equals("gray-0625"))
			pattern = 18;
		else if (patternName.equals("horz-stripe"))
			pattern = 5;
		else if (patternName.equals("vert-stripe"))
			pattern = 6;
		else if (patternName.equals("reverse-diag-stripe"))
			pattern = 7;
		else if (patternName.equals("diag-stripe"))
			pattern = 8;
		else if (patternName.equals("diag-cross"))
			pattern = 9;
		else if (patternName.equals("thick-diag-cross"))
			pattern = 10;
		else if (patternName.equals("thin-horz-stripe"))
			pattern = 11;
		else if (patternName.equals("thin-vert-stripe"))
			pattern = 12;
		else if (patternName.equals("thin-reverse-diag-stripe"))
			pattern = 13;
		else if (patternName.equals("thin-diag-stripe"))
			pattern = 14;
		else if (patternName.equals("thin-horz-cross"))
			pattern = 15;
		else if (patternName.equals("thin-diag-cross"))
			pattern = 16;
		else if (patternName.equals("none"))
			pattern = 1;

		return pattern;
	}



	/**
	 * Returns the point size corresponding to what would be in an HTML string.
	 */
	public static int parseHtmlFontSize(String fontSize) {
		int out = -1;
		// A signed zero means the base size and gives 10 points, while a bare "0" gives the
		// smallest size, 7.
		if (fontSize.equals("-0") || fontSize.equals("+0"))
			out = 10;
		else if (fontSize.equals("0"))
			out = 7;
		else if (ByteConversion.IsInteger(fontSize)) {
			try {
				// Parsing keeps the sign, so "+2" and "2" both yield 2 before the adjustment
				// below.
				out = Integer.parseInt(fontSize);
				// The relative sizes "+1" to "+5" are shifted up by two before mapping. For
				// example, "+1" becomes 3 and then 12 points, the same as an absolute "3".
				if (fontSize.equals("+1") || fontSize.equals("+2")
						|| fontSize.equals("+3") || fontSize.equals("+4")
						|| fontSize.equals("+5"))
					out += 2;
				// The value is treated as an HTML size step: 1 to 6 map to 7, 10, 12, 13, 18 and
				// 24 points, negatives map to 7, and anything above 7 maps to 36. For example,
				// "-2" gives 7, and "+5" becomes 7 and stays 7.
				if (out < 0)
					out = 7;
				else if (out == 1)
					out = 7;
				else if (out == 2)
					out = 10;
				else if (out == 3)
					out = 12;
				else if (out == 4)
					out = 13;
				else if (out == 5)
					out = 18;
				else if (out == 6)
					out = 24;
				else if (out > 7)
					out = 36;
			} catch (Exception e) {
				// Any parse failure reports -1, the same result as input that is not an integer.
				out = -1;
			}
		}
		return out;
	}

	/**
	 * Returns a double value of the points equivalent of the String dimension.
	 * Returns NaN if an error occured.
	 */
	public static double parseLengthToPoints(String length) {
		// NaN remains the result when the number part does not parse; an unknown suffix returns
		// NaN at once.
		double d = Double.NaN;
		double multiplier = 1.0;
		// Each multiplier is points per unit, e.g. 72.27 for inches and 0.75 for pixels; "em" is
		// taken as a fixed 10 points, with no parent font size involved.
		if (length.endsWith("pt"))
			multiplier = 1.0;
		else if (length.endsWith("in"))
			multiplier = 72.27;
		else if (length.endsWith("cm"))
			multiplier = 28.45;
		else if (length.endsWith("em"))
			multiplier = 10.0;
		else if (length.endsWith("mm"))
			multiplier = 2.845;
		else if (length.endsWith("pc"))
			multiplier = 12.0;
		else if (length.endsWith("px"))
			multiplier = 0.75;
		else
			return Double.NaN;

		try {
			// Every accepted suffix is two characters, so dropping the last two leaves the number:
			// "12px" gives "12", and the product 12 * 0.75 = 9.0 is then passed to Round.round.
			String valueString = length.substring(0, length.length() - 2);
			if (ByteConversion.IsDouble(valueString))
				d = Round.round(Double.parseDouble(valueString) * multiplier, 1);
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * Returns the font size in points parsed out from a css string.
	 */
	public static int parseCssFontSize(String fontSize) {
		// Keywords are matched exactly and case-sensitively; "smaller" and "larger" give fixed
		// sizes, 7 and 12, not sizes relative to a parent.
		int out = -1;
		if (fontSize.equals("xx-small"))
			out = 8;
		else if (fontSize.equals("x-small"))
			out = 10;
		else if (fontSize.equals("small"))
			out = 12;
		else if (fontSize.equals("medium"))
			out = 14;
		else if (fontSize.equals("large"))
			out = 18;
		else if (fontSize.equals("x-large"))
			out = 24;
		else if (fontSize.equals("xx-large"))
			out = 36;
		else if (fontSize.equals("smaller"))
			out = 7;
		else if (fontSize.equals("larger"))
			out = 12;
		else if (fontSize.endsWith("%")) {
			// A percentage is scaled by a tenth, so "150%" gives 15 points and "100%" gives 10.
			String valueString = fontSize.substring(0, fontSize.length() - 1);
			if (ByteConversion.IsDouble(valueString))
				out = (int) Math.round(Double.parseDouble(valueString) * .1);
		} else if (isLength(fontSize)) {
			// Lengths go through parseLengthToPoints and are rounded to whole points, e.g. "12px"
			// gives 9; a NaN result leaves -1.
			double points = parseLengthToPoints(fontSize);
			if (!Double.isNaN(points))
				out = (int) Math.round(points);
		}

		return out;
	}

	/**
	 * Finds the earliest position in str of any of the given characters, or -1 if none occurs. For
	 * example, "a b\tc" searched for space and tab gives 1. Each character costs one full scan of
	 * str.
	 */
	public static int indexOfAnyChar(String str, char[] searchChars) {
		boolean foundYet = false;
		// MAX_VALUE serves only as a starting point for min; foundYet separates "nothing found"
		// from a real index.
		int smallestIndex = Integer.MAX_VALUE;
		for (int i = 0; i < searchChars.length; i++) {
			int index = str.indexOf(String.valueOf(searchChars[i]));
			if (index >= 0) {
				foundYet = true;
				smallestIndex = Math.min(smallestIndex, index);
			}
		}
		if (foundYet)
			return smallestIndex;
		else
			return -1;
	}

	/**
	 * Returns whether the string represents a length value for CSS/HTML, i.e.
	 * "in", "pt", "pc", "cm", "mm", "em" or "px".
	 */
	public static boolean isLength(String part) {
		if (part.endsWith("pt") || part.endsWith("in") || part.endsWith("cm")
				|| part.endsWith("em") || part.endsWith("mm")
				|| part.endsWith("pc") || part.endsWith("px")) {
			// Embedded whitespace disqualifies the token, so "10 pt" is not a length even though
			// it ends in "pt".
			if (indexOfAnyChar(part, new char[] { '\t', '\n', '\r', ' ' }) == -1) {
				String valueString = part.substring(0, part.length() - 2);
				// The text before the two-letter suffix must also pass ByteConversion.IsDouble, so
				// a suffix alone is not enough.
				if (ByteConversion.IsDouble(valueString))
					return true;
			}
		}
		return false;
	}

	/**
	 * Splits a string on any whitespace (various kinds of whitespace)
	 */
	public static String[] splitOnWhitespace(String fullString) {
		// Null input gives null rather than an array; otherwise leading and trailing whitespace is
		// trimmed first.
		if (fullString == null)
			return null;
		else
			fullString = fullString.trim();
		int nextWhitespace = indexOfAnyChar(fullString, new char[] { '\t',
				'\n', '\r', ' ' });
		// With no inner whitespace, the whole trimmed string is the single part.
		if (nextWhitespace == -1)
			return new String[] { fullString };
		List parts = new List();
		while (nextWhitespace != -1) {
			parts.addElement(fullString.substring(0, nextWhitespace));
			// Trimming the remainder swallows runs of whitespace, so "1pt   solid" still splits
			// into exactly "1pt" and "solid" with no empty parts.
			fullString = fullString.substring(nextWhitespace).trim();
			nextWhitespace = indexOfAnyChar(fullString, new char[] { '\t',
					'\n', '\r', ' ' });
			// The last token has no whitespace after it, so it is added here when the search
			// fails.
			if (nextWhitespace == -1)
				parts.addElement(fullString);
		}
		String[] out = new String[parts.size()];
		for (int i = 0; i < parts.size(); i++)
			out[i] = (String) parts.elementAt(i);
		return out;
	}

	/**
	 * Style keywords are matched exactly and case-sensitively; assignBorderPart treats anything
	 * else as a width or a color.
	 */
	private static boolean isBorderStyle(String part) {
		if (part.equals("none") || part.equals("solid")
				|| part.equals("dashed") || part.equals("dotted")
				|| part.equals("double") || part.equals("hairline")
				|| part.equals("dashed") || part.equals("dot-dash")
				|| part.equals("dot-dot-dash")
				|| part.equals("dot-dash-slanted"))
			return true;
		return false;
	}

	/**
	 * XmlValueMapper.borderStyleCode expects "weight style", so a default weight is prefixed;
	 * "double" becomes "2.0pt double". "none" and unrecognised names are passed through without a
	 * weight.
	 */
	private static int borderStyleCode(String borderStyle) {
		if (borderStyle.equals("solid") || borderStyle.equals("dashed")
				|| borderStyle.equals("dot-dash")
				|| borderStyle.equals("dot-dot-dash")
				|| borderStyle.equals("dot-dash-slanted"))
			borderStyle = "1.0pt " + borderStyle;
		else if (borderStyle.equals("dotted") || borderStyle.equals("hairline"))
			borderStyle = ".5pt " + borderStyle;
		else if (borderStyle.equals("double"))
			borderStyle = "2.0pt " + borderStyle;
		return XmlValueMapper.borderStyleCode(borderStyle);
	}

	/**
	 * Places a shorthand token by kind. A style keyword goes to slot 0, a length to slot 1, and
	 * anything else to the last slot, which is 1 in a two-slot array and 2 in a three-slot one. A
	 * later token of the same kind overwrites the earlier one and leaves another slot null.
	 */
	private static String[] assignBorderPart(String[] parts, String newPart) {
		if (isBorderStyle(newPart))
			parts[0] = newPart;
		else if (isLength(newPart))
			parts[1] = newPart;
		else if (parts.length == 2)
			parts[1] = newPart;
		else
			parts[2] = newPart;
		return parts;
	}

	/**
	 * Parses HTML border values and returns an Object array containing the
	 * border style and color, or null if the border is invalid. The byte of the
	 * border is returned as a String.
	 */
	public static Object[] parseBorderShorthand(String htmlBorder) {
		// Returns { style code as a String, Color }; the code comes from
		// XmlValueMapper.borderStyleCode after a weight is prefixed to the style name.
		String part1 = "";
		String part2 = "";
		String part3 = "";
		String[] parts = splitOnWhitespace(htmlBorder);
		// More than three tokens cannot form a border shorthand and are rejected.
		if (parts.length == 0 || parts.length > 3)
			return null;
		else if (parts.length == 1) {
			// A lone token must be a style; it gets its default weight from borderStyleCode and a
			// black color, e.g. "dashed" becomes the code for "1.0pt dashed".
			if (isBorderStyle(parts[0]))
				return new Object[] { borderStyleCode(parts[0]) + "",
						java.awt.Color.black };
			else {
				return null;
			}
		} else {
			part1 = parts[0];
			part2 = parts[1];
			if (parts.length == 3)
				part3 = parts[2];
		}
		// These defaults apply when the shorthand omits width or color; 1.0 point selects the
		// 1.0pt weight below.
		double pixels = 1.0;
		java.awt.Color color = java.awt.Color.black; // default color

		String[] htmlBorderParts;
		// With two tokens, one must be a style and the other a width or a color. Two styles, or
		// two tokens that are not styles, leave a slot null and give null.
		if (part3.length() == 0) { // two parts: style plus width or color
			htmlBorderParts = new String[2];
			htmlBorderParts = assignBorderPart(htmlBorderParts, part1);
			htmlBorderParts = assignBorderPart(htmlBorderParts, part2);
			if (htmlBorderParts[0] == null || htmlBorderParts[1] == null)
				return null;
			// A width with no color falls through to the weight logic below and keeps black.
			if (isLength(htmlBorderParts[1]))
				pixels = parseLengthToPoints(htmlBorderParts[1]);
			else {
				// A style plus a color keeps the style's default weight from borderStyleCode,
				// since no width was given.
				color = ColorUtil
						.parseColor(htmlBorderParts[1]);
				// An all-zero, fully transparent result from ColorUtil.parseColor is treated as a
				// color that could not be read, and the border is rejected.
				if (color.getAlpha() == 0 && color.getRed() == 0
						&& color.getGreen() == 0 && color.getBlue() == 0)
					return null;
				else
					return new Object[] {
							borderStyleCode(htmlBorderParts[0]) + "", color };
			}
		} else {
			// Three tokens need one style, one length and one other token taken as the color, in
			// any order, e.g. "2px solid red".
			htmlBorderParts = new String[3];
			htmlBorderParts = assignBorderPart(htmlBorderParts, part1);
			htmlBorderParts = assignBorderPart(htmlBorderParts, part2);
			htmlBorderParts = assignBorderPart(htmlBorderParts, part3);
			if (htmlBorderParts[0] == null || htmlBorderParts[1] == null
					|| htmlBorderParts[2] == null)
				return null;
			// For "2px solid red" this gives 1.5 points, which selects the 1.5pt weight below.
			pixels = parseLengthToPoints(htmlBorderParts[1]);
			color = ColorUtil.parseColor(htmlBorderParts[2]);
			if (color.getAlpha() == 0 && color.getRed() == 0
					&& color.getGreen() == 0 && color.getBlue() == 0)
				return null;
		}

		// The width in points picks the weight: below 0.75 gives .5pt, 0.75 up to 1.25 gives
		// 1.0pt, and 1.25 or more gives 1.5pt. A NaN width matches no branch and keeps 1.0pt.
		String borderWeight = "1.0pt ";
		if (pixels < 0.75)
			borderWeight = ".5pt ";
		else if (pixels >= 0.75 && pixels < 1.25)
			borderWeight = "1.0pt ";
		else if (pixels >= 1.25)
			borderWeight = "1.5pt ";
		// Double lines use the 2.0pt weight whatever width was given.
		if (htmlBorderParts[0].equals("double"))
			borderWeight = "2.0pt ";
		// Weight and style are joined as "weight style", e.g. "1.5pt solid", the same form
		// borderStyleCode passes to XmlValueMapper.
		return new Object[] {
				XmlValueMapper.borderStyleCode(borderWeight
						+ htmlBorderParts[0])
						+ "", color };
	}

	/**
	 * Applies the given attributes to style. 0=normal, 1=HTML attributes,
	 * 2=table, 3=font
	 */
	private static void applyAttributes(ExcelStyle style,
			IndexedHashtable attr, int level) {
		// A null map leaves the style untouched. Colors are cast to Color, numbers go through
		// Integer.parseInt, and flags are compared to "true", so a value of the wrong kind throws
		// ClassCastException or NumberFormatException.
		if (attr == null)
			return;
		// Level 1 handles only presentational tag attributes: bgcolor, align, valign and wrap.
		if (level == 1) {
			if (attr.containsKey("bgcolor"))
				style.setBackground((java.awt.Color) attr.get("bgcolor"));
			if (attr.containsKey("align"))
				style.setHorizontalAlignment(attr.get("align").toString());
			if (attr.containsKey("valign"))
				style.setVerticalAlignment(attr.get("valign").toString());
			if (attr.containsKey("wrap"))
				style.setWrap(attr.get("wrap").toString().equals("true"));
		} else if (level == 3) {
			// Level 3, used for font and basefont tags, sets only color, font family and size.
			if (attr.containsKey("color"))
				style.setForeground((java.awt.Color) attr.get("color"));
			if (attr.containsKey("font-family"))
				style.setFont(attr.get("font-family").toString());
			if (attr.containsKey("font-size"))
				style.setFontSize(Integer.parseInt(attr.get("font-size")
						.toString()));
		} else {
			// Levels 0 and 2 share the full style set; level 2, used for tables, skips text-align
			// and vertical-align so a table's alignment is not pushed onto the style.
			if (attr.containsKey("color"))
				style.setForeground((java.awt.Color) attr.get("color"));
			if (attr.containsKey("background"))
				style.setBackground((java.awt.Color) attr.get("background"));
			if (attr.containsKey("font-family"))
				style.setFont(attr.get("font-family").toString());
			if (attr.containsKey("font-size"))
				style.setFontSize(Integer.parseInt(attr.get("font-size")
						.toString()));
			if (attr.containsKey("font-weight"))
				style.setBold(attr.get("font-weight").toString().equals("true"));
			if (attr.containsKey("font-style"))
				style.setItalic(attr.get("font-style").toString()
						.equals("true"));
			if (attr.containsKey("text-align") && level != 2)
				style.setHorizontalAlignment(attr.get("text-align").toString());
			if (attr.containsKey("vertical-align") && level != 2)
				style.setVerticalAlignment(attr.get("vertical-align")
						.toString());
			if (attr.containsKey("subscript"))
				style.setSubscript(attr.get("subscript").toString()
						.equals("true"));
			if (attr.containsKey("superscript"))
				style.setSuperscript(attr.get("superscript").toString()
						.equals("true"));
			// Each border side takes its style code from the side key and its color from the
			// matching "-color" key; the color is read only when the side key is present.
			if (attr.containsKey("border-top")) {
				style.setTopStyle_Border(Integer.parseInt(attr.get("border-top").toString()));
				style.setTopColor_Border((java.awt.Color) attr.get("border-top-color"));
			}
			if (attr.containsKey("border-bottom")) {
				style.setBottomStyle_Border(Integer.parseInt(attr.get("border-bottom").toString()));
				style.setBottomColor_Border((java.awt.Color) attr.get("border-bottom-color"));
			}
			if (attr.containsKey("border-left")) {
				style.setLeftStyle_Border(Integer.parseInt(attr.get("border-left").toString()));
				style.setLeftColor_Border((java.awt.Color) attr.get("border-left-color"));
			}
			if (attr.containsKey("border-right")) {
				style.setRightStyle_Border(Integer.parseInt(attr.get("border-right").toString()));
				style.setRightColor_Border((java.awt.Color) attr.get("border-right-color"));
			}
			if (attr.containsKey("locked"))
				style.setLocked(attr.get("locked").toString().equals("true"));
			if (attr.containsKey("hidden-formula"))
				style.setHiddenFormula(attr.get("hidden-formula").toString()
						.equals("true"));
			if (attr.containsKey("mso-number-format"))
				style.setFormat(attr.get("mso-number-format").toString());
			if (attr.containsKey("underline"))
				style.setUnderlineStyle(Integer.parseInt(attr.get("underline")
						.toString()));
			if (attr.containsKey("strikethrough"))
				style.setStrikethrough(attr.get("strikethrough").toString()
						.equals("true"));

			// White-space also drives wrap; applyElementStyle has already turned wrap on, so a
			// value other than "true" turns it off again.
			if (attr.containsKey("white-space"))
				style.setWrap(attr.get("white-space").toString().equals("true"));

			// Excel style for shrink to fit
			if (attr.containsKey("mso-text-control"))
				style.setShrink(attr.get("mso-text-control").toString()
						.equals("true"));

			// Both padding-left and mso-char-indent-count set the indent; when both are present,
			// the later one, mso-char-indent-count, wins.
			if (attr.containsKey("padding-left")) {
				style.setIndent(Integer.parseInt(attr.get("padding-left")
						.toString()));
			}

			if (attr.containsKey("mso-char-indent-count")) {
				style.setIndent(Integer.parseInt(attr.get("mso-char-indent-count").toString()));
			}

			// Rotation comes after the indent keys because it forces the indent to 0. It also
			// turns fill or center-across-selection alignment into general before the angle is
			// set.
			if (attr.containsKey("mso-rotate")) {
				if (style.getHorizontalAlignment().equals("fill")
						|| style.getHorizontalAlignment().equals(
						"center across selection"))
					style.setHorizontalAlignment("general");
				style.setIndent(0);
				style.setTextRotation(Integer.parseInt(attr.get("mso-rotate").toString()));
			}

			if (attr.containsKey("mso-pattern")) {
				style.setPattern(Integer.parseInt(attr.get("mso-pattern")
						.toString()));
				// Without its own pattern color, the pattern color is cleared to null, so a color
				// set by an earlier call on the same style does not carry over.
				if (attr.containsKey("mso-pattern-color"))
					style.setPatternColor((java.awt.Color) attr
							.get("mso-pattern-color"));
				else
					style.setPatternColor(null);
			}
		}
	}

	/**
	 * Parses HTML from html into an ExcelStyle. elementList is the complete list
	 * of HTML element tags including style attribute info.
	 */
	public static ExcelStyle applyElementStyle(HtmlTag element,
			HtmlElementList elementList, ExcelStyle out, int[] parentElements) {
		// Every element other than tr, col and colgroup turns wrapping on before any attribute or
		// style is read, so a later wrap or white-space key can still change it.
		if (!element.getTagName().toLowerCase().equals("tr") && !element.getTagName().toLowerCase().equals("col") && !element.getTagName().toLowerCase().equals("colgroup"))
			out.setWrap(true);
		// A table's bgcolor is parsed here from the raw attribute text, and an all-zero
		// transparent result is ignored instead of blanking the background.
		if (element.getTagName().toLowerCase().equals("table")) {
			if (element.hasAttribute("bgcolor")) {
				java.awt.Color bgColor = ColorUtil.parseColor(
						element.getAttributes().find("bgcolor").getValue());
				if (bgColor.getAlpha() != 0 || bgColor.getRed() != 0
						|| bgColor.getGreen() != 0
						|| bgColor.getBlue() != 0)
					out.setBackground(bgColor);
			}
		} else {
			if (element.getAttributes() != null) {
				// Other tags pass their parsed attribute map: font and basefont at level 3, and
				// every other tag at level 1.
				if (element.getTagName().toLowerCase().equals("font")
						|| element.getTagName().toLowerCase().equals("basefont"))
					applyAttributes(out, element.getAttributes().getAttributes(), 3);
				else
					applyAttributes(out, element.getAttributes().getAttributes(), 1);
			}
			// An align of left, center or right is lower-cased and applied after the attributes,
			// so it overrides a level-1 align value; other align values and font tags are skipped.
			if (!element.getTagName().toLowerCase().equals("font")
					&& !element.getTagName().toLowerCase().equals("basefont")
					&& element.getAlignAttr() != null
					&& (element.getAlignAttr().toLowerCase().equals("left")
							|| element.getAlignAttr().toLowerCase().equals("center") || element
							.getAlignAttr().toLowerCase().equals("right")))
				out.setHorizontalAlignment(element.getAlignAttr().toLowerCase());
		}
		// The element's rule in elementList, found by getStyleIndex, comes after the tag
		// attributes so its values override them; tables use level 2.
		if (element.getStyleIndex(elementList) != -1) {
			if (element.getTagName().toLowerCase().equals("table"))
				applyAttributes(out, elementList.get(element.getStyleIndex(elementList)).getStyle().getAttributes(), 2);
			else
				applyAttributes(out, elementList.get(element.getStyleIndex(elementList)).getStyle().getAttributes(), 0);
		}
		// Inline style is skipped when the element is flagged in parentElements or has mso-ignore:style.
		if (element.getStyles() != null && !element.isHidden(parentElements)) {
			// Inline style is applied last, so it takes precedence over both the tag attributes
			// and the listed rule.
			if (element.getTagName().toLowerCase().equals("table"))
				applyAttributes(out, element.getStyles().getAttributes(), 2);
			else
				applyAttributes(out, element.getStyles().getAttributes(), 0);
		}
		// The ExcelStyle passed in is changed in place and returned.
		return out;
	}

}
