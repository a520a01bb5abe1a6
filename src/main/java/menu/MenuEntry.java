package menu;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import app.access.CueList;
import app.access.Translations;

/**
 * An entry of the drawer's menu: its kind, and its label, link and page id in each language,
 * with an optional icon in one or more sizes.
 */
public class MenuEntry {

    public enum Type {
        LINK("link"),
        APP_RATING("app-rating"),
        FACEBOOK("facebook");

        /**
         * Filled in the static block, which runs after all constants exist.
         */
        private static final Map<String, Type> lookup = new HashMap<>();

        static {
            for (Type type : EnumSet.allOf(Type.class)) {
                // The keys are the written values, such as "app-rating", not the constant names.
                lookup.put(type.value, type);
            }
        }

        private final String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Returns LINK for null or unknown values.
         */
        public static Type fromValue(String value) {
            // The match is exact and case-sensitive, so "Link" becomes LINK only through the
            // fallback.
            final Type type = value != null ? lookup.get(value) : null;
            // A type missing from this enum silently becomes LINK rather than an error.
            return type != null ? type : LINK;
        }
    }

    /**
     * LINK until it is set, which matches the fallback of fromValue.
     */
    private Type type = Type.LINK;
    private final Translations labels = new Translations();
    private final Translations links = new Translations();
    private final Translations pageIds = new Translations();
    private final CueList icon = new CueList("icon");

    public Type getType() {
        return this.type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * This returns the live object, so changes made through it change this entry.
     */
    public Translations getLabels() {
        return this.labels;
    }

    public Translations getLinks() {
        return this.links;
    }

    public Translations getPageIds() {
        return this.pageIds;
    }

    public String getLabel(String language) {
        return this.labels.getValueOrDefault(language);
    }

    public String getLink(String language) {
        return this.links.getValueOrDefault(language);
    }

    public String getPageId(String language) {
        return this.pageIds.getValueOrDefault(language);
    }

    public boolean hasIcon() {
        // True once the icon list holds at least one image.
        return !this.icon.isEmpty();
    }

    /**
     * The icon's images; their text is an asset path.
     */
    public CueList getIcon() {
        return this.icon;
    }
}
