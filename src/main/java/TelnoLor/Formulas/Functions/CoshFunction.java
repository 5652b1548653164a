/*
 * Computes the hyperbolic cosine of a formula argument: evaluate resolves the arguments, checks
 * their count, sets the General/numeric format, passes on any argument error and returns a
 * NumericValue, or #VALUE! when the operand is NaN.
 */
package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;

/**
 * This function returns the hyperbolic cosine of a number.
 *
 */
public class CoshFunction extends FormulaFunction {

    public CoshFunction() {
        super();
    }

    public CoshFunction(ValueList arguments, int[] info) {
        super();
        setArguments(arguments);
        setInfo(info);
    }

    public Object evaluate() throws Exception {
        resolveArguments();
        checkArgumentCount();
        setPrefix("General");
        setSuffix("numeric");

        // Runs before getValue(0), so an error argument is returned as it is instead of being
        // converted.
        if (getArguments().hasError()) {
            return getArguments().getError();
        }

        double value = getArguments().getValue(0).toDouble();

        if(Double.isNaN(value))
        {
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
        }

        // cosh(x) = (e^x + e^-x) / 2, so 0 gives 1.
        return new NumericValue((Math.exp(value)+Math.exp(-1*value))/2);
    }
}
