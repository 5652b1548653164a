package TelnoLor.Formulas.Functions;

import TelnoLor.ExcelDocument;
import TelnoLor.ExcelWorksheet;
import TelnoLor.Formula;
import TelnoLor.Formulas.Util.BaseFunction;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.StringValue;
import TelnoLor.Formulas.Util.Value;
import TelnoLor.Formulas.Util.ValueList;

public class IndirectFunction extends BaseFunction {


    public IndirectFunction() {
    }

    /**
     * Keeps the document, both sheets and the current cell so the parsed text resolves relative to
     * the cell holding this formula.
     */
    public IndirectFunction(ValueList arguments, int opCode[], ExcelDocument doc, ExcelWorksheet baseSheet, ExcelWorksheet currentSheet, int currentRow, int currentCol) {
        setArguments(arguments);
        setInfo(opCode);
        this.doc = doc;
        this.baseSheet = baseSheet;
        this.sheet = currentSheet;
        setCurrentRow(currentRow);
        setCurrentCol(currentCol);
    }

    public Object evaluate() throws Exception {
        String ref = getArguments().getValue(0).toString();
        // Empty text is a #NULL error. One character gives empty text. Otherwise the first
        // character is dropped, so "xA1" is parsed as "A1".
        if (ref.length() == 0)
            return new ErrorValue(ErrorValue.NULL_STRING);
        if (ref.length() == 1)
            return new StringValue("");
        ref = ref.substring(1);
        // The remaining text is compiled as a new formula and evaluated at once in this cell's
        // context.
        return (Value) new Formula(doc).getFunction(ref, sheet, baseSheet, getCurrentRow(), getCurrentCol()).evaluate();
    }
}
