package common;

import settings.SettingDefinition;

/**
 * Told when a setting has changed and when the settings are left.
 */
public interface SettingListener {
    /**
     * ListDialog calls this after item.setValue, so item already holds the new value.
     */
    void onSettingChanged(SettingDefinition item);

    void onSettingsClosed();
}
