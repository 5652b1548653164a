package TelnoLor.Util;

/**
 * Result of Formula.computeFormula: the value as text, the suffix and prefix of its number
 * format (percent, currency, dates), and the link address when the formula is a HYPERLINK.
 */
public class FormulaResult {

	private String result;
	private String suffix;
	private String prefix;
	private boolean isHyperlink;
	private String address;

	public FormulaResult(String result, String suffix, String prefix, boolean isHyperlink, String address) {
		this.result = result;
		this.suffix = suffix;
		this.prefix = prefix;
		this.isHyperlink = isHyperlink;
		this.address = address;
	}

	public String getResult() {
		return result;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getPrefix() {
		return prefix;
	}

	public boolean IsHyperlink() {
		return isHyperlink;
	}

	public String getAddress() {
		return address;
	}
}
