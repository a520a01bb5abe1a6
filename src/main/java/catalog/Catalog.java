package catalog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named attributes whose values depend on the theme family.
 */
public class Catalog {

    private final String name;
    /**
     * The linked map keeps attributes in the order they were first added.
     */
    private final Map<String, CatalogAttribute> attributes = new LinkedHashMap<>();

    public Catalog(String name) {
        this.name = name;
    }

    /**
     * The attribute with the given name, or null.
     */
    public CatalogAttribute getAttribute(String name) {
        return this.attributes.get(name);
    }

    /**
     * The attribute with the given name, added when it is missing.
     */
    public CatalogAttribute addAttribute(String name) {
        // Returns the existing attribute when present, so values already set for other families
        // are kept.
        return this.attributes.computeIfAbsent(name, n -> new CatalogAttribute());
    }
}
