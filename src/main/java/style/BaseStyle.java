package style;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Style properties by name.
 */
public class BaseStyle {

    /**
     * Keeps the order in which keys were first set. Setting a key again keeps its place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * The value of the property, or "" when it is not set.
     */
    public String getValue(String key) {
        final String value = this.values.get(key);
        return value != null ? value : "";
    }

    public void setValue(String key, String value) {
        this.values.put(key, value);
    }

    /**
     * Set the properties written in a text such as "color: #fff; font-size: 120%".
     */
    public void setValues(String text) {
        // Empty text, or a declaration without a colon or without a name, sets nothing.
        for (String declaration : text.split(";")) {
            final int colon = declaration.indexOf(':');
            if (colon > 0)
                this.setValue(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
        }
    }

    protected void copyValues(BaseStyle other) {
        // The other style's values overwrite keys that are already here.
        this.values.putAll(other.values);
    }
}
