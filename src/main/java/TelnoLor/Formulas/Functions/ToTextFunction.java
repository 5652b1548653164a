package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.TextValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Returns the text of a text value (T)
 */
public class ToTextFunction extends FormulaFunction {
    public ToTextFunction() { }

    public ToTextFunction(ValueList arguments, int[] info) {
        this.setArguments(arguments);
        this.setInfo(info);
    }

    public Object evaluate() throws Exception
    {
        this.resolveArguments();
        this.checkArgumentCount();
        this.setPrefix("General");
        this.setSuffix("string");

        if(getArguments().hasError()) return getArguments().getError();
        FormulaValue arg = getArguments().getValue(0);
        // Numbers and booleans give empty text. A number stored as text is text.
        if (arg.isText())
            return new TextValue(arg.toString());
        return new TextValue("");
    }
}
