package TelnoLor.Formulas.Util;

/**
 * This class represents text data entities which can be processed by formula functions
 *
 * @see TelnoLor.Formulas.Util.FormulaValue
 * @see TelnoLor.Formulas.Util.TextValue
 * @see TelnoLor.Formulas.Util.BooleanValue
 * @see TelnoLor.Formulas.Util.NumericValue
 */
public class TextValue extends FormulaValue {

    /**
     * This holds the text of this class
     */
    private String text = "";

    /**
     * Creates a new instance and initializes this data object with the given value
     *
     * @param string a text value
     */
    public TextValue(Object string) {
        // The argument must not be null, because its toString result becomes the text.
        setText(string.toString());
    }

    public TextValue() {
        // The no-argument form leaves the text null, so this value reports itself as an error.
        setText(null);
    }

    /**
     * Sets the text of this class
     */
    public void setText(String t) {
        text = t;
    }

    /**
     * Retrieves the text of this class
     */
    public String getText() {
        return text;
    }

    /**
     * Returns a String representation of this object
     *
     * @return a String representation
     */
    public String toString() {
        // A null text prints as an empty string.
        return text == null ? "" : text;
    }

    /**
     * Returns true, if this FormulaValue is of type TextValue
     *
     * @return true, if this instance is of type TelnoLor.Formulas.Util.TextValue
     */
    public boolean isText() {
        return true;
    }

    public boolean isError() {
        // Only a null text counts as an error; an empty string does not.
        return text == null;
    }

}
