package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.ArrayValue;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumberValue;
import TelnoLor.Formulas.Util.RangeReference;
import TelnoLor.Formulas.Util.Value;

/*
 * PERCENTRANK function:
 * <code>
 * Syntax:
 *    PERCENTRANK(array,x,[significance])
 *
 * Purpose:
 *    Returns the rank of a value in a data set as a percentage (0..1)
 *    of the data set.
 *
 * Input
 *    array = Array or range of data with numeric values that defines relative standing.
 *    x = Value for which to return the rank.
 *    significance = value that identifies the number of significant digits
 *    for the returned percentage value. If omitted, PERCENTRANK uses
 *    three digits (0.xxx).
 * </code>
 */
public class PercentRankFunction extends FormulaFunction
{
	public PercentRankFunction()
	{
	}

	public PercentRankFunction(ArgumentList argList, int flagList[])
	{
		super();
		setArgList(argList);
		setFlagList(flagList);
	}

	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArguments();
		setResultType("numeric");

		// Return the first error among the arguments
		if (getArgList().hasError())
			return getArgList().getError();

		// Get x
		Value paramX = getArgument(1);

		// Return an error argument as is
		if (paramX instanceof ErrorValue)
			return paramX;

		// Get value of x
		double x = paramX.getNumber();
		if (Double.isNaN(x))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);


		//If significance isn't present then default is 3
		double significance = 3;
		// Significance is optional, and a blank third argument keeps the default 3.
		if (getArgList().size()>2)
		{
			Value significanceF = getArgument(2);
			if (significanceF instanceof ErrorValue)
				return significanceF;
			// If paramSignificance is blank, substitute the default 3
			else if (!significanceF.isBlank())
			{
				double param = significanceF.getNumber();

				// Values below 1 give #NUM!. Other values are floored, so 2.7 means two digits.
				if (Double.isNaN(param))
					return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);
				else
				{
					//Get truncated significance value
					if (param<1)
						return new ErrorValue("significance must be numeric greater than 0",ErrorValue.NUM);
					else
						significance=Math.floor(param);
				}
			}
		}

		// Get array
		ArgumentList percRankVals = new ArgumentList();
		// The array argument is evaluated as is, so a range or array can be read element by
		// element. A single value becomes a one-element list.
		Object percRankTerm_o = ((FormulaFunction)getArgList().elementAt(0)).getFunction().evaluate();

		// Test the return type of evaluate()
		if (percRankTerm_o instanceof ErrorValue)
			return percRankTerm_o;
		else if (percRankTerm_o instanceof RangeReference)
			percRankVals = ((RangeReference)percRankTerm_o).evaluateFormulas(this);
		else if (percRankTerm_o instanceof ArrayValue)
			percRankVals = ((ArrayValue)percRankTerm_o).expandNumeric(this);
		else
		{
			double param = ((Value)percRankTerm_o).getNumber();
			if (Double.isNaN(param))
				return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);
			percRankVals.addElement(new NumberValue(param));
		}

		if (percRankVals.hasError())
			return percRankVals.getError();

		// Take out all of the non-numeric operands from the doubles, strings,
		// and booleans in the arguments
		double[] percVALS = new double[percRankVals.size()];
		// percVALS is sized for every value, but only the first actNum slots are filled. Those
		// slots are copied into an exact-length array below.
		int actNum = 0;
		for (int i=0; i<percRankVals.size(); i++)
		{
			// Keep only number values
			Value to_test = percRankVals.getValue(i);
			if ((to_test instanceof NumberValue) && !(to_test.booleanValue()))
			{
				// Collect the numeric value
				percVALS[actNum] = to_test.getNumber();
				actNum++;
			}
		}

		double[] percVALSmod = new double[actNum];
		for (int i=0; i<actNum; i++)
			percVALSmod[i]=percVALS[i];

		if (actNum == 0)
			return new ErrorValue("There is no numeric values in the array", ErrorValue.NUM);

		// Set the format and return percent rank
		setFormat("General");
		return computePercentRank(percVALSmod, x, (int)significance);
	}

	/**
	 * Counts the values below, above and equal to x, and tracks the nearest value on each side of
	 * x. Because mHigher and mLower start at x, equality with x means no neighbour has been seen
	 * yet.
	 */
	Value computePercentRank(double[] arr, double x, int significance)
	{
		/* Data set values:
		 * mAbove: # values below x (x is above them)
		 * mBelow: # values above x (x is below them)
		 * mEqual: # values equal to x
		 * mHigher: the largest value that is below x
		 * mLower: the smallest value that is above x
		 * mAbsent: the value x that is being searched for in the data set
		 */
		double mAbove=0, mBelow=0, mEqual=0, mHigher=x, mLower=x, mAbsent=x;
		// With one match, {1,2,3,4} and x = 2 give 1/(1+2) = 0.333. With duplicates, {1,2,2,3} and
		// x = 2 give (1+0.5*2)/4 = 0.5.
		double percRank;
		for (int i=0; i < arr.length; i++)
		{
			if (arr[i] < mAbsent)
			{
				mAbove++;
				if ((mHigher == mAbsent) || (mHigher < arr[i]))
					mHigher = arr[i];
			}
			else if (arr[i] > mAbsent)
			{
				mBelow++;
				if ((mLower == mAbsent) || (mLower > arr[i]))
					mLower = arr[i];
			}
			else
				mEqual++;
		}

		// x must lie within the data, so a value below the minimum or above the maximum gives
		// #NUM!. Past this check an absent x has neighbours on both sides, so neither division
		// below can be by zero.
		if ((mAbove+mEqual==0)||(mBelow+mEqual==0))
			return new ErrorValue(ErrorValue.NUM);

		// Check if value that is being searched for was found more than once in data set
		if (mEqual == 1)
			percRank = mAbove / (mAbove + mBelow);
		else if (mEqual == 0)
		{
		// If the value isn't found in the data set
		//Formula: ((mAbove+postitioning)-1)/(mBelow+mAbove-1) where positioning is 0..1 value (the closer x is to the nearest smaller value, the closer it is to 0)
			double positioning = (x - mHigher) / (mLower - mHigher);
			// For {1,2,3,4} and x = 2.5: mAbove is 2, mBelow is 2 and positioning is (2.5-2)/(3-2)
			// = 0.5, so the rank is (2+0.5-1)/(2+2-1) = 0.5.
			percRank = (mAbove + positioning - 1) / (mBelow + mAbove - 1);
		}
		else // when the value x appears more than once in the data set
			percRank = (mAbove + (0.5) * mEqual) / (mAbove + mEqual + mBelow);

		//truncate to the given number of digits
		double summa2=percRank*Math.pow(10,significance);
		// This truncates rather than rounds, so with significance 3 the value 0.3339 becomes
		// 0.333.
		summa2=Math.floor(summa2)/Math.pow(10,significance);

		return new NumberValue(summa2);
	}

}
