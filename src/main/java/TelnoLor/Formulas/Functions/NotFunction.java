package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.BooleanValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.Value;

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

	public NotFunction(ArgumentList argList, int flagList[])
	{
		super();
		setArgList(argList);
		setFlagList(flagList);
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
		checkArguments();

		setFormat("General");

		// The result is logical whatever the type of the argument.
		setResultType("boolean");

		// Get the logical argument
		Value result = getArgList().getValue(0);
		// Only the first argument is read. Whatever booleanValue it reports is negated, so a
		// BooleanValue is always returned.
		return new BooleanValue(!result.booleanValue());
	}
}
