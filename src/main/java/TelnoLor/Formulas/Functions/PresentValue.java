package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Returns the present value of an investment from a constant periodic payment.
 * Syntax: PV(interest_rate, number_of_payments, payment, future_value, type)
 */
public class PresentValue extends FormulaFunction
{
	/**
	 * Constructor
	 */
	public PresentValue()
    	{
		super();
	}

    /**
     * Constructor, called with the three mandatory arguments
     * (rate, number of periods, PMT) and the two optional ones (FV and type).
     * @param arguments        ValueList of formula arguments
     * @param attributes       int[] of an attribute array
     */
    public PresentValue(ValueList arguments, int[] attributes)
    {
        setArguments(arguments);
        setInfo(attributes);
    }

    /**
     * Computes the present value.
     * @return Object - the function value: may be a FormulaValue or a ValueList
     */
    public Object evaluate() throws Exception
    {
        // References are resolved before the count check, so later getValue calls see plain
        // values.
        resolveArguments();
        checkArgumentCount();
	setPrefix("$#,##0.00_);[Red]($#,##0.00)");
        setSuffix("numeric");

        double r, nper, pmt, fv, typ;

        if (getArguments().hasError())
            return getArguments().getError();

        //r rate argument mandatory
        r = getArguments().getValue(0).toDouble();
        // A rate of −1 would make (1+r) zero and the division by its power undefined, so it gives
        // #DIV/0!.
        if (Double.isNaN(r))
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
        else if (r == -1)
            return new ErrorValue("rate must be different than -1", ErrorValue.DIV0_STRING);

        //nper argument mandatory
        nper = getArguments().getValue(1).toDouble();
        if (Double.isNaN(nper))
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

        // pmt argument mandatory
        pmt = getArguments().getValue(2).toDouble();
        if (Double.isNaN(pmt))
            return  new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);

        // fv argument
        fv = 0;
        if (getArguments().size() > 3){
            FormulaValue fvObj = getArguments().getValue(3);
            // An fv or type argument that reports isError keeps its default of 0.
            if (!fvObj.isError()){
                fv = fvObj.toDouble();
                if (Double.isNaN(fv))
                    return  new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
            }
        }

        // type argument
        typ = 0;
        if (getArguments().size() > 4){
            FormulaValue typObj = getArguments().getValue(4);
            if (!typObj.isError()){
                typ =  typObj.toDouble();
                if (Double.isNaN(typ))
                    return  new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
                else
                    typ = (typ == 0) ? 0 : 1;
            }
        }

        double ret;
        // A zero rate would divide by r, so the simple sum is used. For example, pmt 100 and nper
        // 10 give −1000.
        if (r==0){
            ret = -1 * ( fv + pmt*nper);
        }else{
            // Example: r 0.1, nper 1, pmt 100, fv 0 gives −100/1.1 ≈ −90.91. With type 1 it gives
            // −100.
            ret = -1 *(  ( fv + pmt*(1+(r*typ))*( ( Math.pow((1+r),nper) - 1)/r ) ) / Math.pow((1+r),nper) );
        }
        return new NumericValue(ret); //present value

    }
}
