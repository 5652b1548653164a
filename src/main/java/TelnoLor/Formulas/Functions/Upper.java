package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.TextValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Excel Upper formula function
 */
public class Upper extends FormulaFunction {

  /**
   * Constructor
   * necessary for the generic creation of formula functions
   */
  public Upper() {
  }

  /**
   * Constructor
   */
  public Upper(ValueList arguments, int[] info) {
    setArguments(arguments);
    setInfo(info);
  }

  /**
   * Implements Excel Upper Function
   * @return Object the Object resulting from the Excel formula computation
   * @exception Exception is thrown if it cannot compute the formula
   */
  public Object evaluate() throws Exception {
    resolveArguments();
    checkArgumentCount();
    setPrefix("General");
    setSuffix("string");
    // Only the first argument is used. Its toString() text is upper-cased with the JVM default
    // locale, so a number comes back as text.
    String temp = getArguments().elementAt(0).toString();
    return (new TextValue(temp.toUpperCase()));
  }

}
