package app.config;

/**
 * The configuration state of this app.
 */
public class MainAppConfig extends AppConfig {

    /**
     * Defaults are set here, before any settings file is loaded into this config.
     */
    public MainAppConfig() {
        this.initDefaults();
    }

    @Override
    public int getMaxFontSize() {
        return 30;
    }

    @Override
    public int getMinFontSize() {
        return 10;
    }
}
