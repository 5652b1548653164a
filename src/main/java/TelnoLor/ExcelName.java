package TelnoLor;

import TelnoLor.Util.ByteConversion;

/**
 * ExcelName object.
 * 
 * ExcelName  class
 */
public class ExcelName{

	/**
	 * Built-in names are held here as one character with code 0 to 13. getBuildInNameText and
	 * setNameTextFromXML translate between these codes and the text names.
	 */
	private String nameText = "";			/** Defined name text. */
	private String buildInNameText;
	private String refersTo = "";			/** Defined name formula. */
	private boolean hidden = false;			/** Name visibility. */
	private int sheetIndex = 0;				/** Name scope. */
	private boolean buildInName = false;			/** Built in name indicator. */

	/**
	 * Default ExcelName constructor.
	 */
	public ExcelName(){

	}

	/**
	 * ExcelName constructor with defined name parameters.
	 * 
	 * @param nameText String value representing defined name text
	 * @param refersTo String value representing defined name formula
	 */
	public ExcelName(String nameText, String refersTo){
		this.setNameText(nameText);
		this.setRefersTo(refersTo);
	}

	/**
	 * Gets defined name text.
	 * 
	 * @return 	String value representing defined name text
	 */
	public String getNameText() {
		return this.nameText;
	}

	/**
	 * Sets defined name text.
	 * 
	 * @param nameText String value representing defined name text
	 */
	public void setNameText(String nameText) {
		// validate the name
		if(!IsBuildInName())
			nameText = nameText.trim();
		// Built-in names skip the trim above because trim strips every character up to space. That
		// would turn a code such as 6 into an empty string and fail this check. A null name throws
		// NullPointerException before this point.
		if(nameText.length() == 0)
			throw new RuntimeException("Invalid name! The name cannot be blank!");
		if(Formula.Is2DCellReference(nameText))
			throw new RuntimeException("Invalid name! The name cannot be a " +
					"reference to a cell!");
		// A character anywhere in the name rejects it. Underscore and period are not in the list,
		// and the control characters used for built-in names pass.
		String[] invalidChars = {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")",
				"-", "+", "=", "{", "}", "[", "]", ":", ";", "\"", "'", "<", ">",
				",", "/", "|", "`", "~"};
		for(int i = 0; i < invalidChars.length; i++)
			if(nameText.indexOf(invalidChars[i]) >= 0)
				throw new RuntimeException("Invalid name! The name cannot " +
						"contain ! @ # $ % ^ & * ( ) - + = { } [ ] : ; \\ ' < > , / | ` ~ chars!");
		// Only the first character is tested, so digits later in the name are allowed. An
		// exception thrown by the test is swallowed and leaves the name accepted.
		boolean isNumber = false;
		try{
			if(ByteConversion.IsInteger(nameText.substring(0, 1))){
				Integer.parseInt(nameText.substring(0, 1));
				isNumber = true;
			}
		}catch(Exception e){}
		if(isNumber)
			throw new RuntimeException("Invalid name! The name cannot begin " +
					"with a number!");
		this.nameText = nameText;
	}

	/**
	 * Gets defined name formula.
	 * 
	 * @return 	String value representing defined name formula
	 */
	public String getRefersTo() {
		return this.refersTo;
	}

	/**
	 * Sets defined name formula.
	 * 
	 * @param refersTo String value representing defined name formula
	 */
	public void setRefersTo(String refersTo) {
		// An empty formula is allowed and is the default. Anything else must start with =, because
		// ExcelPageSetup drops that first character with substring(1) when it joins ranges. Null
		// throws NullPointerException.
		if(refersTo.length() > 0 && !refersTo.startsWith("="))
			throw new RuntimeException("Invalid formula! A formula must start " +
					"with = sign.");
		this.refersTo = refersTo;
	}

	/**
	 * Is name hidden.
	 * 
	 * @return Boolean value representing name visibility.
	 */
	public boolean IsHidden() {
		return this.hidden;
	}

	/**
	 * Sets name visibility.
	 * 
	 * @param hidden Boolean value representing name visibility.
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Gets name scope.
	 * 
	 * @return Int value representing name scope
	 */
	protected int SheetIndex() {
		return this.sheetIndex;
	}

