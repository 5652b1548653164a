package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumberValue;

public class ClampToUnit extends FormulaFunction{
    public ClampToUnit(){

        super();
            }

    public ClampToUnit(ArgumentList arguments, int[] info) {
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
        return new NumberValue((NormalDistribution.standardNormalCdf(value, 0, 1)));
    }
}
