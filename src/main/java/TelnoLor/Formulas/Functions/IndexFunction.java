package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;

/**
 * INDEX function:
 * <code>
 * Syntax:
 *    INDEX(value1,value2,...)
 *
 * Purpose:
 *    This function returns a value occupying the specified position among
 *    the values listed.
 *
 * Input
 *    value1,value2,... = A list of text or numerical values.
 *
 * 1)This function returns the value at the position indicated by the first argument.
 *   If the number in the first argument is not a numerical value,
 *   this function returns a #VALUE! error.
 * 2)This function returns a #VALUE! error if the number in the first argument
 *   is less than 1 or not less than the number of arguments.
 * </code>
 */
public class IndexFunction extends FormulaFunction
{
	/**
	 * Fractions are floored, so 2.9 selects the second value, and 0.5 floors to 0 and is rejected
	 * by the check below.
	 */
	public IndexFunction()
	{
	}

	public IndexFunction(ValueList argList, int flagList[])
	{
		super();
		setArguments(argList);
		setInfo(flagList);
	}

	/**
	 * INDEX function evaluation.
	 *
	 * @return evaluation result.
	 */
	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArgumentCount();
		setPrefix("General");

		// Return the first error among the arguments
		if (getArguments().hasError())
			return getArguments().getError();

		// Get first argument
		FormulaValue param = evaluateArgument(0);

		// Return an error argument as is
		if (param instanceof ErrorValue)
			return param;
		double paramValue = param.toDouble();
		if (Double.isNaN(paramValue))
			return new ErrorValue("The first parameter must be a numeric parameter!",ErrorValue.VALUE_STRING);

		// Calculation of index
		int Index = (int)Math.floor(paramValue);
		if (Index<1)
			return new ErrorValue("The first parameter must be a greater than 0",ErrorValue.VALUE_STRING);
		// Valid positions run from 1 to size-1 because element 0 is the index, so
		// INDEX(2,"a","b","c") gives "b" and INDEX(4,"a","b","c") gives #VALUE!.
		if (Index>=getArguments().size()) // the first argument is the index itself
			return new ErrorValue("Too few values in the list!",ErrorValue.VALUE_STRING);

		// Get and return selected parameter
		FormulaFunction numberFunction = (FormulaFunction)getArguments().elementAt(Index); // the first argument is the index itself
		// Only the chosen argument is evaluated here.
		FormulaValue resultVal = (FormulaValue)numberFunction.createFunction().evaluate();
		// The result type follows the selected value, so text and numbers both pass through.
		setSuffix(resultVal.typeName());
		return resultVal;
	}
}
