package app.config;

import app.access.BundleType;
import app.access.ConfigItem;
import app.access.ContentType2;
import app.access.DatabaseLocation;
import app.access.DeviceRecord;
import app.access.DeviceRegistry;
import app.access.FileEntry;
import app.access.LanguageInfo;
import app.access.PageMessages;
import app.access.SettingsList;
import app.access.ShareMessage;
import app.access.StorageMode;
import app.access.SyncSettings;
import app.access.TextDirection;
import app.access.Translations;
import app.access.UpdatePolicy;

import gesture.GestureSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import language.Language;

import settings.SettingDefinition;
import settings.SettingType;
import settings.SettingsGroup;

import util.StringUtils;

public abstract class ConfigBase {

    // Release name-related items for this application.
    private String packageName = "";
    private String mainTitle = "";
    private String appTitle = "";
    private String appSlogan = "";
    private String flavor = "";
    private String versionName;
    private String buildVersion;
    private String programVersion;
    private String installType = "";
    private String shareText = "";
    private String privacyUrl = "";
    private String supportContact = "";

    private boolean premium = false;
    private boolean restricted = false;
    private boolean available;
    private boolean beta = false;
    private boolean cacheEnabled;
    private boolean showAds;
    private boolean nightMode;
    
    private int sessionCount = 1;
    private int lineSpacing;
    private int lineLimit;
    
    private StorageMode storagePolicy;
    private BundleType dataLocation;

    private List<String> extraFiles;
    private SettingsGroup settingsGroup;
    private final LanguageInfo dataManager;

    /**
     * The translated names of the app.
     */
    private Translations localizedNames = new Translations();

    /**
     * Lazily created sync settings.
     */
    private SyncSettings syncSettings;

    private final ShareMessage colorPaletteData;

    private final PageMessages pageMessages;

    /**
     * Holds the text expanded by getExpandedTitle().
     */
    private final ConfigItem preferenceCatalog;

    private final DeviceRegistry deviceRegistry;

    private final GestureSettings gestureSettings;

    /**
     * Constructor
     */
    public ConfigBase() {
        packageName = "";
        mainTitle = "";
        appTitle = "";
        appSlogan = "";
        flavor = "";
        setVersionName("1.0");
        extraFiles = null;
        settingsGroup = null;
        localizedNames = new Translations();
        premium = false;
        installType = "";
        syncSettings = null;
        colorPaletteData = new ShareMessage();
        available = true;
        shareText = "";
        privacyUrl = "";
        beta = false;
        lineSpacing = 1;
        
        setProgramVersion("1.0");
        
        cacheEnabled = true;
        showAds = true;
        nightMode = false;
        
        setLineLimit(16);
        
        storagePolicy = StorageMode.PREFER_EXTERNAL;
        dataLocation = BundleType.DEDICATED;
        
        dataManager = new LanguageInfo();
        
        deviceRegistry = new DeviceRegistry();
        gestureSettings = new GestureSettings();
        preferenceCatalog = new ConfigItem();
        
        pageMessages = new PageMessages();
    }
    
    public abstract AppConfig getAppConfig();
    
    /**
     * The default image folder.
     *
     * @return A string.
     */
    public static String getIllustrationsDir() {
        return ("illustrations");
    }
    
    /**
     * Map an ABI string to the form used in APK file names.
     *
     * @param sourceAbi The ABI string.
     *
     * @return The mapped ABI string.
     */
    private String normalizeAbi(String sourceAbi) {
        if (sourceAbi.equals("armeabi-v7a")) {
            sourceAbi = "";
        } else if (sourceAbi.equals("")) {
            sourceAbi = "";
        }

        return (sourceAbi);
    }
    
    /**
     * Build the APK file name from the flavor (or the default file name), the version name
     * when caching is enabled, and the ABI suffix if one is given.
     *
     * @param suffix The ABI string; may be empty.
     *
     * @return A String containing the name for the APK file, always ending in ".apk".
     */
    public String buildApkName(final String suffix) {
        String retStr = this.getFlavor();
        
        if (StringUtils.isEmpty(retStr)) {
            retStr = buildFileName("apk");
        }

        if (this.isCacheEnabled()) {
            retStr = StringUtils.removeExtension(retStr) + "-" + this.getVersionName() + ".apk";
        }

        if (StringUtils.isNotEmpty(suffix)) {
            final String abiString = this.normalizeAbi(suffix);
            retStr = StringUtils.removeExtension(retStr) + "-" + abiString + ".apk";
        }
        
        //
        // Make sure this is never returned without the apk extension.
        //
        if (!StringUtils.getExtension(retStr).equalsIgnoreCase("apk")) {
            retStr += ".apk";
        }

        return retStr;
    }
    
