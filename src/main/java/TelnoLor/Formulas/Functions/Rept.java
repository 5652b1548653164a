package TelnoLor.Formulas.Functions;

/**
 * This function Repeats text a given number of times. Use REPT to fill a cell with a number of instances of a text string.
 */

public class Rept extends TelnoLor.Formulas.Util.FormulaFunction
{
   public Rept()
   {
      super();
   }

   public Rept(TelnoLor.Formulas.Util.ValueList arguments, int[] tableEntry)
   {
      super();

      setArguments(arguments);
      setInfo(tableEntry);
   }

   public Object evaluate()
      throws Exception
   {

      resolveArguments();
      checkArgumentCount();

      setPrefix("General");
      setSuffix("string");

      if (getArguments().hasError())
         return getArguments().getError();



      String txt = getArguments().getValue(0).toString();
      double n = 1;

      // The count is optional and defaults to one copy.
      if (getArguments().size() > 1) {
         n = getArguments().getValue(1).toDouble();
         // The count is floored first, so 2.9 gives two copies. A count of -0.5 floors to -1 and
         // is rejected.
         if (Double.isNaN(n) || Math.floor(n) < 0)
            return new TelnoLor.Formulas.Util.ErrorValue("The second argument must be numeric greater than or equal to 0",
               TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
      }

      setSuffix("string");

      String out = "";
      // A count that floors to 0 gives an empty string.
      for (int i = 0; i < Math.floor(n); i++)
         out = out + (txt);

      return new TelnoLor.Formulas.Util.TextValue(out);
   }
}
