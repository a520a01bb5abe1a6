package app.config;

import app.access.AccessCodeManager;
import app.access.AnalyticsSettings;
import access.DisplayConfig;
import app.access.EntryList;
import app.access.ExpiryRule;
import app.access.LocaleList;
import app.access.RegexRuleList;
import access.SessionSettings;
import app.access.SettingEntry;
import app.access.Settings;
import app.access.SettingsList;
import app.access.SourceList;
import app.access.StyledCueList;
import app.access.TextDirection;
import app.access.TitleGroup;
import app.access.TitleGroupList;
import app.access.UpdatePolicy;
import app.access.UsageRecord;
import app.access.VisibleItemList;

import catalog.Catalog;
import catalog.CatalogAttribute;
import catalog.Resource;
import catalog.ResourceList;

import color.ColorSettings;

import content.DictionaryList;
import content.FontRules;

import dimension.Dimensions;

import language.Language;
import language.LanguageType;

import screen.ScreenConfig;

import style.BaseStyle;
import style.ItemStore;
import style.Style;

import util.ColorUtils;
import util.StringUtils;

/**
 * This class holds the configuration state of an app.
 */
public abstract class AppConfig {
    /**
     * Lazily created settings.
     */
    private Settings lazyPrefs;
    
    /**
     * User settings, including where the users database is located.
     */
    private AccessCodeManager userSettings;
    
    /**
     * Stored preferences such as the expiry and loading flags.
     */
    private Settings prefs;
    
    private SessionSettings sessionSettings;

    /**
     * Size-related configuration.
     */
    private Dimensions dimensionConfig;

    /**
     * Language state, including the current interface language code.
     */
    private LocaleList languageState;

    /**
     * The program type tag.
     */
    private String appTag;
    
    /**
     * The currently-configured dictionaries.
     */
    private DictionaryList dictionaryList;

    /**
     * The catalog used to resolve values.
     */
    private Catalog mainCatalog;

    /**
     * The known resources.
     */
    private ResourceList resourceList;

    private FontRules fontRules;

    private ColorSettings colorSettings;
    
    private UsageRecord cacheConfig;
    
    /**
     * The store of styles.
     */
    private ItemStore styleSheet;
    
    private RegexRuleList fontSet;

    /**
     * The settings of this program.
     */
    private SettingsList settingsStore;

    /**
     * Icon names.
     */
    private EntryList iconNames;

    private StyledCueList fontRegistry;

    /**
     * The list of languages.
     */
    private VisibleItemList languageRegistry;

    /**
     * The list of groups of button labels to be displayed for text input.
     */
    private TitleGroupList buttonRows;

    private AnalyticsSettings themeConfig;

    private String variant;

    /**
     * The name of the theme.
     */
    private String themeName = Resource.DEFAULT_THEME;

    private int columnWidth;

    /**
     * The current font size.
     */
    private int fontSize;

    private DisplayConfig displayConfig;

    private ExpiryRule pageConfig;
    
    /**
     * The audio sources of this app.
     */
    private SourceList audioSources;

    private ScreenConfig screenConfig;

    private long lastLaunch = 0L;

    public int getPanelWidth() {
        return 250;
    }

    /**
     * The current font size.
     *
     * @return The font size.
     */
    public int getFontSize() {
        return this.fontSize;
    }

    /**
     * Set the font size, kept between the minimum and maximum font sizes.
     *
     * @param size The requested font size.
     */
    public void setFontSize(final int size) {
        this.fontSize = size;

        if (size > getMaxFontSize()) {
            this.fontSize = getMaxFontSize();
        }

        if (this.fontSize < getMinFontSize()) {
            this.fontSize = getMinFontSize();
        }
    }

    public int getColumnWidth() {
        return this.columnWidth;
    }

    public ScreenConfig getScreenConfig() {
        return this.screenConfig;
    }
    
    /**
     * Add a disabled resource.
     *
     * @param name The name of the resource to add.
     */
    public void addResource(final String name) {
        addResourceEntry(name, false);
    }

    /**
     * Add a resource to the list.
     *
     * @param name The name of the resource to add.
     * @param enable Whether the resource is enabled.
     */
    public void addResourceEntry(final String name, final boolean enable) {
        final Resource r = new Resource(name);

        r.setEnabled(enable);
        this.resourceList.add(r);
    }
    
