package TelnoLor.Formulas.Util;

public abstract class FormulaValue {
    protected boolean literal = false;
    public abstract String toString();
    public double toDouble() {return Double.NaN;}
    public boolean isError() {return false;}
    /**
     * Reports the literal flag only; typeName decides by runtime class instead.
     */
    public boolean isText() {return literal;}
    public String typeName()
    {
        if(this instanceof BooleanValue) return "boolean";
        if(this instanceof NumericValue) return "numeric";
        if(this instanceof ErrorValue) return "error";
        if(this instanceof TextValue) return "string";
        return "automatic";
    }
}
