package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Util.CalendarDate;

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

	public TodayFunction(ValueList argList, int flagList[])
	{
		super();
		setArguments(argList);
		setInfo(flagList);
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
		resolveArguments();

		// Format the result as a date
		setPrefix("m/d/yyyy");

		// The serial number returned below has its fraction floored away, so the time of day is
		// dropped. For example, a noon serial of 45000.5 becomes 45000.
		setSuffix("numeric");

		// Get todays date
		CalendarDate today = CalendarDate.now();

		// Return the current date as a number
		return new NumericValue(Math.floor(DateConverter.toSerial(today)));
	}
}