    /**
     * Sets up the default configuration objects and values.
     */
    protected void initDefaults() {
        this.mainCatalog = new Catalog("main");
        this.resourceList = new ResourceList();
        this.variant = "";
        this.userSettings = new AccessCodeManager();
        this.dimensionConfig = new Dimensions();
        this.pageConfig = new ExpiryRule();
        this.screenConfig = new ScreenConfig();
        this.fontSize = 17;
        this.columnWidth = 120;
        this.dictionaryList = new DictionaryList();
        this.fontRules = new FontRules();
        this.colorSettings = new ColorSettings();
        this.settingsStore = new SettingsList();
        this.sessionSettings = new SessionSettings();
        this.iconNames = new EntryList();
        this.iconNames.addEntry("launcher");
        this.iconNames.addEntry("notification");
        this.iconNames.addEntry("splash");
        this.iconNames.addEntry("ios-launcher");
        this.iconNames.addEntry("ios-splash");
        this.iconNames.addEntry("illustration");
        this.iconNames.addEntry("border");
        this.iconNames.addEntry("drawer");
        this.fontRegistry = null;
        this.cacheConfig = new UsageRecord();
        this.buttonRows = new TitleGroupList();
        this.themeConfig = new AnalyticsSettings();
        this.displayConfig = new DisplayConfig();
        this.audioSources = new SourceList();
        this.fontSet = null;
        this.styleSheet = new ItemStore();
        this.languageRegistry = new VisibleItemList();
        this.languageState = new LocaleList();
        this.prefs = new Settings();
    }

    /**
     * The stored launch timestamp.
     *
     * @return The timestamp.
     */
    public long getLastLaunch() {
        return this.lastLaunch;
    }

    public void setLastLaunch(final long lastLaunch) {
        this.lastLaunch = lastLaunch;
    }
    
    public ResourceList getEnabledResources() {
        final ResourceList l = new ResourceList();
        
        for (Resource r : this.resourceList) {
            if (r.isEnabled()) {
                l.add(r);
            }
        }

        return l;
    }

    /**
     * Check to see if a specific setting is enabled.
     *
     * @param settingName The setting name to look for.
     *
     * @return A boolean value.
     */
    public boolean hasSetting(final String settingName) {
        return (this.settingsStore.getFlag(settingName));
    }
    
    /**
     * Check to see if dictionaries have been configured.
     *
     * @return <code>true</code> if the dictionary list is not empty.
     */
    public boolean hasDictionaries() {
        return (!this.dictionaryList.isEmpty());
    }

    /**
     * Called with a catalog. Does nothing in the base class.
     */
    public void onCatalogLoaded(final Catalog mergedCatalog) {
        // Do nothing in the base class.
    }

    /**
     * Indicates whether the "grandroid-loaded" preference is set.
     *
     * @return A boolean value.
     */
    public boolean isGrandroidLoaded() {
        return (getPrefs().getBoolean("grandroid-loaded", false));
    }

    /**
     * Add a new interface language.
     *
     * @param code The language code.
     */
    public Language addLanguage(final String code) {
        final Language language = new Language(code);

        language.setType(LanguageType.INTERFACE);

        getLanguageRegistry().add(language);
        getLanguageState().addEntry("Language_" + code);
        
        return (language);
    }

    /**
     * Given a value, recursively try to resolve it through the main catalog until it is a
     * '#' value. Values that do not start with '#' are finally converted as colors.
     *
     * @param value A value string.
     *
     * @return The resolved value string.
     */
    public String resolveValue(final String value, final String familyName) {
        String resolved = value;

        if (StringUtils.isNotEmpty(resolved)) {
            if (!resolved.startsWith("#")) {

                final CatalogAttribute attr = getMainCatalog().getAttribute(resolved);

                if (attr != null) {
                    final String attributeValue = attr.getValue(familyName);

                    if (!attributeValue.startsWith("#")) {
                        if (attributeValue.equals(resolved)) {
                            resolved = attributeValue;
                        } else {
                            resolved = resolveValue(attributeValue, familyName);
                        }
                    } else {
                        resolved = attributeValue;
                    }
                }
            }

            if (!resolved.startsWith("#")) {
                resolved = ColorUtils.toHexColor(resolved);
            }
        }

        return (resolved);
    }
    
    /**
     * Put a setting into the settings list. Setting "input-buttons" also rebuilds the
     * button rows.
     *
     * @param settingName The setting name.
     * @param value The setting value.
     *
     * @return The new or updated setting item.
     */
    public SettingEntry putSetting(final String settingName, final String value) {
        if (settingName.equals("input-buttons")) {
            setInputButtons(value);
        }

        return (this.settingsStore.putSetting(settingName, value));
    }

    public void setAppTag(final String appTag) {
        this.appTag = appTag;
    }

