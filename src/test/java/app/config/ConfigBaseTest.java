/*
 * Tests MainConfig in three areas. Loading JSON builds a settings group only from flagged settings
 * that are usable with the loaded languages and audio sources. File and APK names are built from
 * the name, package, flavor and version. Variables in text are expanded. load() wraps each
 * fragment in one object with an app name, and the JSON uses single quotes, which org.json's
 * parser accepts.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;

import settings.SettingDefinition;
import settings.SettingType;
import settings.SettingsGroup;

public class ConfigBaseTest {
    /**
     * TWO registers two languages, and FLAGS switches on five settings.
     */
    private static final String TWO = "'languages': [{'code': 'en'}, {'code': 'ar'}], ";
    private static final String FLAGS = "'settings': {'settings-interface-language': 'true', "
            + "'settings-app-layout-direction': 'true', 'settings-keep-screen-on': 'true', "
            + "'settings-audio-access-method': 'true', 'settings-audio-download-mode': 'true'}";

    @Test
    public void settingsGroupIsFilledFromTheFlags() throws JSONException {
        // With two languages and a download source tagged both download and stream, all five
        // flagged settings are offered, in this order.
        final SettingsGroup group = load(TWO + FLAGS
                + ", 'audio-sources': [{'path': 'a', 'kind': 'download', 'tags': ['download', 'stream']}]")
                .getSettingsGroup();
        assertEquals(Arrays.asList("interface-language", "app-layout-direction", "keep-screen-on",
                "audio-access-method", "audio-download-mode"), keys(group));
        // The interface-language list labels each code as "Language_" plus the code, in the order
        // the languages were loaded.
        assertArrayEquals(new String[] {"Language_en", "Language_ar"}, group.get(0).getEntries());
        assertArrayEquals(new String[] {"en", "ar"}, group.get(0).getEntryValues());
        assertEquals(SettingType.LIST, group.get(1).getType());
        // The layout direction offers ltr, rtl, or following the interface language or the text.
        assertArrayEquals(new String[] {"ltr", "rtl", "interface-language", "text"}, group.get(1).getEntryValues());
        assertEquals(SettingType.CHECKBOX, group.get(2).getType());
    }

    @Test
    public void settingsAreOfferedOnlyWhenFlaggedAndUsable() throws JSONException {
        final String both = "'audio-sources': [{'path': 'a', 'kind': 'download', 'tags': ['download', 'stream']}]";
        // Without the flags, no group exists even when the settings would be usable.
        assertFalse(load(TWO + both).hasSettingsGroup());
        // One language hides the interface-language choice, and an fcbh source tagged only stream
        // hides both audio settings.
        assertEquals(Arrays.asList("app-layout-direction", "keep-screen-on"), keys(load(FLAGS
                + ", 'languages': [{'code': 'en'}], 'audio-sources': [{'path': 'a', 'kind': 'fcbh', 'tags': ['stream']}]")
                .getSettingsGroup()));
        // An assets source tagged download and stream keeps the access method but not the download
        // mode.
        assertEquals(Arrays.asList("app-layout-direction", "keep-screen-on", "audio-access-method"), keys(load(FLAGS
                + ", 'audio-sources': [{'path': 'a', 'kind': 'assets', 'tags': ['download', 'stream']}]")
                .getSettingsGroup()));
        // An fcbh source tagged only download keeps the download mode but not the access method.
        assertEquals(Arrays.asList("app-layout-direction", "keep-screen-on", "audio-download-mode"), keys(load(FLAGS
                + ", 'audio-sources': [{'path': 'a', 'kind': 'fcbh', 'tags': ['download']}]").getSettingsGroup()));
    }

    @Test
    public void buildsFileNameFromNameOrPackage() {
        final MainConfig config = new MainConfig();
        // With no name and no package, the base is "app"; a package name is used as it stands.
        assertEquals("app.apk", config.buildFileName("apk"));
        config.setPackageName("org.example.app");
        assertEquals("org.example.app.apk", config.buildFileName("apk"));
        config.getLocalizedNames().setTranslation("default", "Café - Über App");
        // The default name wins over the package: accents are stripped and each run of other
        // characters becomes "_", so "Café - Über App" gives "Cafe_Uber_App".
        assertEquals("Cafe_Uber_App.apk", config.buildFileName("apk"));
    }

    @Test
    public void buildsApkNameFromFlavorVersionAndSuffix() {
        final MainConfig config = named();
        // Name, "-" and version, then "-" and the suffix if given: "Drawer_App-2.1-x86.apk".
        assertEquals("Drawer_App-2.1.apk", config.getApkName());
        assertEquals("Drawer_App-2.1-x86.apk", config.buildApkName("x86"));
        // With caching off the version is left out, and a flavor replaces the name: "pro-x86.apk".
        config.setCacheEnabled(false);
        assertEquals("Drawer_App.apk", config.getApkName());
        config.setFlavor("pro");
        assertEquals("pro-x86.apk", config.buildApkName("x86"));
    }

    @Test
    public void expandsKnownVariablesAndDropsUnknownOnes() {
        final MainConfig config = new MainConfig();
        config.getLocalizedNames().setTranslation("default", "Pay$ \\App");
        config.setVersionName("2.1");
        // "$" and "\" in the name are copied literally, which matters if expansion uses regex
        // replacement; "%nothing%" is removed while "%X%" stays as written.
        assertEquals("I use Pay$ \\App 2.1. %X%", config.expandVariables("I use %app-name% %version-name%.%nothing% %X%"));
        config.setBuildVersion("2.1.7");
        // "%program-version%" gives "1.0" here, not the build version set just before.
        assertEquals("1.0", config.expandVariables("%program-version%"));
    }

    private static MainConfig named() {
        final MainConfig config = new MainConfig();
        config.getLocalizedNames().setTranslation("default", "Drawer App");
        config.setVersionName("2.1");
        return config;
    }

    private static MainConfig load(String json) throws JSONException {
        final MainConfig config = new MainConfig();
        config.load("{'app-name': 'A', " + json + "}");
        return config;
    }

    private static List<String> keys(SettingsGroup group) {
        final List<String> keys = new ArrayList<>();
        for (SettingDefinition item : group)
            keys.add(item.getKey());
        return keys;
    }
}
