/*
 * Numeric formula value holding a double, built from a number or from text. parseNumber reads the
 * text as a plain number, or as a date that DateConverter turns into a serial.
 */
package TelnoLor.Formulas.Util;

import TelnoLor.Util.ByteConversion;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumericValue extends FormulaValue {

    private double number;
    private String errorText = "#N/A";

    public NumericValue(double num)
    {
        this.setNumber(num);
    }

    public NumericValue(double num, String in)
    {
        this.setNumber(num);
        // In the literal form, the given text is kept and, because literal is set, toString
        // returns it instead of the formatted number.
        errorText = in;
        literal = true;
    }

    public NumericValue(String str)
    {
        this.setNumber(parseNumber(str));
    }

    public void setNumber(double num)
    {
        this.number = num;
    }

    public String toString()
    {
        if(isText())
            return getErrorText();

        // Magnitudes above ten million use Double's own text, so 12345678.0 gives "1.2345678E7".
        // Smaller values use the decimal pattern with trailing zeros dropped, so 2.50 gives "2.5"
        // in a locale with a dot separator.
        if(Math.abs(number)> 10000000.0)
        {
            return "" + number;
        }
        else
        {
            String pattern = "#0.#############";
            DecimalFormat format = (DecimalFormat )NumberFormat.getNumberInstance();
            format.applyPattern(pattern);
            return format.format(number);
        }
    }

    public String getErrorText()
    {
        return this.errorText;
    }

    public static double parseNumber(String in)
    {
        if(ByteConversion.IsDouble(in))
        {
            try
            {
                return Double.parseDouble(in);
            }
            catch(Exception ignored){}
        }
        else
        {
            // Text that is not a number has its month names normalized and then goes through
            // format detection and serial conversion; NaN is returned when neither path produces a
            // value.
            String fixedDate = TelnoLor.Formulas.Util.FormulaFunction.normalizeMonthName(in);
            String pat = DateConverter.detectFormat(fixedDate);
            if(!pat.equals("No matching pattern."))
            {
                try
                {
                    return DateConverter.parseSerial(fixedDate, pat);
                }
                catch(Exception ignored) {}
            }
        }
        return Double.NaN;
    }

    public double toDouble()
    {
        return this.number;
    }

    public int intValue()
    {
        return (int)Math.floor(number);
    }

}
