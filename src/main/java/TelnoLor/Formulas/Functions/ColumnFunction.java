package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.BaseFunction;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.NumberValue;
import TelnoLor.Formulas.Util.RangeReference;
import TelnoLor.Formulas.Util.ValueList;

public class ColumnFunction extends BaseFunction {

    public ColumnFunction() {
    }

    public ColumnFunction(ValueList arguments, int opCode[]) {
        setArguments(arguments);
        setInfo(opCode);
    }

    /**
     * Returns a one-based column number. With no argument it reports the column of the cell
     * holding the formula.
     */
    public Object evaluate() throws Exception {
        if (getArguments().size() > 1)
            throw new Exception("Function COLUMN can not have more than 1 parameter");

        setPrefix("0");
        setSuffix("numeric");
        if (getArguments().size() == 0)
            return new NumberValue(getCurrentCol()+1);

        Object param = ((BaseFunction) getArguments().elementAt(0)).createFunction().evaluate();
        if (!(param instanceof RangeReference))
            return new ErrorValue("The argument must be reference to a cell or range", ErrorValue.VALUE_STRING, true);
        // Only the first column of a range counts. The +1 makes the start column one-based, so
        // index 0 reports 1.
        return new NumberValue(((RangeReference) param).getStartColumn()+1);
    }
}
