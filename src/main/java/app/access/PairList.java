package app.access;

import java.util.ArrayList;

/**
 * A list of pairs, in insertion order.
 */
public class PairList extends ArrayList<NameValuePair> {

    // Methods

    public NameValuePair addPair(String n){
        NameValuePair result = new NameValuePair();
        result.setName(n);
        this.add(result);
        return result;
    }

}
