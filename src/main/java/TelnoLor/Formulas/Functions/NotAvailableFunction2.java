package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.ValueList;

/**
 *
 * Returns the not-available error value.
 */
public class NotAvailableFunction2 extends FormulaFunction
{
  /**
   * Constructor
   */
	public NotAvailableFunction2()
	{
		super();
	}


  /**
   * Constructor
   *
   * @param arguments - arguments in ValueList
   * @param attributes - array of attributes
   */
	public NotAvailableFunction2(ValueList arguments, int[] attributes)
	{
		setArguments(arguments);
        setInfo( attributes);
	}


  /**
   * Run the function.
   * @return the not-available error
   * @throws Exception
   */
	public Object evaluate() throws Exception
	{
        checkArgumentCount();
		setPrefix("General");
        setSuffix("error");

        // Always returns #N/A after the argument count check, whatever the arguments are.
        return new ErrorValue("Value is not available to function/formula",ErrorValue.NA_STRING);

	}

}
