/*
 * Pairs a resource's fixed name with an enabled flag that callers can change.
 */
package catalog;

/**
 * A named resource that may be enabled.
 */
public class Resource {

    public static final String DEFAULT_THEME = "Normal";

    private final String name;
    /**
     * Starts false, so each new resource is disabled until setEnabled(true) is called.
     */
    private boolean enabled;

    public Resource(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
