package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.ArrayValue;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.RangeReference;
import TelnoLor.Formulas.Util.Value;

/**
 * ARRAY function:
 * <code>
 * Syntax:
 *    ARRAY(value1,value2,...)
 *
 * Purpose:
 *    This function makes an array from the references listed.
 *
 * Input
 *    value1,value2,... = A list of references to cells or ranges.
 * </code>
 */
public class ArrayFunction extends FormulaFunction
{
	public ArrayFunction()
	{
	}

	public ArrayFunction(ArgumentList argList, int flagList[])
	{
		super();
		setArgList(argList);
		setFlagList(flagList);
	}

	/**
	 * ARRAY function evaluation.
	 *
	 * @return evaluation result.
	 */
	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArguments();
		setFormat("0");

		// Return the first error among the arguments
		if (getArgList().hasError())
			return getArgList().getError();

		// Each argument must evaluate to a RangeReference or a reference-list ArrayValue. Any
		// other value, including an array of plain values, gives #VALUE!.
		int n = getArgList().size();
		// One row with one column per argument, in argument order. The result is tagged as
		// REFERENCES.
		Value[][] theArray = new Value[1][n];

		// Collect the evaluated arguments
		for (int i=0; i<n; i++)
		{
			// Get ith parameter
			Value theValue = (Value)(((FormulaFunction)getArgList().elementAt(i)).getFunction()).evaluate();

			// check for errors
			if (theValue instanceof ErrorValue)
				return theValue;
			else if (theValue instanceof ArrayValue &&
				!((ArrayValue)theValue).isReferenceList())
				return new ErrorValue(
					"The arguments must be references to a cell or range",
					ErrorValue.VALUE,
					true);
			else if (theValue instanceof RangeReference ||
				theValue instanceof ArrayValue)
				theArray[0][i] = theValue;
			else
				return new ErrorValue(
					"The arguments must be references to a cell or range",
					ErrorValue.VALUE,
					true);
		}

		// Form and return an array
		return new ArrayValue(theArray, 1, n, ArrayValue.REFERENCES);
	}
}
