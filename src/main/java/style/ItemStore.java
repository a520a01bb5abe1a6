package style;

import java.util.ArrayList;

/**
 * The store of named styles.
 */
public class ItemStore extends ArrayList<Style> {

    /**
     * The style with the given name, or null.
     */
    public Style getStyle(String name) {
        for (Style style : this) {
            // The match is exact and case-sensitive. The first style with that name wins.
            if (style.getName().equals(name)) return style;
        }
        return null;
    }

    /**
     * Add a style whose properties are written in the text, as "key: value;" declarations.
     */
    public Style addItem(String name, String label, String text, String comment) {
        final Style style = new Style(name);
        style.setLabel(label);
        style.setValues(text);
        style.setComment(comment);
        // No check is made for an existing name, so duplicate names are possible.
        this.add(style);
        return style;
    }

    public void removeItem(Style style) {
        // Style doesn't override equals, so this removes only this very object.
        this.remove(style);
    }

    public void removeItemByLabel(String label) {
        // Removes every style with the label, not just the first.
        this.removeIf(style -> style.getLabel().equals(label));
    }
}
