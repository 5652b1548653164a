package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;

public class ClampToUnit extends FormulaFunction{
    public ClampToUnit(){

        super();
            }

    public ClampToUnit(ValueList arguments, int[] info) {
        super();
        setArguments(arguments);
        setInfo(info);
    }

    public Object evaluate() throws Exception {
        resolveArguments();
        checkArgumentCount();
        setPrefix("General");
        setSuffix("numeric");

        if (getArguments().hasError()) {
            return getArguments().getError();
        }

        double value = getArguments().getValue(0).toDouble();

        if(Double.isNaN(value))
        {
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
        }

        // The result is the standard normal cumulative value with mean 0 and standard deviation 1.
        return new NumericValue((NormDist.standardNormalCdf(value, 0, 1)));
    }
}
