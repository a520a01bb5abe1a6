/*
 * A list of named cue lists. addEntry appends without checking for an existing name; findEntry
 * scans in order and returns the first exact, case-sensitive name match, or null.
 */
package app.access;

import java.util.ArrayList;
import java.util.Iterator;

public class EntryList extends ArrayList<CueList> {

    public CueList addEntry(String n) {
        CueList result = new CueList(n);
        this.add(result);
        return result;
    }

    public CueList findEntry(String n){
        CueList result = null;
        Iterator<CueList> iter = this.iterator();
        while (iter.hasNext()) {
            CueList t = iter.next();
            if (t.getName().equals(n)) {
                result = t;
                break;
            }
        }
        return result;
    }

}