    /**
     * Decrease the font size by one if it is above the minimum font size.
     */
    public void decreaseFontSize() {
        if (this.fontSize > getMinFontSize()) {
            this.fontSize--;
        }
    }

    /**
     * Increase the font size by one if it is below the maximum font size.
     */
    public void increaseFontSize() {
        if (this.fontSize < getMaxFontSize()) {
            this.fontSize++;
        }
    }

    /**
     * The current color settings.
     *
     * @return The color settings.
     */
    public ColorSettings getColorSettings() {
        return this.colorSettings;
    }

    public int getFallbackFontSize() {
        return 100;
    }

    /**
     * Returns the largest font size.
     *
     * @return The maximum size.
     */
    public abstract int getMaxFontSize();

    /**
     * Returns the smallest font size.
     *
     * @return The minimum size.
     */
    public abstract int getMinFontSize();

    /**
     * Return access to the program preferences.
     *
     * @return The preferences for this program.
     */
    public Settings getPrefs() {
        return this.prefs;
    }

    /**
     * Return access to the user settings.
     *
     * @return The set of user settings.
     */
    public AccessCodeManager getUserSettings() {
        return this.userSettings;
    }

    /**
     * Get the language state.
     *
     * @return The language state.
     */
    public LocaleList getLanguageState() {
        return this.languageState;
    }

    public DictionaryList getDictionaryList() {
        return this.dictionaryList;
    }

    public FontRules getFontRules() {
        return this.fontRules;
    }

    /**
     * Has the expiry message already been shown?
     *
     * @return The stored "expiry-shown" flag.
     */
    public boolean isExpiryShown() {
        return getPrefs().getBoolean("expiry-shown", false);
    }

    public void setExpiryShown(final boolean shown) {
        getPrefs().putBoolean("expiry-shown", shown);
    }

    public ExpiryRule getPageConfig() {
        return (this.pageConfig);
    }

    public EntryList getIconNames() {
        return this.iconNames;
    }

    /**
     * The list of languages.
     *
     * @return The language list.
     */
    public VisibleItemList getLanguageRegistry() {
        return this.languageRegistry;
    }

    public SourceList getAudioSources() {
        return this.audioSources;
    }

    public AnalyticsSettings getThemeConfig() {
        return this.themeConfig;
    }

    public SessionSettings getSessionSettings() {
        return this.sessionSettings;
    }

    /**
     * The general-purpose list of settings used for this program.
     *
     * @return The list of settings.
     */
    public SettingsList getSettingsStore() {
        return (this.settingsStore);
    }

    /**
     * The layout direction stored in the "app-layout-direction" setting.
     *
     * @return The layout direction.
     */
    public TextDirection getLayoutDirection() {
        return TextDirection.fromValue(getSettingsStore().getString("app-layout-direction"));
    }
    
     /**
     * Store the input button setting and rebuild the button rows from it.
     *
     * @param titleValues The button label sets.
     */
    public void setInputButtons(final String titleValues) {
        getSettingsStore().setString("input-buttons", titleValues);

        this.buttonRows.clear();
        
        final String[] lines = StringUtils.normalizeSeparators(titleValues.trim()).split("\n");

        for (String line : lines) {
            final String rowText = line.trim();
            if (rowText.length() > 0) {
                final TitleGroup row = this.buttonRows.addGroup();
                final String[] titles = rowText.split(" ");

                for (String title : titles) {
                    row.addTitle(title.trim());
                }
            }
        }
    }

    /**
     * Lazily created list.
     *
     * @return The list.
     */
    public StyledCueList getFontRegistry() {
        if (this.fontRegistry == null) {
            this.fontRegistry = new StyledCueList();
        }

        return (this.fontRegistry);
    }

    /**
     * Lazily created list.
     *
     * @return The list.
     */
    public RegexRuleList getFontSet() {
        if (this.fontSet == null) {
            this.fontSet = new RegexRuleList();
        }

        return (this.fontSet);
    }

    /**
     * The main catalog.
     *
     * @return The catalog.
     */
    public Catalog getMainCatalog() {
        return this.mainCatalog;
    }

    /**
     * The program type tag.
     *
     * @return The tag.
     */
    public String getAppTag() {
        return (this.appTag);
    }

    public String getVariant() {
        return this.variant;
    }

    public void setVariant(final String newVariant) {
        this.variant = newVariant;
    }

    /**
     * The list of known resources.
     *
     * @return The resource list.
     */
    public ResourceList getResourceList() {
        return this.resourceList;
    }

