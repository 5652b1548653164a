package TelnoLor.Util.HTMLParser;

/**
 * One name/value pair: a tag attribute or a css style property.
 */
public class Attribute {

    private String name;
    private String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * "name:value", the form CssStyle.toString joins with ";".
     */
    public String toString() {
        return name + ":" + value;
    }
}
