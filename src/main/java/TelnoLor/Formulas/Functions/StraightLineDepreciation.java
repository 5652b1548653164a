package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;

/**
 * This function presents a depreciation method where the property depreciates the same amount in each time period.
 *
 * The formula is: (cost - salvage)/life
 *  cost | required | initial cost of the asset.
 *  salvage | required | value of the asset at the end of the depreciation (sometimes called the salvage value of the asset).
 *  life | required | number of periods over which the asset is depreciating (sometimes called the useful life of the asset).
 */
public class StraightLineDepreciation extends FormulaFunction {

    public StraightLineDepreciation() {
        super();
    }

    public StraightLineDepreciation(ValueList arguments, int[] info) {
        super();
        setArguments(arguments);
        setInfo(info);
    }

    public Object evaluate() throws Exception {
        resolveArguments();
        checkArgumentCount();
        // Currency format, with negative results shown red in parentheses.
        setPrefix("$#,##0.00_);[Red]($#,##0.00)");
        setSuffix("numeric");

        if (getArguments().hasError()) {
            return getArguments().getError();
        }

        double cost = getArguments().getValue(0).toDouble();

        if(Double.isNaN(cost))
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

        double salvage =  getArguments().getValue(1).toDouble();
        if(Double.isNaN(salvage))
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

        double life =  getArguments().getValue(2).toDouble();
        if(Double.isNaN(life))
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

        // Negative cost or salvage is rejected, but salvage above cost is allowed and yields a
        // negative amount per period.
        if(cost<0 || salvage<0)
            return new ErrorValue("cost and salvage must be non negative", ErrorValue.NUM_STRING);

        // Rejecting life below 1 also keeps depreciate from dividing by zero. Fractional lives
        // such as 2.5 are accepted.
        if(life<1)
            return new ErrorValue("life and per must be greater than 0", ErrorValue.NUM_STRING);

        return new NumericValue(depreciate(cost, salvage, life));
    }

    /**
     * Example: cost 1000, salvage 100 and life 9 give (1000 - 100) / 9 = 100 per period.
     */
    public static double depreciate(double cost, double salvage, double life) {

        return (cost-salvage) / life;
    }
}
