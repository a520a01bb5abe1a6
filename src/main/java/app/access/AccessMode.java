/*
 * Lists the access modes, each with a lowercase text id, and resolves an id back to its mode
 * through a map filled once when the enum loads.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AccessMode {
    // Supplied text id (lowercase)
    ANY_DEVICE("any"),
    RESTRICTED_DEVICES("restricted"),
    CODE_REQUIRED("code"),
    CALCULATOR("calc"),
    REGISTER("register");

    private final String value;

    private static final Map<String,AccessMode> lookup = new HashMap<>();

    static {
        for (AccessMode mode : EnumSet.allOf(AccessMode.class)) {
            lookup.put(mode.getValue(), mode);
        }
    }

    private AccessMode(String text) {
        this.value = text;
    }

    /**
     * Null or an unknown id returns null. The lookup is case-sensitive, so "code" gives
     * CODE_REQUIRED but "Code" gives null.
     */
    public static AccessMode fromValue(String id) {
        AccessMode result = null;
        if (null != id) result = lookup.get(id);
        return result;
    }

    public String getValue(){
        return this.value;
    }

}
