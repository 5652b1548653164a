package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.DateConverter;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Excel Date from serial number formula function
 * @see FormulaFunction
 */
public class DateFromSerial extends FormulaFunction {

  /**
   * Constructor
   * necessary for the generic creation of formula functions
   */
  public DateFromSerial() {
  }

  /**
   * Constructor
   * @param arguments the list of arguments of the function
   */
  public DateFromSerial(ValueList arguments, int[] info) {
    setArguments(arguments);
    setInfo(info);
  }

  /**
   * Implements Excel Date Function
   *
   * @return FormulaValue the FormulaValue resulting from the Excel formula computation
   * @exception Exception is thrown if it cannot compute the formula
   */
  public Object evaluate() throws Exception {
    resolveArguments();
    checkArgumentCount();
    setPrefix("0");
    setSuffix("numeric");

    // Any error among the arguments is returned as it is, before any conversion.
    if (getArguments().hasError())
      return getArguments().getError();

    double serial = getArguments().getValue(0).toDouble();
    // A non-numeric argument converts to NaN and falls through to #VALUE!.
    if (!Double.isNaN(serial)) {
      // Zero and negative serials are rejected with #NUM!.
      if (serial <= 0) {
		return (new ErrorValue("serial number must be greater than 0", ErrorValue.NUM_STRING));
      }
      // Only getYear of the converted value is returned, formatted with the "0" prefix.
      return (new NumericValue(DateConverter.fromSerial(serial).getYear()));
    }
    return (new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING));
  }

}
