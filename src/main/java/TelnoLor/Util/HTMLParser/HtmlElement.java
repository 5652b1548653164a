package TelnoLor.Util.HTMLParser;

/**
 * Every element gets its own empty CssStyle, so getStyle() never returns null. The name starts out
 * empty.
 */
public class HtmlElement {

    protected String name = "";
    protected CssStyle style = new CssStyle();

    /**
     * Set the html tag.
     */
    public void setName(String s) {
        this.name = s;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the style.
     */
    public CssStyle getStyle() {
        return style;
    }

    /**
     * Check whether any element style property with the given name has been
     * defined for this element.
     */
    public boolean hasStyleProperty(String style) {
        // The lookup is case insensitive, and only raw style entries count; parsed attributes are
        // not consulted.
        return this.style.has(style);
    }
}