    /**
     * Build a style for the given name, copied from the stored style when there is one,
     * with its font family set from the current language.
     *
     * @param name The name of the style to be created.
     *
     * @return The new style.
     */
    public Style buildStyle(final String name) {
        final Style cachedStyle = getStyleSheet().getStyle(name);
        Style style;

        if (cachedStyle == null) {
            style = new Style(name);
        } else {
            style = new Style(cachedStyle);
        }

        final Language language = getCurrentLanguage();
        
        style.setValue("font-family", language != null ? language.getFontFamily() : "system");

        return style;
    }

    /**
     * Whether the theme is "Dark".
     *
     * @return true if the theme name is "Dark".
     */
    public boolean isDarkTheme() {
        final String themeName = getThemeName();
        
        if (StringUtils.isNotEmpty(themeName)) {
            return themeName.equals("Dark");
        } else {
            return false;
        }
    }

    /**
     * The name of the theme.
     *
     * @return The theme name.
     */
    public String getThemeName() {
        return this.themeName;
    }

    public void setThemeName(final String themeName) {
        this.themeName = themeName;
    }

    /**
     * Resolve an attribute of a named style using the current theme.
     *
     * @param styleName The name of the style.
     * @param key       The name of the attribute.
     *
     * @return The resolved value.
     */
    public String resolveStyleValue(final String styleName, final String key) {
        return (resolveStyleValue(styleName, key, getThemeName()));
    }

    /**
     * Resolve an attribute of a named style.
     *
     * @param styleName The name of the style.
     * @param key       The name of the attribute.
     * @param family    The theme family used for resolving.
     *
     * @return The resolved value.
     */
    public String resolveStyleValue(final String styleName, final String key,
        final String family) {
        return (resolveStyle(getStyleSheet().getStyle(styleName), key, family));
    }

    /**
     * Resolve an attribute of a style using the current theme.
     *
     * @param styleRecord The style.
     * @param key         The name of the attribute to be retrieved.
     *
     * @return The value of the attribute. This will be an empty string if the style is
     * <code>null</code>.
     */
    public String resolveStyle(final Style styleRecord, final String key) {
        return (resolveStyle(styleRecord, key, getThemeName()));
    }
    
    /**
     * Resolve an attribute of a style.
     *
     * @param style           The style.
     * @param key             The name of the attribute to be retrieved.
     * @param alternateFamily The theme family used for resolving.
     *
     * @return The value of the attribute. This will be an empty string if the style is
     * <code>null</code>.
     */
    public String resolveStyle(final Style style, final String key,
        final String alternateFamily) {
        return (style != null) ? resolveValue(style.getValue(key), alternateFamily) : "";
    }

    /**
     * Look up an attribute of a named style, unresolved.
     *
     * @param styleName The name of the style to be checked for.
     * @param key       The name of the attribute.
     *
     * @return The value of the attribute. This will be an empty String if there is no
     * such style.
     */
    public String lookupStyleValue(final String styleName, final String key) {
        String retValue = "";

        final BaseStyle s = getStyleSheet().getStyle(styleName);

        if (s != null) {
            retValue = s.getValue(key);
        }

        return retValue;
    }

    /**
     * Return the store of styles.
     *
     * @return The store.
     */
    public ItemStore getStyleSheet() {
        return this.styleSheet;
    }

    public UsageRecord getCacheConfig() {
        return (this.cacheConfig);
    }
    
    /**
     * The size configuration.
     *
     * @return The size information.
     */
    public Dimensions getSizeConfig() {
        return (this.dimensionConfig);
    }

    /**
     * Lazily created settings.
     *
     * @return The settings.
     */
    public Settings getLazyPrefs() {
        if (this.lazyPrefs == null) {
            this.lazyPrefs = new Settings();
        }

        return (this.lazyPrefs);
    }

    /**
     * Store the audio download mode in the "audio-download-mode" setting.
     *
     * @param mode The new mode.
     */
    public void setAudioDownloadMode(final UpdatePolicy mode) {
        getSettingsStore().setString("audio-download-mode", mode.getValue());
    }
    
    /**
     * The audio download mode stored in the "audio-download-mode" setting.
     *
     * @return The current update policy.
     */
    public UpdatePolicy getAudioDownloadMode() {
        final String key = getSettingsStore().getString("audio-download-mode");

        return (UpdatePolicy.fromValue(key));
    }

    /**
     * The language whose code is the current language state.
     *
     * @return The current language, or <code>null</code> if it is not registered.
     */
    public Language getCurrentLanguage() {
        final String code = getLanguageState().getDefaultLanguage();
        return (getLanguageRegistry().findByCode(code));
    }
}
