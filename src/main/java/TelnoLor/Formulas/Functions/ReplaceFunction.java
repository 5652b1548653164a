package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.TextValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Replaces part of a text string, given by its start and number of characters, with another
 * text string.
 **/
public class ReplaceFunction extends FormulaFunction
      {
/**Constructor*/
 public ReplaceFunction()
 {
 }

 public ReplaceFunction(ValueList args, int offset[])
 {
  setArguments(args);
  setInfo(offset);
 }

 /**
  * start is 1-based, and both start and length are floored. A start below 1 or a negative length
  * gives #VALUE!.
  */
 public Object evaluate() throws Exception
 {
  resolveArguments();
  checkArgumentCount();
  setPrefix("General");
  setSuffix("string");

  if (getArguments().hasError()) {return getArguments().getError();}
  String title = getArguments().getValue(0).toString();
  double input2 = getArguments().getValue(1).toDouble();
  if (Double.isNaN(input2) || (Math.floor(input2) < 1)) {return (new ErrorValue("The second argument must be numeric greater than 0", ErrorValue.VALUE_STRING));}
  double input3 = getArguments().getValue(2).toDouble();
  if (Double.isNaN(input3) || (Math.floor(input3) < 0)) {return (new ErrorValue("The third argument must be numeric greater than 0", ErrorValue.VALUE_STRING));}
  String newText = getArguments().getValue(3).toString();

  // Start and end are clipped to the text, so a start past the end appends newText: "abcdef"
  // with start 2, length 3 and "X" gives "aXef".
  int start = (int)Math.min(Math.floor(input2) - 1, title.length());
  int end = (int)Math.min(start + Math.floor(input3), title.length());
  return new TextValue(title.substring(0, start) + newText + title.substring(end));
 }
}
