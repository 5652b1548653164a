package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.MatrixValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Turns the rows of an array or range into columns (TRANSPOSE).
 */
public class TransposeFunction extends FormulaFunction {
	public TransposeFunction()
	{
	}

	public TransposeFunction(ValueList p, int[] info)
	{
		setArguments(p);
		setInfo(info);
	}

	public Object evaluate() throws Exception
	{
		checkArgumentCount();
		if (getArguments().hasError())
			return (getArguments().getError());
		// Evaluated without resolving, so a reference arrives as a CellRange rather than a plain
		// value. The cells keep their types; toArrayValue passes on the cells' format.
		Object val = ((FormulaFunction)getArguments().elementAt(0)).createFunction().evaluate();
		if (val instanceof CellRange)
			val = ((CellRange)val).toArrayValue(this);
		// A single value, an error included, is its own transpose.
		if (!(val instanceof MatrixValue))
			return val;
		MatrixValue input = (MatrixValue)val;
		FormulaValue[][] cells = input.getCells();
		FormulaValue[][] result = new FormulaValue[input.getCols()][input.getRows()];
		for (int i = 0 ; i < input.getRows() ; i++)
			for (int j = 0 ; j < input.getCols() ; j++)
				result[j][i] = cells[i][j];
		setPrefix("General");
		return new MatrixValue(result, input.getCols(), input.getRows());
	}
}
