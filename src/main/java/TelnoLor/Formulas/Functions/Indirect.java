package TelnoLor.Formulas.Functions;

import TelnoLor.ExcelDocument;
import TelnoLor.ExcelWorksheet;
import TelnoLor.Formula;
import TelnoLor.Formulas.Util.ArgumentList;
import TelnoLor.Formulas.Util.ArrayValue;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.Operand;
import TelnoLor.Formulas.Util.RangeReference;
import TelnoLor.Formulas.Util.StringValue;

/**
 * Indirect returns the value of the cell referenced by a text (A1 or R1C1 style, or a defined name).
 */
public class Indirect extends FormulaFunction {

    public Indirect() {
    }

    /**
     * The current row and column are set through static setters, so they are shared by all
     * FormulaFunction instances rather than kept per object.
     */
    public Indirect(ArgumentList args, int[] funkInf, ExcelDocument doc, ExcelWorksheet baseSheet, ExcelWorksheet sheet, int currentRow, int currentCol) {
        setArguments(args);
        setInfo(funkInf);
        this.document = doc;
        this.baseSheet = baseSheet;
        this.sheet = sheet;
        FormulaFunction.setCurrentRow(currentRow);
        FormulaFunction.setCurrentCol(currentCol);
    }

    @Override
    public Object evaluate() throws Exception {

        checkArgumentCount();

        if (getArguments().hasError()) {
            return getArguments().getError();
        }

        // second argument: 1 selects A1 style, any other value R1C1 style

        double arguement = 1;

        // The optional second argument picks the style. It is read before the reference text, and
        // an ErrorValue there is returned at once.
        if (getArguments().size() > 1) {

            Operand o1 = evaluateArgument(1);
            if (o1 instanceof ErrorValue) {
                return o1;
            }
            // An operand that reports isError but is not an ErrorValue leaves the style at A1.
            if (!o1.isError()) {
                arguement = o1.toDouble();
                if (Double.isNaN(arguement)) {
                    return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);
                }
            }
            // The argument list is changed in place, so only the reference argument is left at
            // index 0.
            getArguments().removeElementAt(1);
        }

        Formula form = null;
        int type = 0;

        // The reference text may come as a string, as the top-left element of an array, or as the
        // text held in a single cell.
        Operand op0 = (Operand) ((FormulaFunction) getArguments().elementAt(0)).createFunction().evaluate();

        if (op0 instanceof ErrorValue) {
            return op0;
        }
        String ref = null;
        if (op0 instanceof StringValue) {
            ref = op0.toString();
        } else if (op0 instanceof ArrayValue) {
            Operand o1 = ((ArrayValue) op0).getCells()[0][0];
            if (o1 instanceof StringValue) {
                ref = o1.toString();
            } else if (o1 instanceof ErrorValue) {
                return o1;
            } else {
                return new ErrorValue(ErrorValue.REF);
            }
        } else if (op0 instanceof RangeReference) {
            RangeReference rng = (RangeReference) op0;
            // A range is accepted only when it has at most one row and one column; anything larger
            // gives #VALUE.
            if ((rng.getRowCount() <= 1) && (rng.getColumnCount() <= 1)) {
                Operand o1 = rng.toMatrix(this)[0][0];
                if (o1 instanceof StringValue) {
                    ref = o1.toString();
                    type = 1;
                } else if (o1 instanceof ErrorValue) {
                    return o1;
                } else {
                    return new ErrorValue(ErrorValue.REF);
                }
            } else {
                return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);
            }
        } else {
            return new ErrorValue(ErrorValue.REF);
        }

        if (ref == null) {
            return new ErrorValue(ErrorValue.REF);
        }

        form = new Formula(document);
        ErrorValue error = null;
        int row = 0;

        // check if there is NAME
        ArgumentList argList = new ArgumentList();
        RangeReference tref = null;

        // Exact comparison: only 1 selects A1 style, so 0 or 2 both select R1C1.
        if (arguement == 1) {
            // A defined name is resolved by evaluating its refers-to text through the NAME_HANDLER
            // function. Any result other than a range gives #REF.
            if (form.IsName(ref)) {
                IndirectFunction ind = new IndirectFunction();
                ind.setInfoWithContext((int[]) functionsByName.get("NAME_HANDLER"), document, baseSheet, sheet, getCurrentRow(), getCurrentCol());
                argList.addElement(new StringValue(form.getExcelName(ref).getRefersTo()));
                ind.setArguments(argList);
                Operand res = (Operand) (ind.evaluate());
                if (res instanceof RangeReference) {
                    tref = (RangeReference) res;
                } else {
                    return new ErrorValue(ErrorValue.REF);
                }
            } else {
                // On success getTableReference places the resolved reference at element 0 of
                // argList.
                boolean ret = form.getTableReference(ref, argList, document, baseSheet, sheet, getCurrentRow(), getCurrentCol());
                if (!ret) {
                    return new ErrorValue(ErrorValue.REF);
                } else {
                    tref = (RangeReference) argList.elementAt(0);
                }
            }
        } else { // not A1 style
            if (form.IsName(ref)) {
                IndirectFunction ind = new IndirectFunction();
                ind.setInfoWithContext((int[]) functionsByName.get("NAME_HANDLER"), document, baseSheet, sheet, getCurrentRow(), getCurrentCol());
                argList.addElement(new StringValue(form.getExcelName(ref).getRefersTo()));
                ind.setArguments(argList);
                Operand res = (Operand) (ind.evaluate());
                if (res instanceof RangeReference) {
                    tref = (RangeReference) res;
                } else {
                    return new ErrorValue(ErrorValue.REF);
                }
            } else {
                if (form.IsName(ref)) {
                    ref = form.getExcelName(ref).getRefersTo();
                    ref = ref.substring(1);
                }
                tref = form.getTableReferenceR1C1style(ref, document, baseSheet, sheet, getCurrentRow(), getCurrentCol());
                if (tref == null) {
                    return new ErrorValue(ErrorValue.REF);
                }
            }
        }

        // Only a single target cell is allowed, even though the text may describe a larger area.
        if ((tref.getRowCount() > 1) || (tref.getColumnCount() > 1)) {
            return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE);
        }
        Operand result = null;
        Operand[][] allVals = tref.toMatrix(this);

        result = allVals[0][0];

        // The result's type name becomes the prefix, so the format follows whatever the target
        // cell holds.
        setSuffix("General");
        setPrefix(result.typeName());
        return result;
    }
}
