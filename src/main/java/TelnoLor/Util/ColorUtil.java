package TelnoLor.Util;

import java.awt.Color;

/**
 * 
 *  A collection of color parsing utilities.
 */
public class ColorUtil {

	/**
	 * Parse a hex coded color (syntax is #RRGGBB).
	 * 
	 * @return the parsed color or undefined (alpha = 0) on error.
	 */
	public static Color parseHexColor(String token) {
		// Reads fixed positions 1-3, 3-5 and 5-7 and ignores anything after them. For example,
		// "#FF8000" gives (255,128,0). A shorter token or a non-hex digit yields transparent
		// black.
		try {
			int red = Integer.parseInt(token.substring(1, 3), 16);
			int green = Integer.parseInt(token.substring(3, 5), 16);
			int blue = Integer.parseInt(token.substring(5, 7), 16);
			return new Color(red, green, blue);
		}
		catch (Exception e) {
			// sloppy implementation, return undefined:
			return new Color(0x00, 0x00, 0x00, 0x00);
		}
	}

	/**
	 * Parse a named color (case insensitive).
	 * 
	 * @return the parsed color or undefined (alpha = 0) on error.
	 */
	public static Color parseNamedColor(String token) {
		// This runs outside the try, so a null token throws instead of returning transparent
		// black.
		token = token.toLowerCase();
		try {
			// Transparent black, with all four ARGB channels at 0, is the failure marker. A named
			// "black" has alpha 255 and so stays distinguishable from it.
			if (token.equals("black") || token.equals("windowtext")) {
				return new Color(0x00, 0x00, 0x00);
			}
			else if (token.equals("navy")) {
				return new Color(0x00, 0x00, 0x80);
			}
			else if (token.equals("maroon")) {
				return new Color(0x80, 0x00, 0x00);
			}
			else if (token.equals("olive")) {
				return new Color(0x80, 0x80, 0x00);
			}
			else if (token.equals("green")) {
				return new Color(0x00, 0x80, 0x00);
			}
			else if (token.equals("teal")) {
				return new Color(0x00, 0x80, 0x80);
			}
			else if (token.equals("blue")) {
				return new Color(0x00, 0x00, 0xFF);
			}
			else if (token.equals("gray")) {
				return new Color(0x80, 0x80, 0x80);
			}
			else if (token.equals("red")) {
				return new Color(0xFF, 0x00, 0x00);
			}
			else if (token.equals("purple")) {
				return new Color(0x80, 0x00, 0x80);
			}
			else if (token.equals("fuchsia")) {
				return new Color(0xFF, 0x00, 0xFF);
			}
			else if (token.equals("yellow")) {
				return new Color(0xFF, 0xFF, 0x00);
			}
			else if (token.equals("lime")) {
				return new Color(0x00, 0xFF, 0x00);
			}
			else if (token.equals("aqua")) {
				return new Color(0x00, 0xFF, 0xFF);
			}
			else if (token.equals("silver") || token.equals("lightgrey")) {
				return new Color(0xC0, 0xC0, 0xC0);
			}
			else if (token.equals("white")) {
				return new Color(0xFF, 0xFF, 0xFF);
			}
			else if (token.equals("pink")) {
				return new Color(0xFF, 0xC0, 0xCB);
			}
			else {
				// sloppy implementation, return undefined:
				return new Color(0x00, 0x00, 0x00, 0x00);
			}
		}
		catch (Exception e) {
			// sloppy implementation, return undefined:
			return new Color(0x00, 0x00, 0x00, 0x00);
		}
	}

	/**
	 * Parse a rgb color.
	 * 
	 * @return the parsed color or undefined (alpha = 0) on error.
	 */
	public static Color parseRgbColor(String token) {
		// Splits at the first and last comma. With only one comma, both indexes are equal, the
		// middle part is empty, and parsing fails. With more than two commas, the middle part
		// contains a comma and also fails. A channel outside 0..255 makes Color throw, which also
		// yields the marker. For example, " 255, 128,0" gives (255,128,0).
		try {
			// need to have exactly 2 ","
			int first = token.indexOf(",");
			int last = token.lastIndexOf(",");
			int red = Integer.parseInt(token.substring(0, 0 + first).trim());
			// Equivalent to substring(first + 1, last).
			int green = Integer.parseInt(token.substring(first + 1, first + 1 + last - first - 1).trim());
			int blue = Integer.parseInt(token.substring(last + 1).trim());
			return new Color(red, green, blue);
		}
		catch (Exception e) {
			// sloppy implementation, return undefined:
			return new Color(0x00, 0x00, 0x00, 0x00);
		}
	}

	/**
	 * Checks whether two colors are equal.
	 */
	public static boolean colorsEqual(Color a, Color b) {
		if (a == null) {
			if (b == null)
				return true;
			return false;
		}
		if (b == null)
			return false;
		// Alpha is compared too, so the transparent-black marker never equals opaque black.
		return (a.getAlpha() == b.getAlpha() && a.getRed() == b.getRed() && a.getGreen() == b.getGreen() && a.getBlue() == b.getBlue());
	}

	/**
	 * Parse a css based color.
	 * 
	 * @return the parsed color or undefined (alpha = 0) on error.
	 */
	public static Color parseColor(String token) {
		// Only the prefix check is case sensitive. For example, "RGB(1,2,3)" falls through to the
		// named-color lookup.
		if (token.startsWith("#")) {
			return parseHexColor(token);
		}
		else if (token.startsWith("rgb")) {
			// For "rgb(1,2,3)" this leaves "(1,2,3)", and the parentheses are then stripped. A
			// token like "rgba(...)" fails because "a" follows "rgb".
			String trimmed = token.substring(3);
			if (!trimmed.startsWith("(") || !trimmed.endsWith(")")) {
				// undefined
				return new Color(0x00, 0x00, 0x00, 0x00);
			}
			return parseRgbColor(trimmed.substring(1, 1 + trimmed.length() - 2));
		}
		else {
			return parseNamedColor(token);
		}
	}
	
	/**
	 * Stringify a CSS color.
	 */
	public static String toCssString(Color c) {
	    // Null is written as white, "rgb(255,255,255)". Alpha is always dropped.
	    if (c == null) return toCssString(Color.white);
	    String hex = "rgb(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
	    return hex;
	}
}
