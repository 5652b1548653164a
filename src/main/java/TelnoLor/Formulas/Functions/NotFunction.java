package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.BooleanValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;

/**
 * NOT function:
 * <code>
 * Syntax:
 *    NOT(logical)
 *
 * Purpose:
 *    Returns False if logical is True; and returns True if logical is False.
 *    NOT lets you make sure that a value isn't equal to one value or another.
 *
 * Input
 *    logical = any value or expression that can be evaluated to True or False.
 * </code>
 */
public class NotFunction extends FormulaFunction
{
	public NotFunction()
	{
	}

	public NotFunction(ValueList argList, int flagList[])
	{
		super();
		setArguments(argList);
		setInfo(flagList);
	}

	/**
	 * NOT function evaluation.
	 *
	 * @return evaluation result.
	 */
	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArgumentCount();
		resolveArguments();

		setPrefix("General");

		// The result is logical whatever the type of the argument.
		setSuffix("boolean");

		// Get the logical argument
		FormulaValue result = getArguments().getValue(0);
		// Only the first argument is read. Its number is negated, zero giving TRUE, so a
		// BooleanValue is always returned.
		return new BooleanValue(result.toDouble() == 0);
	}
}
