/*
 * Builds the app's configuration from a JSON settings text and then serves translated texts and
 * setting values from it. load parses the text and fills the MainAppConfig held here in a fixed
 * order: names, languages, translations, colors, styles, access rules, the trial period, menu
 * entries, audio sources, dictionaries and setting values. Texts given either as one string or as
 * a per-language object go through putTranslations. Later, getText, getSettingValue and
 * applySetting read and write the same state, sending the interface language and the
 * keep-screen-on flag to their own stores and every other key to the settings list.
 */
package app.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.access.AccessCodeManager;
import app.access.AccessMode;
import app.access.SettingsList;
import app.access.ContentType2;
import app.access.FileEntry;
import app.access.SlotInfo;
import app.access.SourceType;
import app.access.TextDirection2;
import app.access.Translations;
import language.Language;
import menu.MenuEntry;
import settings.SettingDefinition;
import settings.SettingsGroup;

/**
 * The configuration of this app, read from its settings file.
 */
public class MainConfig extends ConfigBase {

    /**
     * The one object that load fills and that every getter here reads; the field is final, so it
     * lives exactly as long as this configuration.
     */
    private final MainAppConfig appConfig = new MainAppConfig();

    @Override
    public AppConfig getAppConfig() {
        return this.appConfig;
    }

    @Override
    protected void populateSettings(SettingsGroup group) {
        final SettingsList defs = this.appConfig.getSettingsStore();

        // The five settings are added to the group in this order, each helper given the same
        // settings list of the app configuration.
        this.addLanguageSetting(group, defs);
        this.addLayoutDirectionSetting(group, defs);
        this.addKeepScreenOnSetting(group, defs);
        this.addAudioAccessSetting(group, defs);
        this.addAudioDownloadSetting(group, defs);
    }

