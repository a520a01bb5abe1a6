/*
 * Reminder policies with hyphenated text values; fromValue maps the text back through a map built
 * once at class load.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ReminderPolicy {
    EVERY_TIME("every-time"),
    NEVER_AGAIN("never-again"),
    AFTER_DAYS("after-days");

    // Members
    private final String value;

    // Methods

    private static final Map<String,ReminderPolicy> lookup = new HashMap<>();

    static {
        for (ReminderPolicy p : EnumSet.allOf(ReminderPolicy.class)) {
            lookup.put(p.getValue(), p);
        }
    }

    private ReminderPolicy(String value){
        this.value = value;
    }

    /**
     * Null or unknown text returns null; the match is exact, so "Every-Time" with capitals also
     * returns null.
     */
    public static ReminderPolicy fromValue(String value){
        ReminderPolicy result = null;
        if (null != value) result = lookup.get(value);
        return result;
    }

    public String getValue(){
        return this.value;
    }

}
