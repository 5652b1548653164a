package TelnoLor.Util.HTMLParser;

import TelnoLor.Util.List;

public class HtmlTagList {

    protected List items = new List();

    public void add(HtmlTag tag) {
        items.addElement(tag);
    }

    public int size() {
        return items.size();
    }

    /**
     * An index at or beyond size() returns null instead of throwing.
     */
    public HtmlTag get(int i) {
        if (i < items.size()) {
            return (HtmlTag) items.elementAt(i);
        }
        return null;
    }

    /**
     * Remove all items in the list.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Find the first tag with the given name (null if none).
     */
    public HtmlTag find(String name) {
        for (int i = 0; i < items.size(); ++i) {
            // The comparison is case insensitive and the first match wins. A null tag name throws.
            if (get(i).getTagName().toLowerCase().equals(name.toLowerCase())) return (get(i));
        }
        return null;
    }
}
