/*
 * Two places the users database can be kept, each with a text value used in settings; fromValue
 * maps the value back, as AccessCodeManager does for users-database-path.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DatabaseLocation {

    APP_SPECIFIC("app-specific"),
    TOP_LEVEL("top-level");

    // Members
    private final String value;

    // Methods

    private static final Map<String,DatabaseLocation> lookup = new HashMap<>();

    static {
        for (DatabaseLocation location : EnumSet.allOf(DatabaseLocation.class)) {
            lookup.put(location.getValue(), location);
        }
    }

    private DatabaseLocation(String value){
        this.value = value;
    }

    /**
     * Returns null for null or unknown text, so the caller picks its own default.
     */
    public static DatabaseLocation fromValue(String value){
        DatabaseLocation result = null;
        if (null != value) result = lookup.get(value);
        return result;
    }

    public String getValue(){
        return this.value;
    }
}
