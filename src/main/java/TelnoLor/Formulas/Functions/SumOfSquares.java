package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Excel function SUMSQ: Squares all values in the array/list, adds them up and returns the
 * result.
 * Syntax: SUMSQ(NUMBER1,NUMBER2,...), e.g. "=SUMSQ(B1:E1,FINAL,{1;2;3})"
 *
 * @see TelnoLor.Formulas.Functions.Sum2
 */
public class SumOfSquares extends FormulaFunction {

    public SumOfSquares() {
        super();
    }

    public SumOfSquares(ValueList arguments, int[] info) {
        super();
        setArguments(arguments);
        setInfo(info);
    }

    /**
     * Evaluates the SumOfSquares worksheet function during calculation
     *
     * @return result of the evaluation as an Object
     * @throws Exception if something goes wrong
     */
    public Object evaluate() throws Exception {
        // resolve and check the arguments only when enabled
        if (isEnabled()) {
            // Arguments are resolved and counted only when the function is enabled; otherwise the
            // list is used as it was set.
            resolveArgumentsPlain();
            // check the count of arguments for validity
            checkArgumentCount();
        }

        // set prefix and suffix to default values
        setPrefix("General");
        setSuffix("numeric");

        // An error already present in the arguments is returned before any type check below.
        if (getArguments().hasError())
            return getArguments().getError(); // if an argument contains an error stop here

        // transform parameters to expected type
        double temp;
        // The squares are collected and handed to Sum2, so SUMSQ(1,2,3) sums 1, 4 and 9 to give
        // 14.
        ValueList squareList = new ValueList();
        for (int i = 0; i < getArguments().size(); i++) {
            // A single argument that does not convert to a number stops the whole evaluation with
            // #VALUE!; nothing is skipped.
            if (Double.isNaN(temp = getArguments().getValue(i).toDouble()))
                //the argument must be numeric
                return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
            // Squaring drops the sign, so -3 and 3 both give 9.
            squareList.addElement(new NumericValue(Math.pow(temp, 2)));
        }

        //call Sum to do the final summation
        return new Sum2(squareList, lookupInfo("SUM")).evaluate();
    }
}
