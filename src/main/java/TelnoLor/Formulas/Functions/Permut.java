package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumericValue;

/**
 *
 * This function returns the number of permutations for a set of objects. PERMUT returns the number of permutations for a
 * given number of objects that can be selected from number objects. A permutation is any set or subset of objects or events where internal order
 * is significant. Permutations are different from combinations, for
 * which the internal order is not significant.
 */
public class Permut extends FormulaFunction
{
    public Permut()
    {
        super();
    }

    public Permut(ValueList args, int[] fInfo)
    {
        super();
        setArguments(args);
        setInfo(fInfo);
    }

    public Object evaluate() throws Exception
    {
        resolveArguments();
        checkArgumentCount();
        setPrefix("General");
        setSuffix("numeric");

        if (getArguments().hasError())
            return getArguments().getError();

        double number = getArguments().getValue(0).toDouble();
        double chosen = getArguments().getValue(1).toDouble();
        // The NaN checks must come before the floor tests. Math.floor(NaN) < 0 is false, so a NaN
        // would otherwise pass them.
        if (Double.isNaN(number))
            return new ErrorValue("The first parameter must be a nonnegative number!", ErrorValue.VALUE_STRING);
        if (Math.floor(number) < 0)
            return new ErrorValue("The first parameter must be greater than 0!", ErrorValue.NUM_STRING);
        if (Double.isNaN(chosen))
            return new ErrorValue("The second parameter must be a nonnegative number!", ErrorValue.VALUE_STRING);
        if (Math.floor(chosen) < 0)
            return new ErrorValue("The second parameter must greater or equal to 0", ErrorValue.NUM_STRING);
        if (Math.floor(number) < Math.floor(chosen))
            return new ErrorValue("The first parameter must be greater than the second!", ErrorValue.NUM_STRING);

        // Fractions are truncated, so PERMUT(5.9, 2.2) is computed as PERMUT(5, 2).
        return permutations((int)Math.floor(number), (int)Math.floor(chosen));
    }

    /**
     * Multiplies n-k+1 through n: permutations(5, 2) = 4 * 5 = 20. With k = 0 the loop is empty
     * and the result is 1.
     */
    public static FormulaValue permutations(int n, int k)
    {
        double result = 1.0;
        for(int i=n-k+1; i<=n;i++)
        {
            result*=i;
            // Stops with a numeric error as soon as the running product overflows to infinity.
            if(Double.isInfinite(result))
                return new ErrorValue(ErrorValue.NUM_STRING);
        }
        return new NumericValue(result);
    }

}
