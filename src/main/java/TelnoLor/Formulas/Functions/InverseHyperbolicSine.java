package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * @class public class InverseHyperbolicSine extends FormulaFunction FormulaFunction
 */
public class InverseHyperbolicSine extends FormulaFunction {
    /** Default constructor			 */
    public InverseHyperbolicSine() {
        super();
    }

    /**
     * Constructor with value arguments and position info
     *
     * @param values ValueList argument values
     * @param info   int[] position info
     */
    public InverseHyperbolicSine(ValueList values, int[] info) {
        super();
        this.setArguments(values);
        this.setInfo(info);
    }

    /**
     * evaluates InverseHyperbolicSine function
     *
     * @return Object (usually instance of FormulaValue)
     */
    public Object evaluate() throws Exception {
        resolveArguments();
        checkArgumentCount();
        setPrefix("General");
        setSuffix("numeric");

        if (getArguments().hasError()) {
            return getArguments().getError();
        } else {
            // A non-numeric argument gives #VALUE!. Every numeric value has a result.
            double x = getArguments().getValue(0).toDouble();
            if (!(Double.isNaN(x)) ) {
                // asinh(x) is computed as ln(x + √(x² + 1)), with x² taken from Power2 and parsed
                // back from its string form. For x = 1, the result is ln(1 + √2) ≈ 0.8814.
                double result = Math.log(x + Math.sqrt(Double.parseDouble((new Power2(x, 2.0, 
                                                                          lookupInfo("POWER")).evaluate()).toString()) + 1));
                return new NumericValue(result);
            }
            else {
            	return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
            }
            
        }
    }
}
