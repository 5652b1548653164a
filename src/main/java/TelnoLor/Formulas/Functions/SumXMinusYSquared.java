package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.MatrixValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Excel SumXMinusYSquared formula function
 * @see FormulaFunction
 */
public class SumXMinusYSquared extends FormulaFunction {

  /**
   * Constructor
   */
  public SumXMinusYSquared() {
  }

  /**
   * Constructor
   * @param arguments the list of arguments of the function
   */
  public SumXMinusYSquared(ValueList arguments, int[] info) {
    setArguments(arguments);
    setInfo(info);
  }

  /**
   * Implements Excel SumXMinusYSquared Function
   *
   * @return Object the Object resulting from the Excel formula computation
   * @exception Exception is thrown if it cannot compute the formula
   */
  public Object evaluate() throws Exception {
    checkArgumentCount();
    setSuffix("numeric");
    // Each argument is evaluated as a function and not through resolveArguments. Ranges and arrays
    // therefore arrive whole and are flattened below.
    FormulaValue array_x = (FormulaValue) ((FormulaFunction) getArguments().elementAt(0)).createFunction().evaluate();
    FormulaValue array_y = (FormulaValue) ((FormulaFunction) getArguments().elementAt(1)).createFunction().evaluate();
    ValueList x_vals = null;
    ValueList y_vals = null;

    // A NumericValue flagged as text must be rejected here. Otherwise the NumericValue branch
    // below would accept it.
    if (array_x instanceof NumericValue && array_x.isText())
      return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
    else if (array_x instanceof CellRange)
      x_vals = ((CellRange) array_x).evaluateAll(this);
    else if (array_x instanceof MatrixValue)
      x_vals = ((MatrixValue) array_x).expand(this);
    else if (array_x instanceof NumericValue) {
      // A single number becomes a one-element list, so it can only pair with a one-value y.
      x_vals = new ValueList();
      x_vals.addElement(array_x);
    }
    else
      return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

    if (array_y instanceof NumericValue && array_y.isText())
      return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
    else if (array_y instanceof CellRange)
      y_vals = ((CellRange) array_y).evaluateAll(this);
    else if (array_y instanceof MatrixValue)
      y_vals = ((MatrixValue) array_y).expand(this);
    else if (array_y instanceof NumericValue) {
      y_vals = new ValueList();
      y_vals.addElement(array_y);
    }
    else
      return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

    // first the simple cases
    if (x_vals.size() != y_vals.size())
      return new ErrorValue("Parameters (array_x and array_y) must have the same number of values", ErrorValue.NA_STRING);
    // The size check comes first, so lists of unequal length give #N/A even when they also contain
    // errors.
    if (x_vals.hasError())
      return x_vals.getError();
    if (y_vals.hasError())
      return y_vals.getError();

    // we know that x_vals and y_vals have the same size.
    ValueList squares = new ValueList();
    for (int i = 0; i < x_vals.size(); i++) {
      // we are adding the square of (x_i minus y_i)
      if (x_vals.getValue(i) instanceof NumericValue && y_vals.getValue(i) instanceof NumericValue) {
        // A pair is skipped when either value is not numeric; it does not cause an error. For
        // x={1,2} and y={3,"a"}, only (1-3)^2 = 4 is summed.
        squares.addElement(new NumericValue(Math.pow(x_vals.getValue(i).toDouble() - y_vals.getValue(i).toDouble(), 2.0)));
      }
    }

    setPrefix("General");
    // If no pair is numeric, the empty list is still handed to Sum2.
    Sum2 sum_func = new Sum2(squares, false);
    return sum_func.evaluate();
  }

}