    /**
     * Get the settings group of this app, creating and populating it on first use.
     *
     * @return The settings group.
     */
    public SettingsGroup getSettingsGroup() {
        if (this.settingsGroup == null) {
            this.settingsGroup = new SettingsGroup();

            populateSettings(this.settingsGroup);
        }

        return this.settingsGroup;
    }

    /**
     * The path in "users" at which the database will be found.
     *
     * @return A user path; empty for the top level.
     */
    public String getUserRoot() {
        DatabaseLocation root = this.getAppConfig().getUserSettings().getUsersDatabaseLocation();
        String dbRoot = "";

        switch (root) {
        case TOP_LEVEL:
            break;

        default:
            dbRoot = "" + this.getPackageName().replace('.', '-') + "/users/";
            break;
        }

        return (dbRoot);
    }

    /**
     * Resolve a variable name to its value.
     *
     * @param name The name of the variable.
     *
     * @return The value, or an empty string if the name is not recognized.
     */
    protected String resolveVariable(final String name) {
        String newString = "";

        switch (name) {
        default:
            break;

        case "app-name":
            newString = getDefaultName();
            break;

        case "program-type":
            newString = getAppConfig().getAppTag();
            break;

        case "program-version":
            newString = programVersion;
            break;

        case "version-name":
            newString = getVersionName();
            break;
        }

        return (newString);
    }

    /**
     * @return The version name.
     */
    public String getVersionName() {
        return versionName;
    }

    public GestureSettings getGestureSettings() {
        return this.gestureSettings;
    }

    /**
     * Checks to see if a package name has been defined.
     *
     * @return A boolean value indicating whether the package name field is defined.
     */
    public boolean hasPackageName() {
        return (StringUtils.isNotEmpty(this.packageName));
    }

    /**
     * Check to see whether there are any settings associated with this app.
     *
     * @return A boolean value.
     */
    public boolean hasSettingsGroup() {
        return (!this.getSettingsGroup().isEmpty());
    }
    
    /**
     * Fill in the settings group when it is first created.
     */
    protected abstract void populateSettings(SettingsGroup group);
    
