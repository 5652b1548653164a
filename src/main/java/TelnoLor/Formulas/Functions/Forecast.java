package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Excel forecast formula function
 */
public class Forecast extends FormulaFunction {

  /**
   * Constructor
   */
  public Forecast() {
  }

  /**
   * Constructor
   */
  public Forecast(ValueList arguments, int[] info) {
    setArguments(arguments);
    setInfo(info);
  }

  /**
   * Implements Excel Forecast Function
   * @return Object the Object resulting from Excel formula calculation
   * @exception Exception is thrown if it cannot compute the formula
   */
  public Object evaluate() throws Exception {
    checkArgumentCount();
    setSuffix("numeric");

    if (getArguments().hasError())
        return getArguments().getError();

    // The first argument is x, evaluated on its own. A value that is not a number gives #VALUE!.
    FormulaValue temp = (FormulaValue) ((FormulaFunction) getArguments().elementAt(0)).createFunction().evaluate();
    double x = temp.toDouble();
    if (Double.isNaN(x))
      return (new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING));

    // This removes x from this function's own argument list. The remaining known_y and known_x
    // arguments are then handed to SLOPE.
    getArguments().removeElementAt(0);
    SlopeFunction slopeFun = new SlopeFunction(getArguments(), lookupInfo("SLOPE"));
    FormulaValue res = (FormulaValue)slopeFun.evaluate();
    this.setPrefix(slopeFun.getPrefix());
    if (res instanceof ErrorValue)
        return res;
    double beta = res.toDouble();
    // The intercept comes from the slope function's getY and getX after it is evaluated. For a
    // slope of 2, getY 10 and getX 3, alpha = 4, so x = 5 gives 14.
    double alpha = slopeFun.getY() - beta * slopeFun.getX();

    return new NumericValue(alpha + beta * x);
  }

}
