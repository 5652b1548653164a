package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * @class public class Poisson extends FormulaFunction POISSON function Returns the
 *        Poisson distribution. This function calculates the Poisson
 *        distribution of a given mean for each of a range of values. It can be
 *        used, for example, to model the number of traffic accidents
 *        (cumulative probability distribution might be used in this situation).
 */
public class Poisson extends FormulaFunction {
    /** Default constructor			 */
    public Poisson() {
        super();
    }

    /**
     * Constructor with value arguments and position info
     *
     * @param values ValueList argument values
     * @param info   int[] position info
     */
    public Poisson(ValueList values, int[] info) {
        super();
        this.setArguments(values);
        this.setInfo(info);
    }

    /**
     * evaluates Poisson function
     *
     * @return Object (usually instance of FormulaValue)
     */
    public Object evaluate() throws Exception {
        // All three arguments are converted and NaN-checked before any range check, so text in any
        // argument gives #VALUE! ahead of #NUM!.
        resolveArguments();
        checkArgumentCount();
        setPrefix("General");
        setSuffix("numeric");

        if (getArguments().hasError()) {
            return getArguments().getError();
        } else {
            double x = getArguments().getValue(0).toDouble();

            if (!(Double.isNaN(x)) ) {
                // x is truncated to a whole number, so 2.9 is treated as 2.
                x = Math.floor(x);
                double mean = getArguments().getValue(1).toDouble();

                if (Double.isNaN(mean)) {
                    return new ErrorValue(
                            "Wrong type of argument/operand", ErrorValue.VALUE_STRING);
                }

                // The cumulative argument is read as a number, and only exactly 1 selects the
                // cumulative form. Any other number, including 2, gives the single-point
                // probability.
                double cumulative = getArguments().getValue(2).toDouble();

                if ( Double.isNaN(cumulative)) {
                    return new ErrorValue(
                            "Wrong type of argument/operand", ErrorValue.VALUE_STRING);
                }

                if (x < 0) {
                    return new ErrorValue(
                            "x must be greather than 0", ErrorValue.NUM_STRING);
                }

                // x is capped at Factorial.maxFactorialArg so that every factorial below stays
                // within what Factorial supports.
                if (x > Factorial.maxFactorialArg) {
                    return new ErrorValue("x must be less than " +
                                          (Factorial.maxFactorialArg + 1),
                                          ErrorValue.NUM_STRING);
                }

                if (mean < 0) {
                    return new ErrorValue(
                            "mean must be greather than 0", ErrorValue.NUM_STRING);
                }

                double result = 0.0;

                // This sums e^−mean · mean^i / i! for i = 0..x. With mean 2 and x 1, the result is
                // e^−2 · (1 + 2) ≈ 0.406.
                if (cumulative == 1) {
                    for (int i = 0; i <= (int) x; i++) {
                        result += (Math.pow(Math.exp(1.0), -mean) * 
                                   Math.pow(mean, i)) / (Factorial.factorial(i).toDouble());
                    }

                    return new NumericValue(result);
                } else {
                    // This gives the single term e^−mean · mean^x / x!. With mean 2 and x 1, the
                    // result is 2e^−2 ≈ 0.271.
                    return new NumericValue(( Math.pow(Math.exp(1.0), -mean) *
                                              Math.pow(mean, x) ) / 
                                            (Factorial.factorial((int)x).toDouble()));
                }
            } else {
                return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
            }
        }
    }
}
