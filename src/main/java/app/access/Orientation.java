/*
 * Screen orientations with text values; fromValue resolves a value through a map built once at
 * class load and returns null for null or unknown text.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum Orientation {

    PORTRAIT("portrait"),
    LANDSCAPE("landscape");

    private final String value;

    private static final Map<String, Orientation> lookup = new HashMap<>();

    static {
        for (Orientation d : EnumSet.allOf(Orientation.class)) {
            lookup.put(d.getValue(), d);
        }
    }

    Orientation(String id) {
        this.value = id;
    }

    public static Orientation fromValue(String id) {
        Orientation result = null;
        if (null != id) result = lookup.get(id);
        return result;
    }

    public String getValue(){
        return this.value;
    }
}
