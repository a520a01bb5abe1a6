/*
 * Static helpers for building views: a vertical column headed by a title, a bitmap loaded from an
 * asset, dp-to-pixel conversion, a tinted drawable, and colour parsing that falls back to a given
 * colour. The private constructor keeps the class from being instantiated.
 */
package helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;

import util.StringUtils;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * A vertical layout that starts with a title.
     */
    public static LinearLayout titledColumn(Context context, int titleId) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(context);
        title.setText(titleId);
        // setTextSize with no unit is in scaled pixels, so the title follows the user's font size.
        title.setTextSize(20);
        layout.addView(title);
        return layout;
    }

    /**
     * The image at the asset path, or null when it can't be read.
     */
    public static Bitmap loadBitmap(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            // try-with-resources closes the stream, and decodeStream returns null for data it
            // cannot decode, so callers can get null either way.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // 16 dp at density 2.0 gives 32 px; 3 dp at density 1.5 gives 4.5, rounded to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The drawable resource, tinted with the colour.
     */
    public static Drawable getDrawable(Context context, int id, int tint) {
        // mutate() gives this drawable its own state, so the tint doesn't spread to other
        // drawables loaded from the same resource.
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, id)).mutate();
        DrawableCompat.setTint(drawable, tint);
        return drawable;
    }

    public static ColorDrawable parseColorDrawable(String text, int fallback) {
        return new ColorDrawable(parseColorOr(text, fallback));
    }

    /**
     * The colour written in the text, such as "#RRGGBB", or the fallback.
     */
    public static int parseColorOr(String text, int fallback) {
        if (StringUtils.isBlank(text))
            return fallback;
        try {
            // Color.parseColor takes "#RRGGBB", "#AARRGGBB" and some colour names; other forms
            // such as "#fff" throw and yield the fallback. Trimming lets " #ff0000 " parse.
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