    public boolean isPremium() {
        return premium;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Whether caching is enabled. When set, the version name is added to the APK name.
     *
     * @return <code>true</code> if caching is enabled.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    /**
     * Expand the variables in a template.
     *
     * @param template The template.
     *
     * @return The expanded template.
     */
    protected String expandTemplate(final String template) {
        return (this.expandVariables(template));
    }

    /**
     * Given an input string, replace each match of the variable pattern with the value
     * resolved from its first group.
     *
     * @param value The input value to use.
     *
     * @return The expanded value.
     */
    public String expandVariables(final String value) {
        final Pattern p = Pattern.compile("%([a-z-]+)%");
        final Matcher m = p.matcher(value);
        final StringBuffer sb = new StringBuffer(value.length());

        while (m.find()) {
            final String name = m.group(1);
            final String result = this.resolveVariable(name);

            m.appendReplacement(sb, Matcher.quoteReplacement(result));
        }

        m.appendTail(sb);

        return sb.toString();
    }
    
    public void setFlavor(final String flavor) {
        this.flavor = flavor;
    }

    /**
     * Set the data location for the app.
     *
     * @param dataLocation The new data location.
     */
    public void setDataLocation(final BundleType dataLocation) {
        this.dataLocation = dataLocation;
    }
    
    public void setShareText(final String shareText) {
        this.shareText = shareText;
    }

    public String getShareText() {
        return this.shareText;
    }

    public void setPrivacyUrl(final String privacyPolicyUrl) {
        this.privacyUrl = privacyPolicyUrl;
    }

    public void setBeta(final boolean beta) {
        this.beta = beta;
    }

    public void setAvailable(final boolean available) {
        this.available = available;
    }
    
    public void setInstallType(final String installType) {
       this.installType = installType;
   }
 
   public void setStoragePolicy(final StorageMode storagePolicy) {
       this.storagePolicy = storagePolicy;
   }

   public void setLineSpacing(final int lineSpacing) {
       this.lineSpacing = lineSpacing;
   }

    /**
     * Set the contact to be used for support requests.
     *
     * @param supportContact The new contact.
     */
    public void setSupportContact(final String supportContact) {
        this.supportContact = supportContact;
    }

    public void setProgramVersion(final String programVersion) {
        this.programVersion = programVersion;
    }
    
    public void setLineLimit(final int lineLimit) {
        this.lineLimit = Math.max(lineLimit, 16);
    }
    
    /**
     * Add the layout direction setting, if it is enabled in the definition list.
     *
     * @param appConfigGroup The group to add the setting to.
     * @param defs           The setting definitions.
     */
    protected void addLayoutDirectionSetting(final SettingsGroup appConfigGroup, final SettingsList defs) {
        if (defs.getFlag("settings-app-layout-direction")) {
            final SettingDefinition sd = appConfigGroup.addSetting(SettingType.LIST);

            sd.setCategory("Settings_Category_Interface");
            sd.setTitle("Settings_Layout_Direction");
            sd.setKey("app-layout-direction");
            sd.setDefaultValue(defs.getString("app-layout-direction"));

            final String layoutValues[] = {
                TextDirection.LEFT_TO_RIGHT.getValue(),
                TextDirection.RIGHT_TO_LEFT.getValue(),
                TextDirection.FROM_INTERFACE_LANGUAGE.getValue(),
                TextDirection.FROM_TEXT.getValue(),
            };

            final String layoutTitles[] = {
                "Settings_Layout_Direction_LTR",
                "Settings_Layout_Direction_RTL",
                "Settings_Layout_Direction_Interface_Language",
                "Settings_Layout_Direction_Text",
            };

            sd.setEntries(layoutTitles);
            sd.setEntryValues(layoutValues);
        }
    }
    
    /**
     * Set the night mode flag.
     *
     * @param nightMode A boolean value.
     */
    public void setNightMode(final boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Add the audio access setting, if it is enabled in the definition list and the audio
     * sources offer both streaming and downloading.
     *
     * @param group The group to add the setting to, if it is requested.
     * @param defs  The setting definitions.
     */
    protected void addAudioAccessSetting(final SettingsGroup group, final SettingsList defs) {
        if (defs.getFlag("settings-audio-access-method")) {
            if (this.getAppConfig().getAudioSources().hasStreamAndDownload()) {
                final SettingDefinition sd = group.addSetting(SettingType.LIST);

                sd.setCategory("Settings_Category_Audio");
                sd.setTitle("Settings_Audio_Access_Method");
                sd.setKey("audio-access-method");
                sd.setDefaultValue(defs.getString("audio-access-method"));

                final String accessValues[] = {ContentType2.STREAM.getValue(), ContentType2.DOWNLOAD.getValue()};
                final String accessTitles[] = {"Settings_Audio_Access_Method_Stream", "Settings_Audio_Access_Method_Download"};

                sd.setEntries(accessTitles);
                sd.setEntryValues(accessValues);
            }
        }
    }
    
    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }
    
    /**
     * Add the audio download mode setting, if it is enabled in the definition list and the
     * audio sources offer downloads.
     *
     * @param group The group to add the setting to, if it is requested.
     * @param defs  The setting definitions.
     */
    protected void addAudioDownloadSetting(final SettingsGroup group, final SettingsList defs) {
        if (defs.getFlag("settings-audio-download-mode")) {
            if (this.getAppConfig().getAudioSources().hasDownloadable()) {
                final SettingDefinition sd = group.addSetting(SettingType.LIST);

                sd.setCategory("Settings_Category_Audio");
                sd.setTitle("Settings_Audio_Download_Mode");
                sd.setKey("audio-download-mode");
                sd.setDefaultValue(UpdatePolicy.ALWAYS_PROMPT.getValue());

                final String modeValues[] = {
                    UpdatePolicy.ALWAYS_PROMPT.getValue(),
                    UpdatePolicy.AUTOMATIC.getValue(),
                    UpdatePolicy.AUTOMATIC_IF_WIFI.getValue(),
                };

                final String modeTitles[] = {
                    "Settings_Audio_Download_Prompt",
                    "Settings_Audio_Download_Automatic",
                    "Settings_Audio_Download_Automatic_Wifi",
                };

                sd.setEntries(modeTitles);
                sd.setEntryValues(modeValues);
            }
        }
    }
    
    public void setBuildVersion(final String buildVersion) {
        this.buildVersion = buildVersion;
    }

    /**
     * Add the interface language setting, if it is enabled in the definition list and more
     * than one language is visible.
     *
     * @param group The group to add the setting to, if it is requested.
     * @param defs  The setting definitions.
     */
    protected void addLanguageSetting(final SettingsGroup group, final SettingsList defs) {
        final int languageCount = this.getAppConfig().getLanguageRegistry().countVisible();

        if (defs.getFlag("settings-interface-language") && languageCount > 1) {

            final SettingDefinition sd = group.addSetting(SettingType.LIST);

            sd.setCategory("Settings_Category_Interface");
            sd.setTitle("Settings_Interface_Language");
            sd.setKey("interface-language");
            sd.setDefaultValue(this.getAppConfig().getLanguageState().getDefaultLanguage());

            final String titleValues[] = new String[languageCount];
            final String entryValues[] = new String[languageCount];
            int pos = 0;

            for (Language t : this.getAppConfig().getLanguageRegistry()) {
                if (t.isVisible()) {
                    titleValues[pos] = "Language_" + t.getCode();
                    entryValues[pos] = t.getCode();
                    pos++;
                }
            }

            sd.setEntries(titleValues);
            sd.setEntryValues(entryValues);
        }
    }
    
    public void setAppTitle(final String appTitle) {
        this.appTitle = appTitle;
    }
    
    /**
     * Add the keep screen on setting, if it is enabled in the definition list.
     *
     * @param group The group to add the setting to.
     * @param defs  The setting definitions.
     */
    protected void addKeepScreenOnSetting(final SettingsGroup group, final SettingsList defs) {
        if (defs.getFlag("settings-keep-screen-on")) {
            final SettingDefinition sd = group.addSetting(SettingType.CHECKBOX);

            sd.setCategory("Settings_Category_Interface");
            sd.setTitle("Settings_Keep_Screen_On");
            sd.setKey("keep-screen-on");
            sd.setDefaultChecked(false);
        }
    }
    
    public void setAppSlogan(final String appSlogan) {
        this.appSlogan = appSlogan;

    }
    
    public void setMainTitle(final String mainTitle) {
        this.mainTitle = mainTitle;
    }

    /**
     * @return The item holding the text expanded by getExpandedTitle().
     */
    public ConfigItem getPreferenceCatalog() {
        return this.preferenceCatalog;
    }

    public void setSessionCount(final int sessionCount) {
        this.sessionCount = sessionCount;
    }

    /**
     * The text of the preference catalog with its variables expanded.
     *
     * @return The expanded text.
     */
    public String getExpandedTitle() {
        return (this.expandTemplate(this.getPreferenceCatalog().getText()));
    }

    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }
    
