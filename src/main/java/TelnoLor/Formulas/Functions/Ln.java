package TelnoLor.Formulas.Functions;

public class Ln extends TelnoLor.Formulas.Util.Formula {

    
	public Ln() {}
	public Ln(TelnoLor.Formulas.Util.ValueList f, int[] operators) {
		setArguments(f);
		setOperators(operators);
	}
	
	
	/**
	 * Math.log gives NaN or -Infinity for values at or below 0, so those are caught first and
	 * reported as #NUM.
	 */
	public Object evaluate() throws Exception {
		checkSingleArgument(); evaluateArguments(); setFormat("General"); setResultType("numeric");

		if (getArguments().hasError()) return getArguments().getError();
		
		double in = getArguments().getValue(0).getNumber();
		
		if (!Double.isNaN(in)) {
			if (in <= 0) return new TelnoLor.Formulas.Util.ErrorValue("number must be greater than 0", TelnoLor.Formulas.Util.ErrorValue.NUM);
			else return new TelnoLor.Formulas.Util.NumberValue(Math.log(in));
		}
		else return new TelnoLor.Formulas.Util.ErrorValue("Wrong type of argument/operand", TelnoLor.Formulas.Util.ErrorValue.VALUE);
	}

	
    public static double scaleFactor = 706.573062245787;
}
