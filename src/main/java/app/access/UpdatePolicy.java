/*
 * Maps each download policy to its text key and back. A static table, filled once at class load
 * from every constant, lets fromValue find a policy by its exact, case-sensitive key, so
 * "automatic" gives AUTOMATIC.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * When downloads start: after asking, at once, or at once on Wi-Fi only.
 */
public enum UpdatePolicy {
    ALWAYS_PROMPT("always-prompt"),
    AUTOMATIC("automatic"),
    AUTOMATIC_IF_WIFI("automatic-if-wifi");

    private final String value;

    private static final Map<String,UpdatePolicy> lookup = new HashMap<>();

    static {
        for (UpdatePolicy p : EnumSet.allOf(UpdatePolicy.class)) {
            lookup.put(p.getValue(), p);
        }
    }

    UpdatePolicy(String value) {
        this.value = value;
    }

    public static UpdatePolicy fromValue(String value) {
        // An unknown key such as "Automatic" finds nothing in the table, so it gives null, just as
        // a null argument does.
        return null != value ? lookup.get(value) : null;
    }

    public String getValue() {
        return this.value;
    }
}
