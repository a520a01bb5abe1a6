package app.ui.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import access.SessionSettings;
import app.config.MainConfig;
import app.ui.MainActivity;
import dictionary.DictionaryLoader;
import settings.SettingDefinition;

/**
 * The application: it reads the configuration from the settings file in the assets, and
 * holds what lives as long as the app does.
 */
public class AppState extends Application {

    public static final String SETTINGS_FILE = "settings.json";

    private MainConfig config;
    private final DictionaryLoader dictionaryLoader = new DictionaryLoader();
    private boolean paused = false;
    private int pendingPermissionRequest = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Rethrown unchecked, so a missing file or bad JSON stops the app at start rather than
        // letting it run without a configuration.
        try (InputStream in = this.getAssets().open(SETTINGS_FILE)) {
            this.loadConfig(in);
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + SETTINGS_FILE, e);
        }
    }

    /**
     * Read the configuration from a settings file, with the settings the user has changed.
     */
    public void loadConfig(InputStream in) throws IOException {
        final ByteArrayOutputStream text = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        // Loops until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; )
            text.write(buffer, 0, n);

        final MainConfig newConfig = new MainConfig();
        try {
            // Decoded only after every byte has been read, so a multi-byte UTF-8 character split
            // across two reads stays whole.
            newConfig.load(new String(text.toByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
        newConfig.setPackageName(this.getPackageName());
        // Saved user values override the file's values; keys that were never saved keep the file's
        // value.
        for (SettingDefinition item : newConfig.getSettingsGroup()) {
            final String value = this.getPreferences().getString(item.getKey(), null);
            if (value != null)
                newConfig.applySetting(item.getKey(), value);
        }
        // Assigned only after a full load, so a failing read leaves the previous configuration in
        // place.
        this.config = newConfig;
    }

    public static AppState of(Context context) {
        // The cast holds only for contexts of this app, whose application object is AppState.
        return (AppState) context.getApplicationContext();
    }

    public MainConfig getConfig() {
        return this.config;
    }

    public SharedPreferences getPreferences() {
        // The same file whose values loadConfig applies over the settings file.
        return this.getSharedPreferences("app", MODE_PRIVATE);
    }

    public SessionSettings getSessionStore() {
        // Needs the configuration loaded first; before onCreate has run, config is null.
        return this.config.getAppConfig().getSessionSettings();
    }

    public DictionaryLoader getDictionaryLoader() {
        return this.dictionaryLoader;
    }

    public AccessState createAccessState() {
        return new AccessState(this);
    }

    public void onPaused() {
        this.paused = true;
    }

    public void onResumed() {
        this.paused = false;
    }

    /**
     * Whether the app is in the foreground, so that it may show dialogs and act on the
     * answers to permission requests.
     */
    public boolean hasAppPermission() {
        return !this.paused;
    }

    /**
     * Keep a permission answer to act on when the app is back in the foreground.
     */
    public void requestAppPermission(int requestCode) {
        // Zero means nothing is pending, so 0 cannot be used as a request code.
        this.pendingPermissionRequest = requestCode;
    }

    public boolean hasPendingPermission() {
        return this.pendingPermissionRequest != 0;
    }

    public int getPendingPermissionRequest() {
        return this.pendingPermissionRequest;
    }

    public void clearPendingPermission() {
        this.pendingPermissionRequest = 0;
    }

    /**
     * The app's class of the given simple name, or null when it has none.
     */
    public Class<?> loadClass(String className) {
        try {
            // The name is taken under the package name: "Foo" in package "com.x" becomes
            // "com.x.Foo".
            return Class.forName(this.getPackageName() + "." + className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public Class<?> getMainActivityClass() {
        return MainActivity.class;
    }
}
