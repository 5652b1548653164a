package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Util.CalendarDate;

/**
 * NOW function: the serial number of the current date and time, formatted as a date with time.
 */
public class NowFunction extends FormulaFunction
{
	public NowFunction()
	{
	}

	public NowFunction(ValueList argList, int flagList[])
	{
		super();
		setArguments(argList);
		setInfo(flagList);
	}

	public Object evaluate() throws Exception
	{
		checkArgumentCount();

		setPrefix("m/d/yyyy h:mm");
		setSuffix("numeric");

		// Unlike TODAY, the time of day stays as the fraction, to the second.
		return new NumericValue(DateConverter.toSerial(CalendarDate.now()));
	}
}
