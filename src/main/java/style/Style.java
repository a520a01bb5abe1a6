/*
 * Adds a name, label, comment and enabled flag to the properties kept by BaseStyle. The name can
 * only be set through a constructor. The copy constructor copies every field and puts the other
 * style's properties into this style's own map, so setting a property on the copy leaves the
 * original unchanged.
 */
package style;

/**
 * A named style with a label and an enabled flag.
 */
public class Style extends BaseStyle {

    private String name;
    private String label = "";
    private String comment = "";
    private boolean enabled = true;

    public Style() {
        this("");
    }

    public Style(String name) {
        this.name = name;
    }

    /**
     * A copy of another style.
     */
    public Style(Style other) {
        // Delegating to Style(String) sets the name; the label, comment, flag and properties
        // follow.
        this(other.name);
        this.label = other.label;
        this.comment = other.comment;
        this.enabled = other.enabled;
        this.copyValues(other);
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
