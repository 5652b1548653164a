package TelnoLor.Util.HTMLParser;

import TelnoLor.Util.List;

/**
 * List of HtmlElements
 * 
 *  
 */
public class HtmlElementList {

    protected List elements = new List();

    /**
     * Add an html element to the list.
     */
    public void add(HtmlElement e) {
        elements.addElement(e);
    }

    /**
     * Get the length of the list.
     */
    public int size() {
        return elements.size();
    }

    /**
     * Get an element.
     */
    public HtmlElement get(int i) {
        return (HtmlElement) elements.elementAt(i);
    }

    /**
     * Find the index of the first element with the given name (-1 if none).
     */
    public int indexOf(String name) {
        for (int i = 0; i < elements.size(); ++i) {
            // The comparison is case insensitive and the first match wins. A null name, or an
            // element whose name is null, throws.
            if (get(i).getName().toLowerCase().equals(name.toLowerCase())) return (i);
        }
        return -1;
    }
}
