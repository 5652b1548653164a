package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.ArrayValue;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumberValue;
import TelnoLor.Formulas.Util.RangeReference;

public class RowCount extends FormulaFunction {

    public RowCount() {
        super();
    }

    public RowCount(ArgumentList arguments, int[] info) {
        super();
        setArguments(arguments);
        setInfo(info);
    }

    public Object evaluate() throws Exception {
        // Arguments are not resolved here. The first one is evaluated below, so a range arrives as
        // a reference whose row count can be read.
        checkArgumentCount();
        setPrefix("0");
        setSuffix("numeric");

        if (getArguments().elementAt(0) instanceof ErrorValue) {
            return getArguments().elementAt(0);
        }
        FormulaFunction functionV = (FormulaFunction) getArguments().elementAt(0);
        FormulaValue value = (FormulaValue) functionV.createFunction().evaluate();
        // a single numeric value counts as one row
        if (value instanceof NumberValue && !value.isText()) {
            return new NumberValue(1.0);
        }

        // Numeric text, plain strings and any other kind of value fall through to the value error.
        if ((value instanceof RangeReference) || (value instanceof ArrayValue)){
            if(value instanceof RangeReference) {
                RangeReference range = (RangeReference) value;
                int i = range.getRowCount();
                return new NumberValue( i );
            }
            else {
                // An array constant reports its own row count, so a three-row array gives 3.
                ArrayValue range = (ArrayValue) value;
                return new NumberValue( range.getRows() );
            }
        } else {
            return new ErrorValue("The argument must be reference to a cell or range", ErrorValue.VALUE_STRING);
        }

    }

}
