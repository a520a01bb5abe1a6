/*
 * Three alignments, each paired with the lowercase text value that getValue returns; the static
 * block also indexes the constants by that value.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Alignment {
    CENTER("center"), LEFT("left"), RIGHT("right");

    private String value;

    private static final Map<String,Alignment> lookup = new HashMap<>();

    static {
        for (Alignment alignment : EnumSet.allOf(Alignment.class)) {
            lookup.put(alignment.getValue(), alignment);
        }
    }

    private Alignment(String value){
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }

}
