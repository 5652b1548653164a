package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.ArrayValue;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumberValue;
import TelnoLor.Formulas.Util.Value;

/**
 * PRODUCT function:
 * <code>
 * Syntax:
 *    PRODUCT(number1,number2)
 *
 * Purpose:
 *    Multiplies the numbers given as arguments and returns their product.
 *
 * Input
 *    number1,number2 = Numbers that you want to multiply.
 * </code>
 */
public class ProductFunction extends FormulaFunction
{
	public ProductFunction()
	{
	}

	public ProductFunction(ArgumentList argList, int flagList[])
	{
		super();
		setArgList(argList);
		setFlagList(flagList);
	}

	/**
	 * PRODUCT function evaluation.
	 *
	 * @return NumberValue or ArrayValue product of all elements in arguments,
	 *                  or ErrorValue error code for illegal argument.
	 */
	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArguments();
		setResultType("numeric");

		// Check if is it array expression
		ArrayValue r = getArrayExpression();

		// Get and return the result
		Value result = null;
		// A non-null array expression means element-by-element multiplication. Otherwise exactly
		// two scalar arguments are multiplied.
		if (r != null)
			result = multiplyRanges(r);
		else
			result = multiplyArguments();
		setFormat("General");
		return result;
	}

	public ArrayValue multiplyRanges(ArrayValue r) throws Exception
	{
		// Multiply the arrays element by element
		prepareArrayArguments();

		Value[][] partialProduct = new Value[r.getRowCount()][r.getColumnCount()];
		// The first argument seeds the running product. Every argument is cast to ArrayValue and
		// must have at least r's rows and columns.
		Value[][] first = ((ArrayValue)getArgList().elementAt(0)).getCells();
		for (int i=0; i<r.getRowCount(); i++)
		{
			for (int j=0; j<r.getColumnCount(); j++)
				partialProduct[i][j] = first[i][j];
		}

		for (int k=1; k<getArgList().size(); k++)
			{
			Value[][] thisRange = ((ArrayValue)getArgList().elementAt(k)).getCells();
			for (int i=0; i<r.getRowCount(); i++)
			{
				for (int j=0; j<r.getColumnCount(); j++)
					partialProduct[i][j] =
							multiplyValues((Value)partialProduct[i][j],
										(Value)thisRange[i][j]);
			}
		}
		// r's cells are replaced, and r itself is returned.
		r.setCells(partialProduct);
		return r;
	}

	public Value multiplyArguments() throws Exception
	{
		checkArgumentCount();
		// In scalar form, more than two arguments give #VALUE!.
		if (getArgList().size() > 2)
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);
		double product = 0;
		return multiplyValues(getArgList().getValue(0), getArgList().getValue(1));
	}

	public Value multiplyValues(Value value1, Value value2)
	{
		// When both values are errors, the first one is returned.
		if (value1 instanceof ErrorValue)
			return value1;
		if (value2 instanceof ErrorValue)
			return value2;
		double d1 = FormulaFunction.toNumber(value1);
		double d2 = FormulaFunction.toNumber(value2);
		if (Double.isNaN(d1) || Double.isNaN(d2) )
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);
		double product = d1 * d2;
		// Overflow becomes #NUM!; for example, 1e200 * 1e200 is infinite.
		if (Double.isInfinite(product) || Double.isNaN(product))
			return new ErrorValue(ErrorValue.NUM);
		return new NumberValue(product);

	}
}
