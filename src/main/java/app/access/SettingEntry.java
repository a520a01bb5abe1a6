/*
 * Holds one setting: a name fixed at construction and a text value, which SettingsList.putSetting
 * replaces in place when the same name is put again.
 */
package app.access;

/**
 * A named setting and its text value.
 */
public class SettingEntry {

    private final String name;
    private String value;

    public SettingEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
