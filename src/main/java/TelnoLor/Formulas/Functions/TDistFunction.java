package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ValueList;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.NumericValue;

/**
 * TDIST function:
 * <code>
 * Syntax:
 *    TDIST(x,deg_freedom,tails)
 *
 * Purpose:
 *    Returns the Student's t-distribution.
 *     The t-distribution is used in the hypothesis testing of small
 *     sample data sets. Use this function in place of a table of
 *     critical values for the t-distribution.
 *
 * Input
 *    x = Numeric value at which to evaluate the distribution.
 *    deg_freedom = Integer indicating the number of degrees of freedom.
 *    tails = Specifies the number of distribution tails to return: If tails = 1,
 *    TDIST returns the one-tailed distribution. If tails = 2, TDIST returns
 *    the two-tailed distribution.
 *
 * 1)Arguments
 *   a)x is required.
 *   b)deg_freedom is required.
 *   c)tails is required.
 *
 * 2)If deg_freedom and tails are nonintegers, they are truncated to integers.
 *   a)If x < 0, TDIST returns the #NUM! error value.
 *   b)If deg_freedom < 1, TDIST returns the #NUM! error value.
 *   c)If deg_freedom >= 10^10, TDIST returns the #NUM! error value.
 *   d)If tails is any value other than 1 or 2, TDIST returns the #NUM! error value.
 * </code>
 */
public class TDistFunction extends FormulaFunction
{
	public TDistFunction()
	{
	}

	public TDistFunction(ValueList argList, int flagList[])
	{
		super();
		setArguments(argList);
		setInfo(flagList);
	}

	/**
	 * TDIST function evaluation.
	 *
	 * @return ErrorValue error code or NumberValue that represents value of t-distribution
	 */
	public Object evaluate() throws Exception
	{
		// Test for 0-length arguments
		checkArgumentCount();
		resolveArguments();

		// The format from General
		setPrefix("General");

		setSuffix("numeric");

		// Return the first error among the arguments
		if (getArguments().hasError())
			return getArguments().getError();

		// Get and process x
		double x = getArguments().getValue(0).toDouble();
		if (Double.isNaN(x))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
		// Only x >= 0 is accepted, and x enters the formula squared.
		if (x<0)
			return new ErrorValue("x must be greater or equal to 0", ErrorValue.NUM_STRING);

		// Get and process deg_freedom
		double deg_freedom = getArguments().getValue(1).toDouble();
		if (Double.isNaN(deg_freedom))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
		// Truncation happens before the range check, so 0.9 becomes 0 and fails, while 2.9 becomes
		// 2.
		deg_freedom = Math.floor(deg_freedom);
		if ((deg_freedom < 1) || (deg_freedom >= Math.pow(10, 10)))
			return new ErrorValue("degrees_freedom must be between 1 and 10^10", ErrorValue.NUM_STRING);

		// Get and process tails
		double tails = getArguments().getValue(2).toDouble();
		if (Double.isNaN(tails))
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
		// Tails is truncated the same way, so 2.7 is accepted as 2.
		tails = Math.floor(tails);
		if ((tails!=1) && (tails!=2))
			return new ErrorValue("tails must be 1 or 2", ErrorValue.NUM_STRING);

		return new NumericValue(tDistProbability(x, deg_freedom, tails));
	}


	/**
	 * a is x and b the degrees of freedom. The two-tailed result is exactly twice the one-tailed
	 * one. At a = 0 the first beta argument is b/b = 1, the top of its range.
	 */
	public static double tDistProbability(double a, double b, double tailsValue)
	{
		// P(t<-a) = P(t>a) = 0.5 * BETADIST(b/(b+a^2), b/2, 1/2)
		// TDIST = tails * P(t>a) = tails * 0.5 * BETADIST(b/(b+a^2), b/2, 1/2)

		return tailsValue * (0.5 * BetaDist.betaCdf(b/(b+a*a), b/2, 0.5).toDouble());
	}
}