    /**
     * Fill the configuration from the text of a settings file.
     */
    public void load(String text) throws JSONException {
        // Malformed text throws JSONException here, before any state is touched;
        // AppState.loadConfig turns that into an IOException.
        final JSONObject json = new JSONObject(text);

        // "app-name" is the one required top-level key, since getString throws when it is missing;
        // the other keys fall back, e.g. version to "1.0" and theme to the current theme name.
        this.getLocalizedNames().setTranslation("default", json.getString("app-name"));
        this.setVersionName(json.optString("version", "1.0"));
        this.setShareText(json.optString("share-text"));
        this.appConfig.setThemeName(json.optString("theme", this.appConfig.getThemeName()));

        final JSONArray languages = json.optJSONArray("languages");
        // The null check in the loop condition makes a missing "languages" array run zero times
        // instead of failing.
        for (int i = 0; languages != null && i < languages.length(); i++) {
            final JSONObject item = languages.getJSONObject(i);
            final Language language = this.appConfig.addLanguage(item.getString("code"));
            language.setDirection(TextDirection2.fromCode(item.optString("direction")));
            // A language without "scale" gets 100, and one without "direction" passes an empty
            // code to TextDirection2.fromCode.
            language.setScale(item.optInt("scale", 100));
        }
        // The first listed language becomes the default, e.g. [{"code":"en"},{"code":"fr"}] makes
        // "en" the default; an empty or missing array leaves the default unchanged.
        if (languages != null && languages.length() > 0)
            this.appConfig.getLanguageState().setDefaultLanguage(languages.getJSONObject(0).getString("code"));

        final JSONObject translations = json.optJSONObject("translations");
        // keys() yields an empty iterator for a missing object, so this and the other object loops
        // simply run zero times.
        for (Iterator<String> tags = keys(translations); tags.hasNext(); ) {
            final String tag = tags.next();
            // Each tag gets its translations entry, created when missing, and its value may be a
            // plain string or a per-language object.
            putTranslations(this.appConfig.getLanguageState().getOrCreateEntry(tag).getTranslations(),
                    translations.get(tag));
        }

        // "colors" maps an attribute name to an object of family-to-value pairs, e.g. {"text":
        // {"dark": "a"}} sets the value "a" for family "dark" on attribute "text"; a name whose
        // value is not an object throws.
        final JSONObject colors = json.optJSONObject("colors");
        for (Iterator<String> names = keys(colors); names.hasNext(); ) {
            final String name = names.next();
            final JSONObject values = colors.getJSONObject(name);
            for (Iterator<String> families = values.keys(); families.hasNext(); ) {
                final String family = families.next();
                this.appConfig.getMainCatalog().addAttribute(name).setValue(family, values.getString(family));
            }
        }

        final JSONObject styles = json.optJSONObject("styles");
        for (Iterator<String> names = keys(styles); names.hasNext(); ) {
            final String name = names.next();
            this.appConfig.getStyleSheet().addItem(name, name, styles.getString(name), "");
        }

        final JSONObject access = json.optJSONObject("access");
        if (access != null)
            this.loadAccess(access);

        // The trial block is optional: a missing "days" gives 0, a missing "note" gives "" and a
        // missing "close" gives false, through the opt defaults.
        final JSONObject trial = json.optJSONObject("trial");
        if (trial != null) {
            this.appConfig.getPageConfig().setDays(trial.optInt("days"));
            this.appConfig.getPageConfig().setNote(trial.optString("note"));
            // The "close" flag is what is stored as enabled.
            this.appConfig.getPageConfig().setEnabled(trial.optBoolean("close"));
        }

        final JSONArray menu = json.optJSONArray("menu");
        for (int i = 0; menu != null && i < menu.length(); i++) {
            final JSONObject item = menu.getJSONObject(i);
            final MenuEntry entry = new MenuEntry();
            // "label" is required, since get throws without it, while "link" and "page-id" use
            // opt, which yields null when absent, and putTranslations ignores null.
            entry.setType(MenuEntry.Type.fromValue(item.optString("type")));
            putTranslations(entry.getLabels(), item.get("label"));
            putTranslations(entry.getLinks(), item.opt("link"));
            putTranslations(entry.getPageIds(), item.opt("page-id"));
            if (item.has("icon")) {
                final SlotInfo icon = entry.getIcon().addCue();
                icon.setText(item.getString("icon"));
                // One "icon-size" sets both width and height, 24 when absent, so icons are always
                // square.
                icon.setWidth(item.optInt("icon-size", 24));
                icon.setHeight(item.optInt("icon-size", 24));
            }
            // MainActivity.handleMenuSelected reads entries back from this list by menu id minus
            // 1000, so the order here is the index there.
            this.appConfig.getColorSettings().add(entry);
        }

        final JSONArray sources = json.optJSONArray("audio-sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            final JSONObject item = sources.getJSONObject(i);
            final FileEntry source = this.appConfig.getAudioSources().addSource(item.getString("path"));
            // A source without "kind" is treated as "assets", and each of its tags is converted
            // through ContentType2.fromValue.
            source.setKind(SourceType.fromKey(item.optString("kind", "assets")));
            final JSONArray tags = item.optJSONArray("tags");
            for (int j = 0; tags != null && j < tags.length(); j++)
                source.getTags().add(ContentType2.fromValue(tags.getString(j)));
        }

        final JSONArray dictionaries = json.optJSONArray("dictionaries");
        // Dictionaries are kept as plain strings, in file order.
        for (int i = 0; dictionaries != null && i < dictionaries.length(); i++)
            this.appConfig.getDictionaryList().add(dictionaries.getString(i));

        final JSONObject settings = json.optJSONObject("settings");
        for (Iterator<String> names = keys(settings); names.hasNext(); ) {
            final String name = names.next();
            // Setting values are put last, after everything else in the file has been read.
            this.appConfig.putSetting(name, settings.getString(name));
        }
    }

