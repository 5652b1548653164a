package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;

public class NotFunction2 extends TelnoLor.Formulas.Util.FormulaFunction
{

  public NotFunction2()
  {
  }

  public NotFunction2(TelnoLor.Formulas.Util.ValueList arguments, int info[])
  {
    setArguments(arguments);
    setInfo(info);
  }

  public Object evaluate()
    throws Exception
  {
    resolveArguments();
    checkArgumentCount();
    setPrefix("General");
    setSuffix("boolean");
    if(getArguments().hasError())
      return getArguments().getError();
    TelnoLor.Formulas.Util.FormulaValue value = getArguments().getValue(0);
    // Text gives #VALUE rather than being read as a number.
    if(value.isText())
      return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
    // Only zero gives TRUE.
    if(value.toDouble() == 0.0D)
      return new TelnoLor.Formulas.Util.BooleanValue(true);
    else
      return new TelnoLor.Formulas.Util.BooleanValue(false);
  }
}
