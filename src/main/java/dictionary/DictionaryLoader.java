/*
 * Reads each dictionary asset path that the configuration lists and collects the non-blank lines,
 * trimmed, into one list in file order. init must run before load, because load uses the asset
 * manager and configuration that init stores.
 */
package dictionary;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.config.ConfigBase;
import util.StringUtils;

/**
 * Loads the dictionaries that the configuration lists from the app's assets. A dictionary
 * file holds one XHTML entry on each line.
 */
public class DictionaryLoader {

    private AssetManager assets;
    private ConfigBase config;
    /**
     * getEntries returns this same list, so callers see it refilled by each load.
     */
    private final List<String> entries = new ArrayList<>();

    public void init(Activity activity, ConfigBase config) {
        this.assets = activity.getAssets();
        this.config = config;
    }

    public void load() {
        // Clearing first makes a repeated load replace the entries instead of appending
        // duplicates.
        this.entries.clear();
        for (String path : this.config.getAppConfig().getDictionaryList()) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(this.assets.open(path), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (StringUtils.hasText(line))
                        this.entries.add(line.trim());
                }
            } catch (IOException e) {
                // A file that fails to open or read is logged and skipped. Lines already read from
                // it stay in the list, and the remaining dictionaries still load.
                Log.e("Dictionary", "Can't read " + path, e);
            }
        }
    }

    public List<String> getEntries() {
        return this.entries;
    }
}