    /**
     * Reads the optional access block: setting values, device ids with their values, translated
     * messages by tag, and the access mode.
     */
    private void loadAccess(JSONObject access) throws JSONException {
        final AccessCodeManager userSettings = this.appConfig.getUserSettings();

        final JSONObject settings = access.optJSONObject("settings");
        for (Iterator<String> names = keys(settings); names.hasNext(); ) {
            final String name = names.next();
            userSettings.getSettings().putSetting(name, settings.getString(name));
        }
        final JSONObject devices = access.optJSONObject("devices");
        for (Iterator<String> ids = keys(devices); ids.hasNext(); ) {
            final String id = ids.next();
            userSettings.getInfo().addPair(id).setValue(devices.getString(id));
        }
        final JSONObject messages = access.optJSONObject("messages");
        for (Iterator<String> tags = keys(messages); tags.hasNext(); ) {
            final String tag = tags.next();
            putTranslations(userSettings.getRecords().getOrCreateEntry(tag).getTranslations(), messages.get(tag));
        }
        // A missing "mode" falls back to the key of ANY_DEVICE, which fromValue then turns back
        // into that mode.
        userSettings.setMode(AccessMode.fromValue(access.optString("mode", AccessMode.ANY_DEVICE.getValue())));
    }

    private static Iterator<String> keys(JSONObject json) {
        // An empty JSONObject supplies an empty key iterator, so callers need no null check of
        // their own.
        return json != null ? json.keys() : new JSONObject().keys();
    }

    /**
     * A text for every language ({"en": "..."}), or one text for all of them.
     */
    private static void putTranslations(Translations translations, Object value) throws JSONException {
        // An object stores one translation per language key, e.g. {"en": "Home", "fr": "Accueil"}
        // gives two, while any other non-null value, e.g. "Home", is stored once under the default
        // language; null stores nothing.
        if (value instanceof JSONObject) {
            final JSONObject texts = (JSONObject) value;
            for (Iterator<String> languages = texts.keys(); languages.hasNext(); ) {
                final String language = languages.next();
                translations.setTranslation(language, texts.getString(language));
            }
        } else if (value != null) {
            translations.setTranslation(Translations.DEFAULT_LANGUAGE, value.toString());
        }
    }

    /**
     * The text for the tag in the current interface language, or the tag itself.
     */
    public String getText(String tag) {
        // Looks up the translations for the tag and picks the one for the current default
        // language.
        final Translations translations = this.appConfig.getLanguageState().findTranslations(tag);
        // An unknown tag comes back unchanged, which MainActivity.getText checks by equality to
        // fall back to a bundled string.
        return translations != null
                ? translations.getValueOrDefault(this.appConfig.getLanguageState().getDefaultLanguage()) : tag;
    }

    /**
     * The current value of a setting, or its default.
     */
    public String getSettingValue(SettingDefinition item) {
        // The interface language and keep-screen-on live in their own stores; every other key is
        // read from the settings list, with the definition's default when it is missing.
        switch (item.getKey()) {
            case "interface-language":
                return this.appConfig.getLanguageState().getDefaultLanguage();
            case "keep-screen-on":
                return String.valueOf(this.appConfig.getPrefs().getBoolean(item.getKey(), item.isDefaultChecked()));
            default:
                return this.appConfig.getSettingsStore().getStringOrDefault(item.getKey(), item.getDefaultValue());
        }
    }

    /**
     * Store the value of a setting where the configuration reads it.
     */
    public void applySetting(String key, String value) {
        // AppState.loadConfig calls this after load for each setting the user has saved, so saved
        // values are applied on top of the file's.
        switch (key) {
            case "interface-language":
                this.appConfig.getLanguageState().setDefaultLanguage(value);
                break;
            case "keep-screen-on":
                this.appConfig.getPrefs().putString(key, value);
                break;
            default:
                this.appConfig.getSettingsStore().setString(key, value);
                break;
        }
    }
}
