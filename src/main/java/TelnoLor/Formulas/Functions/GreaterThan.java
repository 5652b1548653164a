package TelnoLor.Formulas.Functions;

/**
 * This function >, Greater Than Operator
 * Greater than operator (&gt)
 */
public class GreaterThan extends TelnoLor.Formulas.Util.FormulaFunction
{

   public GreaterThan()
   {
      super();
   }

   public GreaterThan(TelnoLor.Formulas.Util.ValueList arguments, int[] tableEntry)
   {
      super();

      setArguments(arguments);
      setInfo(tableEntry);
   }

   /**
    * Builds an operator with two operands and disables it. While disabled, errors are not passed
    * through ahead of the comparison, and evaluateScalar skips argument resolution.
    */
   public GreaterThan(Object left, Object right) {
      super();
      TelnoLor.Formulas.Util.ValueList arguments = new TelnoLor.Formulas.Util.ValueList();
      arguments.addElement(left);
      arguments.addElement(right);
      setArguments(arguments);
      setInfo(lookupInfo("GREATER_OPERATOR"));
      setEnabled(false);
   }
   
   public Object evaluate()
      throws Exception
   {
         
      setSuffix("boolean");
      TelnoLor.Formulas.Util.FormulaValue ret = null;


      // A non-null bounds value means an array operand is present, and the comparison runs element
      // by element.
      TelnoLor.Formulas.Util.MatrixValue expanded = computeArrayBounds();
      if (expanded != null) {
         ret = evaluateArray(expanded);
      } else {
         ret = evaluateScalar();
      }

      setPrefix("General");

      return ret;

   }


   /**Evaluate this formula as an array formula and return the results.
    * @param expanded MatrixValue the merged up arguments to this formula
    * @return MatrixValue the result of the subfunctions
    */
   public TelnoLor.Formulas.Util.MatrixValue evaluateArray(TelnoLor.Formulas.Util.MatrixValue expanded) throws Exception
   {
      // convert arguments to arrays
      convertArgumentsToArrays();

      TelnoLor.Formulas.Util.FormulaValue[][] rescache = new TelnoLor.Formulas.Util.FormulaValue[expanded.getRows()][expanded.getCols()];

      // Every argument has been converted to a matrix the size of expanded. The first argument
      // seeds the results, and each later argument is compared against the result so far.
      TelnoLor.Formulas.Util.FormulaValue[][] cur = ((TelnoLor.Formulas.Util.MatrixValue) getArguments().elementAt(0)).getCells();

      //fill initial results
      for (int i=0; i<expanded.getRows(); i++) {
         for (int j=0; j<expanded.getCols(); j++) {
             rescache[i][j] = cur[i][j];
         }
      }

      for (int i=1; i<getArguments().size(); i++) {

         TelnoLor.Formulas.Util.FormulaValue[][] next = ((TelnoLor.Formulas.Util.MatrixValue) getArguments().elementAt(i)).getCells();
         
         //accumulate result
         for (int j=0; j<expanded.getRows(); j++) {
            for (int k=0; k<expanded.getCols(); k++) {
                  if (isEnabled()) {
                     rescache[j][k] =  compare(rescache[j][k], next[j][k]);
                  }
                  else if (hasNoFlags() && (rescache[j][k].getClass()==next[j][k].getClass())) {
                     rescache[j][k] =  compare(rescache[j][k], next[j][k]);
                  }
                  else
                     rescache[j][k] = new TelnoLor.Formulas.Util.BooleanValue("FALSE"); 
               }
         }
      }

      // The cells of expanded are overwritten in place and that same object is returned.
      expanded.setCells(rescache);
      return expanded;
   }


   /**Evaluate this formula as a scalar formula and return the result
   * @return FormulaValue the result of the subfunctions
    */
   public TelnoLor.Formulas.Util.FormulaValue evaluateScalar() throws Exception
   {
      TelnoLor.Formulas.Util.FormulaValue ret = null;

      if (isEnabled()) {
         resolveArguments();
         checkArgumentCount();
      }

      if (getArguments().hasError())
         return getArguments().getError();

      ret = compare((TelnoLor.Formulas.Util.FormulaValue) getArguments().elementAt(0), (TelnoLor.Formulas.Util.FormulaValue) getArguments().elementAt(1));

      return ret;
   }

   /**
    * Compare the 2 values
    * @param left FormulaValue
    * @param right FormulaValue
    * @return FormulaValue BooleanValue
    */
public TelnoLor.Formulas.Util.FormulaValue compare(TelnoLor.Formulas.Util.FormulaValue left, TelnoLor.Formulas.Util.FormulaValue right) {
   // When enabled, an error operand is returned, with the left operand checked first.
   if (isEnabled()) {
     if (left instanceof TelnoLor.Formulas.Util.ErrorValue)
        return left;
     if (right instanceof TelnoLor.Formulas.Util.ErrorValue)
        return right;
   }

   // When disabled, two errors are compared by their error type number. A single error on either
   // side gives FALSE.
   if (left instanceof TelnoLor.Formulas.Util.ErrorValue) {
      if (right instanceof TelnoLor.Formulas.Util.ErrorValue)
         return new TelnoLor.Formulas.Util.BooleanValue(ErrorType.errorTypeNumber(left).toDouble() > ErrorType.errorTypeNumber(right).toDouble());
      else
         return new TelnoLor.Formulas.Util.BooleanValue("FALSE");
   } else if (right instanceof TelnoLor.Formulas.Util.ErrorValue) {
      return new TelnoLor.Formulas.Util.BooleanValue("FALSE");
   }

   if (left instanceof TelnoLor.Formulas.Util.NumericValue) {
      if (right instanceof TelnoLor.Formulas.Util.NumericValue) { //both numeric
         // Values that are both text compare by String.compareTo, which is case-sensitive: "a" >
         // "B" is TRUE.
         if (left.isText() && right.isText()) { //both text
               return new TelnoLor.Formulas.Util.BooleanValue(
                  left.toString().compareTo(right.toString()) > 0);
         } else if (left.isText()) { //left hand text right hand not
            return new TelnoLor.Formulas.Util.BooleanValue("TRUE");
         } else if (right.isText()) { //right hand text left hand not
            return new TelnoLor.Formulas.Util.BooleanValue("FALSE");
         } else { //both double
            return new TelnoLor.Formulas.Util.BooleanValue(left.toDouble() > right.toDouble());
         }
      } else { // left only numeric, and it's false against any non-numeric
         return new TelnoLor.Formulas.Util.BooleanValue("FALSE");
      }
   } else if (right instanceof TelnoLor.Formulas.Util.NumericValue) { //right only numeric, left not
      return new TelnoLor.Formulas.Util.BooleanValue("TRUE");
   } else { //both strings
      return new TelnoLor.Formulas.Util.BooleanValue(
         left.toString().compareTo(right.toString()) > 0);
   }
}

}
