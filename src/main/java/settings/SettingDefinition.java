/*
 * A mutable description of one setting. The type is fixed at construction; category, title,
 * default value and both arrays start empty, so their getters never return null unless set to
 * null, while key and value stay null until set. The arrays are stored and returned as given,
 * without copying.
 */
package settings;

/**
 * A setting that an app offers: its category, title, key, default and, for a list, its
 * entries (titles) and their values.
 */
public class SettingDefinition {

    private final SettingType type;
    private String category = "";
    private String title = "";
    private String key;
    private String defaultValue = "";
    private boolean defaultChecked;
    /**
     * Entries are the titles shown and entryValues the values stored, matched by index; nothing
     * here checks that the two arrays have the same length.
     */
    private String[] entries = new String[0];
    private String[] entryValues = new String[0];
    /**
     * Separate from defaultValue; TimeDialog sets it to the picked "HH:mm" and then passes the
     * definition to its listener.
     */
    private String value;

    public SettingDefinition(SettingType type) {
        this.type = type;
    }

    public SettingType getType() {
        return this.type;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isDefaultChecked() {
        return this.defaultChecked;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }

    public String[] getEntries() {
        return this.entries;
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
    }

    public String[] getEntryValues() {
        return this.entryValues;
    }

    public void setEntryValues(String[] entryValues) {
        this.entryValues = entryValues;
    }

    /**
     * The value chosen for the setting, on its way to being stored.
     */
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
