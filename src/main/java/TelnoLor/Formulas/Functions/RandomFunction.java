package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;
import java.util.Random;

/**
 * Function to generate Random number.
 */
public class RandomFunction extends FormulaFunction
{
  /**
   * Constructor
   */
	public RandomFunction()
	{
		super();
	}


  /**
   * Constructor
   *
   * @param arguments - arguments in  a value list
   * @param attributes - array of attributes
   */
	public RandomFunction(ValueList arguments, int[] attributes)
	{
		setArguments(arguments);
        setInfo( attributes);
	}


  /**
   * Run the function.
   * @return a random number between 0 and 1
   * @throws Exception
   */
	public Object evaluate() throws Exception
	{
        checkArgumentCount();
		setPrefix("General");

        // A new Random on each call gives a fresh value on every evaluation. nextDouble lies in
        // [0,1), so it can be 0 but never 1.
        Random rand = new Random();
        return new NumericValue(rand.nextDouble());
	}
}
