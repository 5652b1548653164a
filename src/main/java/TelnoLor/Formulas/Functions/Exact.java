package TelnoLor.Formulas.Functions;

/**This function Compares two text values and returns TRUE if they are exactly the same, FALSE otherwise. EXACT is case-sensitive.
 * This function Checks to see if two text values are identical
 */

public class Exact extends TelnoLor.Formulas.Util.FormulaFunction
{
   public Exact()
   {
      super();
   }

   public Exact(TelnoLor.Formulas.Util.ValueList arguments, int[] tableEntry)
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
      setSuffix("boolean");

      if (getArguments().hasError())
         return getArguments().getError();

      // Both values are compared by their toString form with String.equals, which is
      // case-sensitive: "Abc" and "abc" give FALSE, and numbers compare by their text form.
      String s1 =  getArguments().getValue(0).toString()  ;

      String s2 =   getArguments().getValue(1).toString();
      return new TelnoLor.Formulas.Util.BooleanValue(s1.equals(s2));

   }
}
