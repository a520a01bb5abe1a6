package settings;

import java.util.ArrayList;

/**
 * The settings that an app offers, in order.
 */
public class SettingsGroup extends ArrayList<SettingDefinition> {

    /**
     * Add a new setting of the given type.
     */
    public SettingDefinition addSetting(SettingType type) {
        final SettingDefinition setting = new SettingDefinition(type);
        // Appended last, so settings keep the order in which they are added.
        this.add(setting);
        return setting;
    }
}
