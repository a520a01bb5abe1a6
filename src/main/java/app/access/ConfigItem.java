package app.access;

/**
 * An item holding a text.
 */
public class ConfigItem {

    /**
     * Starts empty rather than null, so getText never returns null.
     */
    private String text = "";

    public String getText() {
        return this.text;
    }
}
