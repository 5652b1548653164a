package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Standard deviation of a whole population (STDEVP), the square root of the population variance.
 */
public class StdevFunction extends FormulaFunction
{

	public StdevFunction()
	{
		super();
	}

	public StdevFunction(ValueList arguments, int[] attributes)
	{
		setArguments(arguments);
		setInfo(attributes);
	}

	/**
	 * @param arguments - arguments in the form of a value list, or cell range of values
	 * @param onOff - boolean to turn function on/off
	 */
	public StdevFunction(ValueList arguments, boolean onOff)
	{
		setArguments(arguments);
		setEnabled(onOff);
	}

	public Object evaluate() throws Exception
	{
		// Argument references are resolved and counted only when enabled. A disabled instance
		// works on its arguments exactly as given.
		if (isEnabled()) {
			resolveArgumentsPlain();
			checkArgumentCount();
		}
		setPrefix("General");
		setSuffix("numeric");

		// The variance gets the resolved arguments as given, and its errors (#DIV/0! for none,
		// #VALUE! for a non-number) are the result.
		FormulaValue variance = (FormulaValue) new PopulationVariance(getArguments(), false).evaluate();
		if (variance instanceof ErrorValue) return variance;

		// Rounding can leave the variance of equal values just below 0, so it is clamped there.
		// For 1,2,3 the result is sqrt(2/3), about 0.8165.
		return new NumericValue(Math.sqrt(Math.max(0.0, variance.toDouble())));
	}
}
