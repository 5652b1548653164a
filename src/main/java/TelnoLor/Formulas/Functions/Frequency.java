package TelnoLor.Formulas.Functions;

import java.util.Arrays;

import TelnoLor.Formulas.Util.CellRange;
import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.MatrixValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Returns a column of bins + 1 counts: one count per bin, then one for values above the largest bin.
 */
public class Frequency extends FormulaFunction {

  public Frequency() {
  }

  public Frequency(ValueList arguments, int[] dim) {
    setArguments(arguments);
    setInfo(dim);
  }

  public Object evaluate() throws Exception {
    checkArgumentCount();
    setPrefix("General");
    setSuffix("numeric");
    if (getArguments().hasError())
      return getArguments().getError();

    // obtain first argument (-- data array where the number of occurrences have to be counted)
    ValueList dataArray = new ValueList();
    Object obj = ((FormulaFunction) getArguments().elementAt(0)).createFunction().evaluate();
    if (obj instanceof ErrorValue)
      return obj;
    else if (obj instanceof CellRange)
      dataArray = ((CellRange) obj).evaluateAll(this);
    else if (obj instanceof MatrixValue)
      dataArray = ((MatrixValue) obj).expand(this);
    else {
      FormulaValue val = (FormulaValue) obj;
      double dVal = val.toDouble();
      if (Double.isNaN(dVal))
        return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
      dataArray.addElement(new NumericValue(dVal));
    }

    // obtain second argument (-- bins array) -- represents intervals for which number of occurrences have to be counted
    ValueList binArray = new ValueList();
    obj = ((FormulaFunction) getArguments().elementAt(1)).createFunction().evaluate();
    if (obj instanceof ErrorValue)
      return obj;
    else if (obj instanceof CellRange)
      binArray = ((CellRange) obj).evaluateAll(this);
    else if (obj instanceof MatrixValue)
      binArray = ((MatrixValue) obj).expand(this);
    else {
      FormulaValue val = (FormulaValue) obj;
      double dVal = val.toDouble();
      if (Double.isNaN(dVal))
        return new ErrorValue("Wrong type of argument/operand", ErrorValue.VALUE_STRING);
      binArray.addElement(new NumericValue(dVal));
    }

    // sanity check
    if (dataArray.hasError())
      return dataArray.getError();
    if (binArray.hasError())
      return binArray.getError();

    // Non-numeric and text entries are dropped from data and bins independently. No pairing is
    // kept between the two lists.
    for (int i = 0; i < dataArray.size(); i++) {
      Object o = dataArray.elementAt(i);
      if (!(o instanceof NumericValue) || (o instanceof NumericValue && ((NumericValue) o).isText())) {
        dataArray.removeElementAt(i);
        i--;
      }
    }

    for (int i = 0; i < binArray.size(); i++) {
      Object o = binArray.elementAt(i);
      if (!(o instanceof NumericValue) || (o instanceof NumericValue && ((NumericValue) o).isText())) {
        binArray.removeElementAt(i);
        i--;
      }
    }

    // deal with special cases
    if (binArray.size() == 0) {
      NumericValue[][] result = new NumericValue[2][1];
      result[0][0] = new NumericValue(0.0);
      result[1][0] = new NumericValue(dataArray.size());
      return new MatrixValue(result, 2, 1);
    }
    else if (dataArray.size() == 0) {
      NumericValue[][] result = new NumericValue[binArray.size() + 1][1];
      for (int i = 0; i < binArray.size() + 1; i++)
        result[i][0] = new NumericValue(0.0);
      return new MatrixValue(result, binArray.size() + 1, 1);
    }

    // do the work - create a matricx of binArray.size()+1 elements (-- for each of the bins, compute the number of elemnts in dataArray)
    // + 1 element for the values greater than the biggest bin
    NumericValue[][] result = new NumericValue[binArray.size() + 1][1];

    // construct a table with elements from dataArray sorted ascending
    double[] tmpD = new double[dataArray.size()];
    for (int i = 0; i < dataArray.size(); i++)
      tmpD[i] = dataArray.getValue(i).toDouble();
    // Sorting lets each bin resume where the previous one stopped, which value tracks.
    Arrays.sort(tmpD);

    // construct matrix result
    int value = 0;
    int localCount = 0;
    double currentBin;
    // Bins are taken in ascending order, and each count goes to its bin's own row. Each data point
    // is counted once, in the first bin at or above it. Data 1,2,3,5 with bins 4,2 gives {1;2;1}.
    final ValueList bins = binArray;
    Integer[] order = new Integer[bins.size()];
    for (int k = 0; k < order.length; k++)
      order[k] = k;
    Arrays.sort(order, (a, b) -> Double.compare(bins.getValue(a).toDouble(), bins.getValue(b).toDouble()));
    for (int k = 0; k < binArray.size(); k++) {
      int i = order[k];
      currentBin = binArray.getValue(i).toDouble();
      localCount = 0;
      for (int j = value; j < dataArray.size(); j++) {
        if (currentBin >= tmpD[j])
          localCount++;
        else {
          value += localCount;
          result[i][0] = new NumericValue(localCount);
          break;
        }
      }
      // the bin covers every remaining data point
      if (result[i][0] == null) {
        value += localCount;
        result[i][0] = new NumericValue(localCount);
      }
    }
    // compute last element
    result[binArray.size()][0] = new NumericValue(dataArray.size() - value);

    return new MatrixValue(result, binArray.size() + 1, 1);
  }
}