	/**
	 * Sets name scope.
	 * 
	 * @param sheetIndex Int value representing name scope.
	 */
	protected void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	/**
	 * Is name built in.
	 * 
	 * @return Boolean value representing built in name.
	 */
	protected boolean IsBuildInName() {
		return this.buildInName;
	}

	/**
	 * Sets built in name.
	 * 
	 * @param buildInName Boolean value representing built in name.
	 */
	protected void setBuildInName(boolean buildInName) {
		this.buildInName = buildInName;
	}

	/**
	 * Gets built in name text.
	 * 
	 * @return String value representing built in name text.
	 */
	protected String getBuildInNameText() {
		// Computed on the first call and kept. Text outside codes 0 to 13 is returned unchanged,
		// so ordinary names pass through.
		if(this.buildInNameText == null){
			this.buildInNameText = this.getNameText();
			if(this.buildInNameText.equals(new Character((char)0).toString()))
				this.buildInNameText = "Consolidate_Area";
			else if(this.buildInNameText.equals(new Character((char)1).toString()))
				this.buildInNameText = "Auto_Open";
			else if(this.buildInNameText.equals(new Character((char)2).toString()))
				this.buildInNameText = "Auto_Close";
			else if(this.buildInNameText.equals(new Character((char)3).toString()))
				this.buildInNameText = "Extract";
			else if(this.buildInNameText.equals(new Character((char)4).toString()))
				this.buildInNameText = "Database";
			else if(this.buildInNameText.equals(new Character((char)5).toString()))
				this.buildInNameText = "Criteria";
			else if(this.buildInNameText.equals(new Character((char)6).toString()))
				this.buildInNameText = "Print_Area";
			else if(this.buildInNameText.equals(new Character((char)7).toString()))
				this.buildInNameText = "Print_Titles";
			else if(this.buildInNameText.equals(new Character((char)8).toString()))
				return "Recorder";
			else if(this.buildInNameText.equals(new Character((char)9).toString()))
				this.buildInNameText = "Data_Form";
			else if(this.buildInNameText.equals(new Character((char)10).toString()))
				this.buildInNameText = "Auto_Activate";
			else if(this.buildInNameText.equals(new Character((char)11).toString()))
				return "Auto_Deactivate";
			else if(this.buildInNameText.equals(new Character((char)12).toString()))
				this.buildInNameText = "Sheet_Title";
			else if(this.buildInNameText.equals(new Character((char)13).toString()))
				this.buildInNameText = "_FilterDatabase";
		}
		return this.buildInNameText;
	}

	/**
	 * Sets built in name text from XML.
	 * 
	 * @param name String value representing built in name text from XML.
	 */
	protected void setNameTextFromXML(String name) {
		// This table must stay the exact reverse of the one in getBuildInNameText. An unknown name
		// leaves tmpName empty and is stored as ordinary text.
		String tmpName = "";
		if(name.equals("Consolidate_Area"))
			tmpName = (char)0 + "";
		else if(name.equals("Auto_Open"))
			tmpName = (char)1 + "";
		else if(name.equals("Auto_Close"))
			tmpName = (char)2 + "";
		else if(name.equals("Extract"))
			tmpName = (char)3 + "";
		else if(name.equals("Database"))
			tmpName = (char)4 + "";
		else if(name.equals("Criteria"))
			tmpName = (char)5 + "";
		else if(name.equals("Print_Area"))
			tmpName = (char)6 + "";
		else if(name.equals("Print_Titles"))
			tmpName = (char)7 + "";
		else if(name.equals("Recorder"))
			tmpName = (char)8 + "";
		else if(name.equals("Data_Form"))
			tmpName = (char)9 + "";
		else if(name.equals("Auto_Activate"))
			tmpName = (char)10 + "";
		else if(name.equals("Auto_Deactivate"))
			tmpName = (char)11 + "";
		else if(name.equals("Sheet_Title"))
			tmpName = (char)12 + "";
		else if(name.equals("_FilterDatabase"))
			tmpName = (char)13 + "";
		if(!tmpName.equals("")){
			// The flag has to be set before the text, otherwise setNameText trims the control
			// character to nothing and throws.
			this.setBuildInName(true);
			this.setNameText(tmpName);
		}else
			this.setNameText(name);
	}
}
