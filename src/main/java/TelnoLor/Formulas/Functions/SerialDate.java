package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**  
 * Returns the minute of a positive serial number as a number.
 */
public class SerialDate extends FormulaFunction {

    public SerialDate()
    {
    }

    public SerialDate(ValueList p, int[] info)
    {
        setArguments(p);
        setInfo(info);
    }

    /**
     * Converts the serial through DateConverter and returns its minute. A zero or negative serial
     * gives #NUM!, and a non-numeric argument gives #VALUE!.
     */
    public Object evaluate()
        throws Exception
    {
        resolveArguments();
        checkArgumentCount();
        this.setPrefix("General");
        this.setSuffix("numeric");
        if (getArguments().hasError())
            return getArguments().getError();
        FormulaValue arg = getArguments().getValue(0);
        double arg1 = arg.toDouble();
        if (!Double.isNaN(arg1)) {
            if (arg1 <= 0)
                return (new ErrorValue("serial number must be greater than 0", ErrorValue.NUM_STRING));
            else
            	return (new NumericValue(DateConverter.fromSerial(arg1).getMinute()));
        }
        else
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
    }
}