    /**
     * The flavor of this program.
     *
     * @return A string.
     */
    public String getFlavor() {
        return (this.flavor);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    /**
     * @return The "default" translated name, or an empty string if there are no names.
     */
    public String getDefaultName() {
        String name;

        if (this.localizedNames.isEmpty()) {
            name = "";
        } else {
            name = this.localizedNames.getValue("default");
        }
        return name;
    }

    /**
     * The translated names of the app.
     *
     * @return The names.
     */
    public Translations getLocalizedNames() {
        return localizedNames;
    }
    
    public DeviceRegistry getDeviceRegistry() {
        return (this.deviceRegistry);
    }
    
    /**
     * Find the audio source entry named by the record.
     *
     * @param record The record; may be <code>null</code>.
     *
     * @return The matching entry, or <code>null</code> if the record is <code>null</code>.
     */
    public FileEntry findAudioSource(final DeviceRecord record) {
        return (record != null) ? this.getAppConfig().getAudioSources().findByName(
            record.getExtra()) : null;
    }
    /**
     * Generate a file name for the program from the default name, the package name, or
     * "app", in that order.
     *
     * @param extension A file type, such as "apk".
     *
     * @return The file name, ending with the given extension.
     */
    public String buildFileName(final String extension) {
        String safeName = "";

        String name = this.getDefaultName();

        if (!StringUtils.isBlank(name)) {
            safeName = name.replace(" ", "_").replace("_-_", "_");
            safeName = StringUtils.normalize(safeName);
        } else if (this.hasPackageName()) {
            safeName = this.getPackageName();
        } else {
            safeName = "app";
        }

        // Now we check to make sure it ends with the correct extension.
        String retStr = "";

        if (!StringUtils.getExtension(safeName).equalsIgnoreCase(extension)) {
            retStr = safeName + "." + extension;
        } else {
            retStr = safeName;
        }

        return retStr;
    }
    
    /**
     * Builds the file provider authority for a package name.
     *
     * @return The name.
     */
    public String buildAuthority(final String packageName) {
        return packageName + ".file.provider";
    }
    
    /**
     * A lazily created, modifiable list of strings.
     *
     * @return The list.
     */
    public List<String> getSupportedTypes() {
        if (this.extraFiles == null) {
            this.extraFiles = new ArrayList<>();
        }

        return this.extraFiles;
    }
    
    public String getPackageName() {
        return packageName;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public SyncSettings getSyncSettings() {
        if (syncSettings == null) {
            syncSettings = new SyncSettings();
        }
        return syncSettings;
    }

    public LanguageInfo getDataManager() {
        return (this.dataManager);
    }

    /**
     * Gets the installation type of the program.
     *
     * @return The install type.
     */
    public String getInstallType() {
        return (this.installType);
    }

    public ShareMessage getColorPalette() {
        return (this.colorPaletteData);
    }

    public PageMessages getPageMessages() {
        return (this.pageMessages);
    }

    /**
     * The default name for the main APK.
     *
     * @return The name.
     */
    public String getApkName() {
        return (this.buildApkName(""));
    }
}
