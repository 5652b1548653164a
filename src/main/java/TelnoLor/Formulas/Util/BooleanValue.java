package TelnoLor.Formulas.Util;

/**
 * This class represents boolean data entities which can be processed by formula functions
 *
 * @see TelnoLor.Formulas.Util.FormulaValue
 * @see TelnoLor.Formulas.Util.TextValue
 * @see TelnoLor.Formulas.Util.BooleanValue
 * @see TelnoLor.Formulas.Util.NumericValue
 */
public class BooleanValue extends FormulaValue {

    /**
     * This holds the boolean value of this class
     */
    private boolean value = false;

    public static String FALSE_STRING = "FALSE";
    public static String TRUE_STRING = "TRUE";

    /**
     * Creates a new instance and initializes this data object with the given value
     *
     * @param value a string representing a boolean value
     */
    public BooleanValue(Object value) {
        // The comparison ignores case, so "true" and "True" give true. Any other text, including
        // "yes" or "1", gives false. The value must not be null.
        setValue(value.toString().toUpperCase().equals(TRUE_STRING));
    }

    /**
     * Creates a new instance and initializes this data object with the given value
     *
     * @param value a boolean value
     */
    public BooleanValue(boolean value) {
        setValue(value);
    }

    /**
     * Sets the value of this class
     *
     * @param value boolean value of this class
     */
    private void setValue(boolean value) {
        this.value = value;
    }

    /**
     * Returns a String representation of this object
     *
     * @return a String representation
     */
    public String toString() {
        return value ? TRUE_STRING : FALSE_STRING;
    }

    public static NumericValue fromText(String s) {
        // Unlike the string constructor, this comparison is case-sensitive: only "TRUE" yields 1,
        // and "true" yields 0. s must not be null.
        if (s.equals(TRUE_STRING)) {
            return new NumericValue(1.0);
        }
        return new NumericValue(0.0);
    }

    /**
     * @return 1 for true, 0 for false
     */
    public double toDouble2() {
        if (value) {
            return 1;
        } else {
            return 0;
        }
    }

    public double toDouble() {
        return toDouble2();
    }

}
