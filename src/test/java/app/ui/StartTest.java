/*
 * Checks that a launch applies the stored layout direction and the drawer styling from the
 * settings asset. The test writes the "rtl" preference first, then loads the configuration from
 * AppState.SETTINGS_FILE, then launches with a device ID. It then checks the drawer titles and the
 * navigation view's background, text and icon tint colors. It also checks a serif FontSpan on
 * every menu title, the status bar background, the decor view's direction, and the right-to-left
 * menu icon on the drawer toggle.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.Arrays;

import app.ui.base.AppState;
import common.FontSpan;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithStyledDrawerInStoredDirection() throws Exception {
        // The stored setting is applied as the app loads its configuration
        Screen.preferences().edit().putString("app-layout-direction", "rtl").commit();
        // The configuration is loaded explicitly here, after the preference has been committed, so
        // the stored direction is already present when the load reads it.
        final AppState app = AppState.of(RuntimeEnvironment.getApplication());
        try (InputStream in = app.getAssets().open(AppState.SETTINGS_FILE)) {
            app.loadConfig(in);
        }
        final Activity activity = Screen.launch("fedcba9876543210").get();
        final Screen screen = new Screen(activity);

        assertEquals(Arrays.asList("Website +icon", "Call us", "Rate this app", "Facebook", "Settings", "Share"),
                screen.menu());
        final NavigationView nav = screen.navigation();
        // The background, item text color, icon tint and status bar color are all compared as
        // exact ARGB values.
        assertEquals(0xFF263238, ((ColorDrawable) nav.getBackground()).getColor());
        assertEquals(Color.WHITE, nav.getItemTextColor().getDefaultColor());
        assertEquals(0xFFFFC107, nav.getItemIconTintList().getDefaultColor());
        // The loop covers every menu item, so each title, not only the first, must carry the serif
        // font.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            final CharSequence title = nav.getMenu().getItem(i).getTitle();
            final FontSpan[] spans = ((Spanned) title).getSpans(0, title.length(), FontSpan.class);
            final TextPaint paint = new TextPaint();
            // Only spans[0] is applied, so every title must have at least one FontSpan; a title
            // without one throws an index error instead of failing the assertion.
            spans[0].updateDrawState(paint);
            // The title text is the assertion message, naming which item has the wrong typeface.
            assertEquals(title.toString(), Typeface.create("serif", Typeface.NORMAL), paint.getTypeface());
        }
        assertEquals(0xFF1A237E, ((ColorDrawable) screen.drawer().getStatusBarBackgroundDrawable()).getColor());

        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        // The drawer toggle is read from the activity's private "drawerToggle" field, and its
        // indicator from the toggle's "mHomeAsUpIndicator" field, by reflection.
        final Object toggle = ReflectionHelpers.getField(activity, "drawerToggle");
        final Drawable indicator = ReflectionHelpers.getField(toggle, "mHomeAsUpIndicator");
        // The shadow of the drawable records the resource it was created from, which must be the
        // right-to-left menu icon.
        assertEquals(R.drawable.ic_menu_rtl, shadowOf(indicator).getCreatedFromResId());
    }
}
