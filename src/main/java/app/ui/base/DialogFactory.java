package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import app.config.ConfigBase;
import util.StringUtils;

/**
 * Shared helpers of the screens.
 */
public enum DialogFactory {
    INSTANCE;

    /**
     * Whether the app may go on without an update; this app has no update check.
     */
    public boolean checkUpdate(Activity activity, ConfigBase config) {
        // Returns true for every activity and config, so no screen waits on an update.
        return true;
    }

    /**
     * The typeface of a style's font-family: a font file in the assets (".ttf" or ".otf"),
     * or a system family such as "serif"; null when the style names none.
     */
    public Typeface getTypeface(ConfigBase config, String styleName, Context context) {
        final String family = config.getAppConfig().lookupStyleValue(styleName, "font-family");

        // A style with no font-family, or a blank one, keeps the default typeface.
        if (StringUtils.isBlank(family))
            return null;
        final String extension = StringUtils.getExtension(family);
        // The extension test ignores case, so "Font.TTF" loads from the assets; any other name is
        // taken as a system family.
        if (extension.equalsIgnoreCase("ttf") || extension.equalsIgnoreCase("otf"))
            return Typeface.createFromAsset(context.getAssets(), family);
        return Typeface.create(family, Typeface.NORMAL);
    }
}
