/*
 * Keeps the state of an access feature: the current AccessMode, a settings list with defaults,
 * device and code values, and a style registry whose items follow the mode. The ENTRIES table
 * pairs each style item with a two-character mode mask. refreshConfig adds or removes registry
 * items so that only those matching the current mode remain, and setMode reruns it after every
 * change. getCode draws a random four-digit code on first use and keeps it until setCode replaces
 * it. The constructor must build the members before writing default settings, because every
 * setting call goes through the list that initialize creates.
 */
package app.access;

import java.security.SecureRandom;

import cache.ResourceCache;
import util.StringUtils;
import style.Style;
import style.ItemStore;

public class AccessCodeManager {

    // Not all items are visible in every mode.  Here are the items which are
    // included for each mode, where:
    //			C: mode "Code Required"
    // 			R: mode "Register"
    // If there is no mode, the item will not be added under any of the modes
    private static final String[][] ENTRIES = {

            // Message body for User Access
            {"C-", "body.user-access", "Body for User Access", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},

            // Message body for Add User
            {"CR", "body.user-add", "Body for Add User", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},

            // Message body for User Registered
            {"-R", "body.user-registered", "Body for User Registered", "font-family: sans-serif; margin-left: 5%; margin-right: 5%;"},

            // Message body for Users List
            {"C-", "body.user-list", "Body for Users List", "font-family: sans-serif;"},

            // Image block
            {"CR", "div.image-block", "Image block", "text-align: center;"},

            // Top image
            {"CR", "img.top-image", "Top image", "margin-left: auto; margin-right: auto; margin-bottom: 10px; width: 50%;"},

            // Title
            {"CR", "div.title", "Title", "padding-top: 0.4em; padding-bottom: 0.9em; font-size: 120%; font-weight: bold; text-align: center;"},

            // Message (top)
            {"CR", "div.message-top", "Message (top)", "padding-top: 0.0em; padding-bottom: 0.0em;"},

            // Message (bottom)
            {"CR", "div.message-bottom", "Message (bottom)", "padding-top: 0.9em; padding-bottom: 0.2em;"},

            // Line with Text
            {"CR", "div.text-line", "Line with text", "padding-top: 0.4em;"},

            // Blank Line
            {"CR", "div.blank-line", "Blank line", "padding-top: 0;"},

            // Device ID
            {"C-", "span.device-id", "Device ID", "font-size: 120%; font-weight: bold;"},

            // Access Code
            {"C-", "span.access-code", "Access Code", "font-size: 130%; font-weight: bold;"},

            // Input Form
            {"CR", "div.input-form", "Input Form", "padding-top: 0; padding-bottom: 20em;"},

            // User Detail Title
            {"CR", "div.user-detail-title", "User Detail Title", "font-weight: bold; padding-top: 1em; padding-bottom: 0.2em;"},

            // User Detail Description
            {"CR", "div.user-detail-description", "User Detail Description", "padding-top: 0em; padding-bottom: 0.3em; font-size: 90%;"},

            // User Detail Input
            {"CR", "input.user-detail-input", "User Detail Input", "width: 100%; " +
                    "padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; " +
                    "border:none; border-bottom: 2px solid #D0D0D0;"},

            // User Detail Input Focus
            {"CR", "input.user-detail-input:focus", "User Detail Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},

            // User Detail List
            {"CR", "select.user-detail-list", "User Detail List", "width: 100%; " +
                    "padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; " +
                    "border:none; border-bottom: 2px solid #D0D0D0;"},

            // User Detail List Focus
            {"CR", "select.user-detail-list:focus", "User Detail List Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},

            // Input Field Span
            {"CR", "span.input-field", "Input Field Span", "display: block; overflow: hidden;"},

            // Device ID Input
            {"C-", "#input-device-id", "Device ID Input", "width: 90%; " +
                    "padding-top: 0.5em; padding-bottom: 0.5em; padding-left: 0.5em; padding-right: 0.5em; font-size: 120%; " +
                    "border:none; border-bottom: 2px solid #D0D0D0;"},

            // Device ID Input Focus
            {"C-", "#input-device-id:focus", "Device ID Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},

            // Access Code Input
            {"C-", "#input-access-code", "Access Code Input", "width: 90%; margin-top: 0.3em; font-size: 140%; " +
                    "padding-left: 0.5em; padding-right: 0.5em; border:none; border-bottom: 2px solid #D0D0D0;"},

            // Access Code Input Focus
            {"C-", "#input-access-code:focus", "Access Code Input Focus", "outline: none; border-bottom: 2px solid #404040; background-color: white;"},

            // Button Block (Center)
            {"-R", "div.button-block-center", "Button block (center)", "margin-top: 1em; text-align: center;"},

            // Submit Button
            {"CR", "#submit-button", "Submit button", "margin-top: 1.2em; margin-left: 0.3em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"},

            // Submit Button (focused)
            {"CR", "#submit-button:focus", "Submit button (focused)", "outline: 0;"},

            // Skip Button
            {"-R", "#skip-button", "Skip button", "margin-top: 1.2em; margin-left: 0.3em; color: #000; background-color: #eee; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"},

            // Skip Button (focused)
            {"-R", "#skip-button:focus", "Skip button (focused)", "outline: 0;"},

            // Start Button
            {"-R", "#start-button", "Start button", "margin-top: 2em; color: #fff; background-color: PrimaryColor; height: 36px; line-height: 36px; text-align: center; vertical-align: middle; letter-spacing: .5px; border: none; border-radius: 2px; text-transform: uppercase;"},

            // Button (one on a line)
            {"CR", ".button1", "Button (one on line)", "width: 90%;"},

            // Button (two on a line)
            {"-R", ".button2", "Button (two on line)", "width: 45%;"},

            // Users List Block
            {"C-", "div.user-block", "Users List Block", "background-color: AnnotationItemBackgroundColor; " +
                    "box-shadow: 0 1px 2px rgba(0,0,0,0.2); border-radius: 2px; border-bottom: 1px hidden #fff; " +
                    "margin: 0 0 10px 0; padding-top: 8px; padding-bottom: 8px; padding-left: 8px; padding-right: 8px"},

            // Users List Date
            {"C-", "div.user-date", "Users List Date", "width: 100%; text-align: right; " +
                    "font-weight:normal; font-size: 90%; color: gray; margin-top: 0.5em; padding-right: 12px;"},

            // Application Version
            {"C-", "div.app-version", "App Version", "text-align: center; font-weight:normal; font-size: 90%; color: gray; margin-top: 2em;"},
    };

    /**
     * One generator shared by every instance; generateCode draws from it.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    // Members
    private AccessMode mode;
    private NamedValueList info;
    private String deviceId;
    private String accessCode;
    /**
     * Holds the defaults written in the constructor, which getAccessCodeLength and getCalcCode
     * read back; users-database-path is also read here but gets no default in this class.
     */
    private SettingsList settings;
    private LocaleList records;

    /**
     * Style items kept in step with the mode by refreshConfig. An item already present is left as
     * it is, so edits to it survive any mode change that still includes it.
     */
    private ItemStore registry;
    private ResourceCache lookup;

    /**
     * The code handed out by getCode; null or empty text means there is none yet, so the next
     * getCode call generates one.
     */
    private String code;
    private String displayCode;

    // Methods

    public AccessCodeManager() {

        // Initialize the members
        this.initialize();

        // Add default settings
        settings.addSetting("access-code-length", Integer.toString(8));
        settings.addSetting("access-code-algorithm", "C");
        settings.setBoolean("require-internet", false);
        // With the length default above, getAccessCodeLength returns 8 until the setting changes;
        // calc-code starts empty, so getCalcCode returns an empty string.
        settings.addSetting("calc-code", "");

        // Refresh
        this.refreshConfig();
    }

    /**
     * Creates every member the constructor relies on, so it must run before any setting is added,
     * or settings would still be null. The mode starts as ANY_DEVICE, which matches no mask, so
     * the constructor's first refreshConfig adds nothing.
     */
    private void initialize(){
        this.mode = AccessMode.ANY_DEVICE;
        this.info = new NamedValueList();
        this.settings = new SettingsList();
        this.records = new LocaleList();
        this.registry = new ItemStore();
        this.lookup = new ResourceCache();
    }

    /**
     * Maps CODE_REQUIRED to "C" and REGISTER to "R", then checks whether the row's mask contains
     * that letter. For example, "C-" matches only CODE_REQUIRED, while "CR" matches both. Every
     * other mode returns false, so no row is visible under it. The mode must be non-null, since a
     * switch on null throws NullPointerException.
     */
    private boolean matchesMode(String modes) {
        String mode = null;
        switch (this.getMode()) {
            // Disable if we are not managing a mode
            default:
                return false;

            // Code mode
            case CODE_REQUIRED:
                mode = "C";
                break;

            // Register mode
            case REGISTER:
                mode = "R";
                break;
        }
        // Return a result
        return modes.contains(mode);
    }

    /**
     * Walks every ENTRIES row in order (mask, name, label, style) and brings the registry in line
     * with the current mode. It can run any number of times, because it looks each item up by name
     * before adding or removing it.
     */
    public void refreshConfig(){
        // Loop through all possible entries
        for (int i = 0; i < ENTRIES.length; i++) {
            // Get the fields
            String m = ENTRIES[i][0];
            String n = ENTRIES[i][1];
            String l = ENTRIES[i][2];
            String s = ENTRIES[i][3];
            // Only items with a name are managed by mode
            if (StringUtils.hasText(n)) {
                // Look for the item
                Style item = this.getRegistry().getStyle(n);
                // A row that misses the current mode is removed and a matching row is added once.
                // Going from CODE_REQUIRED to REGISTER removes the "C-" items, keeps the existing
                // "CR" items untouched and adds the "-R" items.
                if (!matchesMode(m)) {
                    // Remove the item (if it is in our list)
                    if (null != item) this.getRegistry().removeItem(item);
                }
                else {
                    // Add the item if it is not found
                    if (null == item) this.getRegistry().addItem(n, l, s, "").setEnabled(true);
                }
            }
            else {
                // A row with an empty name is removed by its label under any mode; every row in
                // the table above has a name, so this path runs only if such a row is added.
                this.getRegistry().removeItemByLabel(l);
            }
        }
    }

    /**
     * Reads the setting as an int, although the constructor stores it as the string "8".
     */
    public int getAccessCodeLength() {
        return settings.getInt("access-code-length");
    }

    public String getCalcCode() {
        return this.getSettings().getString("calc-code");
    }

    public NamedValueList getInfo(){
        return this.info;
    }

    public SettingsList getSettings(){
        return this.settings;
    }

    public String getDeviceId(){
        return this.deviceId;
    }

    public String getAccessCode(){
        return this.accessCode;
    }

    public LocaleList getRecords() {
        return this.records;
    }

    public AccessMode getMode(){
        return this.mode;
    }

    /**
     * The first call, or any call after setCode with null or empty text, stores a freshly
     * generated code; later calls return that same value.
     */
    public String getCode() {
        if (!this.hasCode()) {
            this.code = this.generateCode();
        }
        return this.code;
    }

    public String getDisplayCode() {
        return this.displayCode;
    }

    /**
     * nextInt(9000) gives 0 to 8999, so adding 1000 yields 1000 to 9999, always four digits; a
     * draw of 0 gives "1000". The result is not stored here; getCode does that.
     */
    public String generateCode() {
        return String.valueOf(RANDOM.nextInt(9000) + 1000);
    }

    public ItemStore getRegistry(){
        return this.registry;
    }

    public ResourceCache getLookup() {
        return this.lookup;
    }

    /**
     * Passes the APP_SPECIFIC text as the default to getStringOrDefault. Text that names no
     * location makes fromValue return null, and the default is used instead. For example,
     * "top-level" gives TOP_LEVEL and "other" gives APP_SPECIFIC.
     */
    public DatabaseLocation getUsersDatabaseLocation() {
        SettingsList settings = this.getSettings();
        DatabaseLocation def = DatabaseLocation.APP_SPECIFIC;
        DatabaseLocation result = DatabaseLocation.fromValue(settings.getStringOrDefault("users-database-path", def.getValue()));
        if (null == result) result = def;
        return result;
    }

    public boolean hasDeviceId() {
        return StringUtils.hasText(this.deviceId);
    }

    public boolean hasCode() {
        return StringUtils.hasText(this.code);
    }

    /**
     * Both cases share one assignment; every other mode returns false. A null mode throws
     * NullPointerException in the switch.
     */
    public boolean isCodeNeeded(){
        boolean result = false;
        switch (this.mode) {
            case CODE_REQUIRED:
            case RESTRICTED_DEVICES:
                result = true;
                break;
        }
        return result;
    }

    public void setDeviceId(String deviceId){
        this.deviceId = deviceId;
    }

    public void setAccessCode(String code){
        this.accessCode = code;
    }

    /**
     * Refreshes right after storing, so the registry matches any mode set through here; a null
     * mode makes that refresh throw inside matchesMode.
     */
    public void setMode(AccessMode mode){
        this.mode = mode;
        this.refreshConfig();
    }

    /**
     * Replaces the generated code; null or empty text clears it, so the next getCode call
     * generates a new one.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setDisplayCode(String code) {
        this.displayCode = code;
    }

}
