package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;

/**
 * SYD function:
 * <code>
 * Syntax:
 *    SYD(cost,salvage,life,per)
 *
 * Purpose:
 *    Returns the sum-of-years' digits depreciation of an asset for a specified
 *    period. The depreciation is based on the following formula:
 *      (cost-salvage)*(life-per+1)*2.0/(life*(life+1.0))
 *
 * Input
 *    cost = The initial cost of the asset.
 *    salvage = The value at the end of the depreciation.
 *    life = The number of periods over which the asset is being depreciated.
 *    per = The period in question and must be expressed in the same units as life.
 *
 * 1)cost and salvage must be non negative; life and per must be at least 1.
 * </code>
 */
public class SydFunction extends FormulaFunction
{
	public SydFunction()
	{
	}

	public SydFunction(ValueList argList, int flagList[])
	{
		super();
		setArguments(argList);
		setInfo(flagList);
	}

	/**
	 * SYD function evaluation.
	 *
	 * @return ErrorValue error code or NumberValue (the result).
	 */
	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArgumentCount();
		resolveArguments();

		// The default format are dollars with two decimals
		setPrefix("$#,##0.00_);[Red]($#,##0.00)");
		setSuffix("numeric");

		// Return the first error among the arguments
		if (getArguments().hasError())
			return getArguments().getError();

		// Get cost
		double cost = getArguments().getValue(0).toDouble();
		if (Double.isNaN(cost))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

		// Get salvage
		double salvage = getArguments().getValue(1).toDouble();
		if (Double.isNaN(salvage))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

		// Get life
		double life = getArguments().getValue(2).toDouble();
		if (Double.isNaN(life))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

		double per = getArguments().getValue(3).toDouble();
		// Checks run in this order: type, then per <= life, then signs, then life and per >= 1.
		// Life and per are not truncated, so fractional periods are used as given.
		if (Double.isNaN(per))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

		//Period must be less than or equal to life
		if (per>life)
			return new ErrorValue("Period too big", ErrorValue.NUM_STRING);

		// Cost and salvage must be non negative
		if ((cost<0)||(salvage<0))
			return new ErrorValue("cost and salvage must be non negative", ErrorValue.NUM_STRING);

		// Life and per must be greater than 0
		if ((life<1)||(per<1))
			return new ErrorValue("life and per must be greater than 0", ErrorValue.NUM_STRING);

		// Calculate and return the result
		return new NumericValue(sydDepreciation(cost,salvage,life,per));
	}

	/**
	 * life >= 1 keeps the denominator at least 2, and per <= life keeps (life-per+1) at least 1.
	 * With cost 10000, salvage 1000 and life 5, per 1 gives 9000*5*2/30 = 3000 and per 5 gives
	 * 600. The weights 5+4+3+2+1 = 15 = life(life+1)/2, so the periods sum to cost-salvage.
	 */
	private double sydDepreciation(double cost, double salvage, double life, double per)
	{
		return ((cost-salvage)*(life-per+1)*2)/(life*(life+1.0));
	}
}
