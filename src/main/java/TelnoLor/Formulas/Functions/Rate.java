package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.NumericValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Calculates the interest rate per period of an annuity
 *
 */
public class Rate extends FormulaFunction {

    public Rate() {
    }

    public Rate(ValueList arguments, int[] info) {
        this.setArguments(arguments);
        this.setInfo(info);
    }

    /**
     * Arguments in order are nper, pmt, pv, then optional fv, type and guess. Any error among them
     * is returned before the numeric checks run.
     */
    public Object evaluate() throws Exception
    {
        this.resolveArguments();
        this.checkArgumentCount();

        // The result is formatted as a percentage with two decimals.
        this.setPrefix("0.00%");
        this.setSuffix("numeric");

        FormulaValue arg;
        if(getArguments().hasError())
        	return getArguments().getError();

        // get nper
        double nper = getArguments().getValue(0).toDouble();
        if (Double.isNaN(nper))
        	return new ErrorValue("Wrong type of argument/operand",TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
        else if (nper == -1)
        	return new ErrorValue("nper must be different than -1",TelnoLor.Formulas.Util.ErrorValue.DIV0_STRING);

        // get pmt
        double pmt = getArguments().getValue(1).toDouble();
        if (Double.isNaN(pmt))
        	return new ErrorValue("Wrong type of argument/operand",TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);

        // get pv
        double pv = getArguments().getValue(2).toDouble();
        if (Double.isNaN(pv))
        	return new ErrorValue("Wrong type of argument/operand",TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);

        // get the optional arguments, set the default values if they are not specified
        // set the default value for fv =0
        double fv = 0;
        // set the default value for type=0
        double type = 0;
        // set the default value for the guess=0.1
        double guess = 0.1;
        // if optional argument fv is given
        if(getArguments().size()>3)
        {
            // An optional argument that is an error value keeps its default instead of failing the
            // call.
            arg = getArguments().getValue(3);
            // if fv is not error value
            if(!arg.isError())
            {
                fv = arg.toDouble();
                if (Double.isNaN(fv))
                	return new ErrorValue("Wrong type of argument/operand",TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
            }
        }
        // if optional argument type is given
        if(getArguments().size()>4)
        {
            arg = getArguments().getValue(4);
            // if type is not error value
            if(!arg.isError())
            {
        	double typeDouble = arg.toDouble();
                if (Double.isNaN(typeDouble))
                	return new ErrorValue("Wrong type of argument/operand",TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
                type = typeDouble == 0 ? 0 : 1; // anything other than 0 is interpreted as 1
            }
        }
        // if optional argument guess is given
        if(getArguments().size()>5)
        {
            arg = getArguments().getValue(5);
            // if the guess is not error value
            if(!arg.isError()) {
                guess = arg.toDouble();
                if (Double.isNaN(guess))
                	return new ErrorValue("Wrong type of argument/operand",TelnoLor.Formulas.Util.ErrorValue.VALUE_STRING);
            }
        }

        // type is already 0 or 1 here, so the floor and cast never change it.
        return iterateRate(nper,pmt,pv,fv,(int)Math.floor(type),guess);
    }

    // the calculation of the rate is an iterative procedure
    static public Object iterateRate(double nper, double pmt, double pv, double fv, int type, double guess)
    {
        double tolerance = 1.0e-07; // desired accuracy of result
        // At rate 0 the annuity formula reduces to pv + fv + pmt*nper. If that is within
        // tolerance, 0 is returned without iterating.
        double futval = pmt*nper+pv+fv; // future value
        if (Math.abs(futval) < tolerance) // this corresponds to rate = 0
        	return new NumericValue(0.0);
        else {
            double rateValues[] = new double[3];
	    double fRateValue[] = new double[3];
            // Starts from the magnitude of the guess plus tolerance, so the middle point is never
            // 0. For example, a guess of 0.1 gives 0.1000001.
            rateValues[1] = Math.abs(guess)+tolerance; // start from the guess (default 0.1) plus the tolerance
            // Sampling at the two ends of the positive range picks the bracket. A sign change
            // gives [tolerance, 7]. Otherwise the search mirrors to [-7, -tolerance] and negates
            // the middle point.
            fRateValue[0] = futureValueAt(nper,pmt,pv,fv,type,7.0);
            fRateValue[1] = futureValueAt(nper,pmt,pv,fv,type,tolerance);
            // get a match for the sign
            if(signsDiffer(fRateValue[0],fRateValue[1])) {
                rateValues[0] = tolerance;
                rateValues[2] = 7.0;
            }
            else {
                rateValues[0] = -7.0;
                rateValues[1] = -rateValues[1];
                rateValues[2] = -tolerance;
            }

            int maxNumOfIter = 100;
            int iterate = 0;
	    // Both the residual and the step between successive midpoints must fall below this
	    // threshold.
	    double fEpsJX = 1.0e-03;
			/* Begin iteration via bisection */
            while (true) {
                // The loop runs at most 101 passes before giving #NUM.
                if(iterate>maxNumOfIter) break;
                // evaluate function at rateValues
                for (int rateIndex = 0; rateIndex<3 ; rateIndex++) {
                    // evaluate at bgn. rate and change guess
                    if(iterate==0 || rateIndex==1)
                	fRateValue[rateIndex] = futureValueAt(nper,pmt,pv,fv,type,rateValues[rateIndex]);
                }
                // test for convergence
                if(Math.abs(fRateValue[1]) < fEpsJX && Math.abs(futval-rateValues[1]) < fEpsJX)
                	return new NumericValue(Round.round(rateValues[1],9));
                // Advance root brackets. Are they nested?
                if (signsDiffer(fRateValue[0],fRateValue[1])) {
                    rateValues[2] = rateValues[1];
                    fRateValue[2] = fRateValue[1];
                }
                else {
                    if (signsDiffer(fRateValue[1],fRateValue[2])) {
                        rateValues[0] = rateValues[1];
                        fRateValue[0] = fRateValue[1];
                    }
                    else {
			        		// If neither half shows a sign change there is no bracketed root, so
			        		// #NUM is returned.
			        		return new ErrorValue(ErrorValue.NUM_STRING);
                        /* Should not occur! */
                    }
                }
                // For example, the bracket [1e-7, 7] gives a new middle of 3.50000005.
                rateValues[1] = (rateValues[0]+rateValues[2])/2.0;
                futval = rateValues[1]; // new guess at root
                iterate++;
            }
		return new ErrorValue(ErrorValue.NUM_STRING);
	}
    }

    // calculates the future value of the annuity specified by the parameters
    // the rate for the annuity is given by initRate
    private static double futureValueAt(double nper, double pmt, double pv, double fv, int type, double initRate) {
    	// Formula for calculation of FV is
    	//  PV*(1+RATE)^NPER + FV + PMT*( 1 + RATE*TYPE ) * ( (1+RATE)^NPER - 1)/RATE
    	double fVBasic = Math.pow((1+initRate),nper)*pv;
		// This divides by initRate. Every rate passed here is nonzero, because the brackets
		// exclude 0 and the middle starts away from it.
		double fVAnnuity = pmt* ( 1 + initRate*type ) * ( (Math.pow((1+initRate),nper) - 1) / initRate );
		return Round.round(fVBasic+fv+fVAnnuity,9); // round to 9 places
    }

    // checks if the signs of two numbers differ (for correct positive / negative results)
    private static boolean signsDiffer(double nmb1, double nmb2)
    {
    	boolean differ = false;
		// Only a product of exactly 1 counts as matching signs.
		if ( !(Sign.sign(nmb1)*Sign.sign(nmb2) == 1) )
			differ = true;
		return differ;
    }

}
