package TelnoLor.Util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Extension of Hashtable allowing retrieval by position.
 * 
 *  
 */
public class IndexedHashtable extends Hashtable {

    /**
     * Returns the key at the given position in enumeration order.
     * 
     * Note that this is not intended to be an efficient implementation.
     */
    public Object keyAt(int i) {
        // Walks the enumeration i+1 steps, so the cost grows with i. An i past the end returns the
        // last key. A negative i or an empty table returns null. The order is Hashtable
        // enumeration order, which can change after puts.
        Enumeration keys = keys();
        int j = 0;
        Object key = null;
        while (j <= i && keys.hasMoreElements()) {
            key = keys.nextElement();
            ++j;
        }
        return key;
    }
}
