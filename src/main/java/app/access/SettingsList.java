package app.access;

import java.util.ArrayList;

import util.StringUtils;

/**
 * Named settings with text values, in insertion order.
 */
public class SettingsList extends ArrayList<SettingEntry> {

    /**
     * Exact, case-sensitive match; when names repeat, the first entry wins.
     */
    public SettingEntry findSetting(String name) {
        for (SettingEntry entry : this) {
            if (entry.getName().equals(name)) return entry;
        }
        return null;
    }

    /**
     * Updates the value of an existing setting, or adds the setting.
     */
    public SettingEntry putSetting(String name, String value) {
        // Keeps one entry per name, so a second put overwrites the value instead of adding an
        // entry.
        SettingEntry entry = this.findSetting(name);
        if (entry == null) {
            entry = new SettingEntry(name, value);
            this.add(entry);
        } else {
            entry.setValue(value);
        }
        return entry;
    }

    /**
     * Adds a setting with its default value; a setting already present keeps its value.
     */
    public SettingEntry addSetting(String name, String value) {
        // Looked up first so that an existing value, even a null one, is not replaced by the
        // default.
        final SettingEntry entry = this.findSetting(name);
        return entry != null ? entry : this.putSetting(name, value);
    }

    public void setString(String name, String value) {
        this.putSetting(name, value);
    }

    public void setBoolean(String name, boolean value) {
        this.putSetting(name, StringUtils.booleanToString(value));
    }

    /**
     * The value of the setting, or "" when it is missing.
     */
    public String getString(String name) {
        return this.getStringOrDefault(name, "");
    }

    public String getStringOrDefault(String name, String dflt) {
        final SettingEntry entry = this.findSetting(name);
        // A stored null falls back to dflt, the same as a missing entry.
        return entry != null && entry.getValue() != null ? entry.getValue() : dflt;
    }

    /**
     * True only when the setting is "true".
     */
    public boolean getFlag(String name) {
        // Case-sensitive, so "True" or "1" read as false.
        return this.getString(name).equals("true");
    }

    public int getInt(String name) {
        return this.getInt(name, 0);
    }

    /**
     * The default is given for a missing, empty or non-numeric value.
     */
    public int getInt(String name, int dflt) {
        // Trimmed first, so spaces around the number do not make it fall back to dflt.
        return StringUtils.toInt(this.getString(name).trim(), dflt);
    }
}
