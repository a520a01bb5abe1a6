/*
 * Text direction choices, four in all, each with a lowercase text id that fromValue resolves back
 * to its constant.
 */
package app.access;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum TextDirection {
    // Supplied text id (lowercase)
    LEFT_TO_RIGHT("ltr") ,
    RIGHT_TO_LEFT("rtl"),
    FROM_INTERFACE_LANGUAGE("interface-language"),
    FROM_TEXT("text");

    private String value;

    private static final Map<String,TextDirection> lookup = new HashMap<>();

    static {
        for (TextDirection d : EnumSet.allOf(TextDirection.class)) {
            lookup.put(d.getValue(), d);
        }
    }

    TextDirection(String text) {
        this.value = text;
    }

    /**
     * Resolves the id through the map filled at class load: "rtl" gives RIGHT_TO_LEFT, while null
     * or an unknown id gives null.
     */
    public static TextDirection fromValue(String id) {
        TextDirection result = null;
        if (null != id) result = lookup.get(id);
        return result;
    }

    public String getValue(){
        return this.value;
    }

}
