package TelnoLor.Formulas.Util;

/**
 * This class listed the error values supported by "WorkSheet" functions
 *
 */
public class ErrorValue extends FormulaValue {

    // Error codes
    public static final int NULL_CODE = 0;    // #NULL!
    /**
     * These numeric codes pair with the error texts below; getCode and codeToText translate
     * between the two.
     */
    public static final int DIV0_CODE = 7;    // #DIV/0!
    public static final int VALUE_CODE = 15;    // #VALUE!
    public static final int REF_CODE = 23;    // #REF!
    public static final int NAME_CODE = 29;    // #NAME?
    public static final int NUM_CODE = 36;    // #NUM!
    public static final int NA_CODE = 42;    // #N/A

    // Error messages
    public static String NA_STRING = "#N/A";
    public static String VALUE_STRING = "#VALUE!";
    public static String REF_STRING = "#REF!";
    public static String DIV0_STRING = "#DIV/0!";
    public static String NUM_STRING = "#NUM!";
    public static String NAME_STRING = "#NAME?";
    public static String NULL_STRING = "#NULL!";

    // Error descriptions
    public static String NOT_AVAILABLE_MESSAGE = "Value not available to a function/formula!";
    public static String WRONG_TYPE_MESSAGE = "Wrong type of argument/operand!";
    public static String BAD_REFERENCE_MESSAGE = "Cell reference is not valid!";
    public static String DIV_ZERO_MESSAGE = "Dividing by 0 is not allowed!";
    public static String INVALID_NUMERIC_MESSAGE = "Invalid handling of numeric values!";
    public static String INVALID_NAME_MESSAGE = "Invalid name(text not recognized as a valid defined name)!";
    public static String BAD_RANGE_MESSAGE = "Incorrect range operator or incorrect cell reference!";
    public static String UNKNOWN_MESSAGE = "Unknown Error!";

    /**
     * the message describing the error
     */
    String description = UNKNOWN_MESSAGE;

    /**
     * These defaults apply only where a constructor leaves a field unset; every constructor sets
     * errorText.
     */
    String errorText = VALUE_STRING;

    /**
     * Only the three-argument constructor sets this flag.
     */
    boolean flagged = false;


    /**
     * Creates a new instance for the given error text; the description is derived from it
     *
     * @param s the error text
     */
    public ErrorValue(String s) {
        // Here the description is derived from the text; the other constructors take the
        // description as given.
        errorText = s;
        deriveDescription();
    }

    /**
     * Creates a new instance and inits it with the given value
     *
     * @param theDescription the error message
     * @param errorValue     the error text
     */
    public ErrorValue(String theDescription, String errorValue) {
        description = theDescription;
        errorText = errorValue;
    }

    /**
     * Creates a new instance and inits it with the given value
     *
     * @param errorValue the error text
     */
    public ErrorValue(String theDescription, String errorValue, boolean f) {
        description = theDescription;
        errorText = errorValue;
        flagged = f;
    }

    /**
     * Returns a string describing the error
     *
     * @return the error as String
     */
    public String toString() {
        return errorText;
    }

    /**
     * Sets the description matching the error text
     */
    private void deriveDescription() {
        // Text matching is exact and case-sensitive, and any unmatched text gets UNKNOWN_MESSAGE.
        if (errorText.equals(NA_STRING))
            description = NOT_AVAILABLE_MESSAGE;
        else if (errorText.equals(VALUE_STRING))
            description = WRONG_TYPE_MESSAGE;
        else if (errorText.equals(REF_STRING))
            description = BAD_REFERENCE_MESSAGE;
        else if (errorText.equals(DIV0_STRING))
            description = DIV_ZERO_MESSAGE;
        else if (errorText.equals(NUM_STRING))
            description = INVALID_NUMERIC_MESSAGE;
        else if (errorText.equals(NAME_STRING))
            description = INVALID_NAME_MESSAGE;
        else if (errorText.equals(NULL_STRING))
            description = BAD_RANGE_MESSAGE;
        else description = UNKNOWN_MESSAGE;
    }

    public int getCode() {
        // Unknown texts map to NA_CODE. So codeToText(getCode()) returns "#N/A" for them, while
        // the seven listed texts come back unchanged.
        if (errorText.equals(NA_STRING))
            return NA_CODE;
        else if (errorText.equals(VALUE_STRING))
            return VALUE_CODE;
        else if (errorText.equals(REF_STRING))
            return REF_CODE;
        else if (errorText.equals(DIV0_STRING))
            return DIV0_CODE;
        else if (errorText.equals(NUM_STRING))
            return NUM_CODE;
        else if (errorText.equals(NAME_STRING))
            return NAME_CODE;
        else if (errorText.equals(NULL_STRING))
            return NULL_CODE;
        else return NA_CODE;
    }

    public static String codeToText(int code) {
        // Unknown codes also fall back to #N/A.
        if (code == NA_CODE)
            return NA_STRING;
        else if (code == VALUE_CODE)
            return VALUE_STRING;
        else if (code == REF_CODE)
            return REF_STRING;
        else if (code == DIV0_CODE)
            return DIV0_STRING;
        else if (code == NUM_CODE)
            return NUM_STRING;
        else if (code == NAME_CODE)
            return NAME_STRING;
        else if (code == NULL_CODE)
            return NULL_STRING;
        else return NA_STRING;
    }


}
