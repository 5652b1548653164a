package TelnoLor;

/**
 * ExcelOptions object.
 * 
 * ExcelOptions  class
 */
public class ExcelOptions{

	/**
	 * Defaults to false, so A1 reference style applies until setR1C1ReferenceStyle(true) is
	 * called.
	 */
	private boolean r1c1ReferenceStyle = false;

	/**
	 * ExcelOptions constructor.
	 * 
	 */
	public ExcelOptions(){

	}

	/**
	 * Is R1C1 reference style.
	 * 
	 * @return boolean value representing R1C1 reference style.
	 */
	public boolean IsR1C1ReferenceStyle() {
		return this.r1c1ReferenceStyle;
	}

	/**
	 * Sets R1C1 reference style.
	 * 
	 * @param r1c1ReferenceStyle boolean value representing R1C1 reference style.
	 */
	public void setR1C1ReferenceStyle(boolean r1c1ReferenceStyle) {
		this.r1c1ReferenceStyle = r1c1ReferenceStyle;
	}
}
