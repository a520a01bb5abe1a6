/*
 * Holds a version number, a settings list created once and never replaced, and a name that can be
 * set.
 */
package app.access;

public class AppConfig {

    public final static Integer VERSION = 19;
    // Members
    private final SettingsList settings;
    private String name;

    // Methods
    public AppConfig() {
        // Initialize
        this.settings = new SettingsList();
    }

    public SettingsList getSettings() {
        return this.settings;
    }

    public void setName(String n) {
        this.name = n;
    }

}
