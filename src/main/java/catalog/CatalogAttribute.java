package catalog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of an attribute, one for each theme family.
 */
public class CatalogAttribute {

    /**
     * Keeps the families in the order first set; setting a family again replaces its value in
     * place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setValue(String family, String value) {
        this.values.put(family, value);
    }

    /**
     * The value for the family, else the default theme's value, else "".
     */
    public String getValue(String family) {
        String value = this.values.get(family);
        // A family stored with a null value also falls back to the default theme.
        if (value == null) value = this.values.get(Resource.DEFAULT_THEME);
        return value != null ? value : "";
    }
}
