package TelnoLor.Formulas.Functions;

import TelnoLor.Formulas.Util.ErrorValue;
import TelnoLor.Formulas.Util.FormulaFunction;
import TelnoLor.Formulas.Util.FormulaValue;
import TelnoLor.Formulas.Util.TextValue;
import TelnoLor.Formulas.Util.ValueList;

/**
 * Returns the leftmost characters from a text value.
 */
public class Left extends FormulaFunction {
    public Left() { }

    public Left(ValueList arguments, int[] info) {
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
        String text = getArguments().getValue(0).toString();
        // With one argument, only the first character is returned.
        double num_chars = 1.0; // default number of character to return is 1
        FormulaValue numCharsFormulaValue;

        // if the number of character to extract is specified
        if(getArguments().size()>1)
        {
            numCharsFormulaValue = getArguments().getValue(1);
            // if the number of characters to return is an error value
            if(numCharsFormulaValue.isError())
            {
		// An error value for the count gives empty text, not the error.
		return new TextValue("");
            }
            else
            {
		num_chars = numCharsFormulaValue.toDouble();
                // if the parameter is not numeric or is a negative number
                if(Double.isNaN(num_chars) || Math.floor(num_chars)<0)
		    {
			return new ErrorValue("The second argument must be numeric greater than or equal to 0",ErrorValue.VALUE_STRING);
		    }
            }
        }
        
        // if the number of characters to return is greater than the length of the text, return all the text
        if(Math.floor(num_chars) > text.length())
        {
            return new TextValue(text);
        }
        
        // return the character substring
        return new TextValue(text.substring(0,(int)Math.floor(num_chars)));
    }
}
