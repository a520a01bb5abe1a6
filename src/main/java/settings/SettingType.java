package settings;

/**
 * How a setting is chosen: from a list, or by a check box.
 */
public enum SettingType {
    /**
     * Chosen from entries, whose stored form comes from entryValues.
     */
    LIST,
    CHECKBOX
}
