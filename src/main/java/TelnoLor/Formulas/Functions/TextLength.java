package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Implementation of Microsoft EXCEL LEN formula function. Numbers are measured by their decimal string
 * form, leaving out a fractional part that is zero.
 *
 */
public class TextLength extends FormulaFunction {

    /**
     * No argument constructor needed to instantiate class and call createFunction.
     */
    public TextLength() {
    }

    public TextLength(ValueList al, int[] info) {
        setArguments(al);
        setInfo(info);
    }

    public Object evaluate() throws Exception {
        resolveArguments();
        checkArgumentCount();
        setPrefix("0");
        setSuffix("string");
        if (getArguments().hasError()) {
            return getArguments().getError();
        }
        double dd = getArguments().getValue(0).toDouble();
        if (!Double.isNaN(dd)) {
            // Concatenation yields Java's double text: 12 becomes "12.0" and measures 2, 1.5 stays
            // "1.5" and measures 3. A minus sign is counted.
            String s = "" + dd;
            if (s.indexOf(".") >= 0) {
                long l = Long.parseLong(s.substring(s.indexOf(".") + 1));
                if (l > 0) {
                    return new NumericValue(s.length());
                }
                return new NumericValue(s.indexOf("."));
            } else {
                return new NumericValue(s.length());
            }
        }
        // Values that are not numbers are measured by their string form.
        return new NumericValue(getArguments().getValue(0).toString().length());
    }
}
