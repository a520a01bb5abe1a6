package app.access;

import java.util.ArrayList;

/**
 * A list of pairs, in insertion order.
 */
public class NamedValueList extends ArrayList<NamedValue> {

    // Methods

    public NamedValue addPair(String n){
        // Always appends, even when a pair of that name exists, and the value starts null.
        NamedValue result = new NamedValue();
        result.setName(n);
        this.add(result);
        return result;
    }

    /**
     * The first pair whose name equals n, ignoring case, or null.
     */
    public NamedValue findRecord(String n){
        for (NamedValue pair : this) {
            // Pairs with a null name never match, and a null n matches nothing.
            if (pair.getName() != null && pair.getName().equalsIgnoreCase(n)) return pair;
        }
        return null;
    }

}
