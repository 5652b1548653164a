/*
 * Text value that also stores a second string, set by the constructor alongside the inherited
 * text.
 */
package TelnoLor.Formulas.Util;

public class TextValue2 extends TextValue  {

    private String value = "";
    
    public TextValue2(String text, String arg)
    {
        super();
        this.setText(text);
        this.setValue(arg);
    }
    
    private void setValue(String arg)
    {
        value = arg;
    }

}
