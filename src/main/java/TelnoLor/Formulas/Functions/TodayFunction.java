package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumberValue;
import TelnoLor.Util.DateTime;

/**
 * TODAY function:
 * <code>
 * Syntax:
 *    Today()
 *
 * Purpose:
 *    Returns the serial number of the current date.
 *    The serial number is the date-time code used by Excel workbooks
 *    for date and time calculation.
 *
 *    The result is formatted as a date.
 * </code>
 */
public class TodayFunction extends FormulaFunction
{
	public TodayFunction()
	{
	}

	public TodayFunction(ArgumentList argList, int flagList[])
	{
		super();
		setArgList(argList);
		setFlagList(flagList);
	}

	/**
	 * TODAY function evaluation.
	 *
	 * @return NumberValue which is current date.
	 */
	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArgumentCount();
		checkArguments();

		// Format the result as a date
		setFormat("m/d/yyyy");

		// The serial number returned below has its fraction floored away, so the time of day is
		// dropped. For example, a noon serial of 45000.5 becomes 45000.
		setResultType("numeric");

		// Get todays date
		DateTime today = DateTime.now();

		// Return the current date as a number
		return new NumberValue(Math.floor(DateConverter.toSerialNumber(today)));
	}
}
