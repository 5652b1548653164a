package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

public class FInv extends FormulaFunction {
    public FInv() {}

    public FInv(ValueList arguments, int[] info) {
         this.setArguments(arguments);
         this.setInfo(info);
    }

    public Object evaluate() throws Exception
    {
         this.resolveArguments();
         this.checkArgumentCount();
         this.setPrefix("General");
         this.setSuffix("numeric");

         if(getArguments().hasError())
             return getArguments().getError();
         
         // get probability
         double probability = getArguments().getValue(0).toDouble();
         // A probability of exactly 0 or 1 is accepted.
         if (Double.isNaN(probability))
         {
             return new ErrorValue("Wrong type of argument/operand",TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
         }
         else if((probability < 0) || (probability > 1))
         {
             return new ErrorValue("probability must be between 0 and 1",TelnoLor.Formulas.Util.ErrorValue.NUM_STRING);
         }
         
         // get degrees_freedom1
         double degrees_freedom1 = getArguments().getValue(1).toDouble();
         if (Double.isNaN(degrees_freedom1))
         {
             return new ErrorValue("Wrong type of argument/operand", TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
         }
         // truncate the optionally decimal part
         degrees_freedom1 = Math.floor(degrees_freedom1);
         // The floored value must lie in [1, 10^10).
         if((degrees_freedom1 < 1) || (degrees_freedom1 >= Math.pow(10,10)) )
         {
             return new ErrorValue("degrees_freedom1 must be between 1 and 10^10", TelnoLor.Formulas.Util.ErrorValue.NUM_STRING);
         }

         // get degrees_freedom2
         double degrees_freedom2 = getArguments().getValue(2).toDouble();
         if (Double.isNaN(degrees_freedom2))
         {
             return new ErrorValue("Wrong type of argument/operand", TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
         }
         // truncate the optionally decimal part
         degrees_freedom2 = Math.floor(degrees_freedom2);
         if((degrees_freedom2 < 1) || (degrees_freedom2 >= Math.pow(10,10)) )
         {
             return new ErrorValue("degrees_freedom2 must be between 1 and 10^10", TelnoLor.Formulas.Util.ErrorValue.NUM_STRING);
         }

         // 'upper' is first moved to the right and 'lower' then moved
         // to the left from there, so that together they bound the
         // value of X for doing the evaluation.
         double upper=1;
         
         // count is reset before each of the three loops, and each loop is capped separately.
         int count=0;
         
         // move 'upper' to the right while the probability at 'upper' is
         // above 'probability', for at most 100 iterations
         while((FDist.fDistribution(upper,degrees_freedom1,degrees_freedom2) > probability) && (count < 100))
             {
                 count++;
                 upper *= 2;
             }

         // move 'lower' to the left, starting at 'upper', while the probability
         // at 'lower' is below 'probability', for at most 100 iterations
         count=0;
         // lower starts at upper and is halved while calculateProbF stays below probability, at
         // most 100 times.
         double lower=upper;
         while((FDist.fDistribution(lower,degrees_freedom1,degrees_freedom2) < probability) && (count < 100))
             {
                 count++;
                 lower *= 0.5;
             }

         count = 0;
         while (true)
             {
                 
                 // bisect the range to get a fairly accurate lower bound for X
                 double new_pt = 0.5 * (lower + upper);
                 
                 // The bracket end on the matching side of probability moves to the midpoint,
                 // which halves the width.
                 if (FDist.fDistribution(new_pt,degrees_freedom1,degrees_freedom2) < probability)
                     {
                         upper = new_pt;
                     }
                 else
                     {
                         lower = new_pt;
                     }
                 
                 count++;
                 
                 // More than 100 bisections give #NUM.
                 if(count > 100)
                     return new ErrorValue(ErrorValue.NUM_STRING);

                 // The loop stops when the width relative to the midpoint is at most TOLERANCE.
                 if(!((upper - lower)/new_pt > TOLERANCE))
                     break;
             }
         
         // The midpoint of the final bracket is returned.
         return new NumericValue(0.5 * (upper + lower));
    }
}
