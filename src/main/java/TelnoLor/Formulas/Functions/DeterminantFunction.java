package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.MatrixValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * The determinant of a square matrix (MDETERM).
 */
public class DeterminantFunction extends FormulaFunction {
	public DeterminantFunction()
	{
	}

	public DeterminantFunction(ValueList p, int[] info)
	{
		setArguments(p);
		setInfo(info);
	}

	public Object evaluate() throws Exception
	{
		checkArgumentCount();
		setSuffix("numeric");
		if (getArguments().hasError())
			return (getArguments().getError());
		// Evaluated without resolving, so a reference arrives as a CellRange rather than a plain
		// value.
		Object val = ((FormulaFunction)getArguments().elementAt(0)).createFunction().evaluate();
		setPrefix("General");
		double arg = ((FormulaValue) val).toDouble();
		// A single number is a 1x1 matrix and is its own determinant.
		if (!Double.isNaN(arg))
			return new NumericValue(arg);
		else if (!(val instanceof CellRange) && !(val instanceof MatrixValue))
			return new ErrorValue("The argument must be an array or a reference to a cell or range", ErrorValue.VALUE_STRING, true);
		else if (val instanceof CellRange)
			val = ((CellRange)val).toArrayValue(this);
		// A non-square matrix gives #VALUE!.
		if (((MatrixValue)val).getCols() != ((MatrixValue)val).getRows())
			return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
		FormulaValue[][] input = ((MatrixValue)val).getCells();
		int dim = ((MatrixValue)val).getCols();
		double[][] x_vals = new double[dim][dim];
		for (int i = 0 ; i < dim ; i++) {
			for (int j = 0 ; j < dim ; j++) {
				// Every element must be numeric. Text, booleans or blanks give #VALUE!.
				if (!(input[i][j] instanceof NumericValue))
					return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
				x_vals[i][j] = input[i][j].toDouble();
			}
		}
		return new NumericValue(determinant(x_vals, dim));
	}

	/**
	 * The determinant of the n x n matrix a, by Gaussian elimination with partial pivoting on a
	 * copy, so a is left unchanged. [[4,7],[2,6]] gives 10; n 0 gives 1.
	 */
	public static double determinant(double[][] a, int n)
	{
		double[][] m = new double[n][];
		for (int i = 0; i < n; i++)
			m[i] = java.util.Arrays.copyOf(a[i], n);
		double det = 1;
		for (int col = 0; col < n; col++) {
			int pivot = col;
			for (int row = col + 1; row < n; row++)
				if (Math.abs(m[row][col]) > Math.abs(m[pivot][col]))
					pivot = row;
			if (m[pivot][col] == 0)
				return 0;
			// Swapping two rows changes the sign.
			if (pivot != col) {
				double[] temp = m[pivot];
				m[pivot] = m[col];
				m[col] = temp;
				det = -det;
			}
			det *= m[col][col];
			for (int row = col + 1; row < n; row++) {
				double factor = m[row][col] / m[col][col];
				for (int k = col + 1; k < n; k++)
					m[row][k] -= factor * m[col][k];
			}
		}
		return det;
	}

	/**
	 * The (n-1) x (n-1) matrix left when row i and column j are removed from the n x n matrix a.
	 */
	public static double[][] minor(double[][] a, int i, int j, int n)
	{
		double[][] m = new double[n - 1][n - 1];
		for (int row = 0, r = 0; row < n; row++) {
			if (row == i)
				continue;
			for (int col = 0, c = 0; col < n; col++) {
				if (col != j)
					m[r][c++] = a[row][col];
			}
			r++;
		}
		return m;
	}
}
