/*
 * Drives the settings screen of the main activity under Robolectric and checks what each kind of
 * row changes. Before every test, the app is launched and Settings is chosen from the drawer. Each
 * test then taps rows and options and checks the effect in several places: the window and its
 * decor view, the stored preferences, the app configuration, the drawer titles and the open
 * dialogs. rows() reads the fragment's visible texts afresh on every call. In those texts a list
 * row shows as title, newline, value, and a check box row is prefixed "[ ]" or "[x]".
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.access.UpdatePolicy;
import common.FontSpan;
import settings.SettingDefinition;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity activity;
    private Screen screen;

    @Before
    public void openSettings() throws Exception {
        // The launched activity is cast to MainActivity because one test calls its showTimeSetting
        // directly.
        this.activity = (MainActivity) Screen.launch("0123456789abcdef").get();
        this.screen = new Screen(this.activity);
        // Because this runs before each test, every test starts with the settings fragment shown.
        this.screen.choose("Settings");
    }

    private List<String> rows() {
        // The settings fragment is found by its tag on each call, so the list reflects any taps
        // made before it. requireView throws if that fragment has no view yet.
        return Screen.texts(this.activity.getSupportFragmentManager().findFragmentByTag("Fragment-Settings").requireView());
    }

    private boolean keepsScreenOn() {
        // Only the keep-screen-on bit is masked out of the window flags, so other flags set on the
        // window do not affect the answer.
        return (this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void listsTheOfferedSettingsByCategoryWithTheirValues() {
        // Category headers ("Interface", "Audio") appear as bare rows ahead of their settings.
        // "Drawer font" has no value line, so it shows as the title alone.
        assertEquals(Arrays.asList("Interface", "Interface language\nEnglish", "Layout direction\nLeft to right",
                "[ ] Keep the screen on", "Audio", "Audio\nStream", "Audio downloads\nAsk first", "Drawer font"),
                this.rows());
    }

    @Test
    public void aListSettingIsAppliedShownAndStored() {
        // A list setting is changed in two taps: the row opens its choices, then the option text
        // picks one.
        this.screen.tap("Layout direction");
        this.screen.tap("Right to left");

        // The choice is checked in four places: applied to the decor view, shown as the row's
        // value, stored as "rtl" under "app-layout-direction", and no choice dialog left open.
        assertEquals(View.LAYOUT_DIRECTION_RTL, this.activity.getWindow().getDecorView().getLayoutDirection());
        assertTrue(this.rows().contains("Layout direction\nRight to left"));
        assertEquals("rtl", Screen.preferences().getString("app-layout-direction", null));
        assertTrue(Screen.dialogs().isEmpty());

        // The same two-tap flow on another list row writes into the app configuration rather than
        // a plain preference, here as UpdatePolicy.AUTOMATIC.
        this.screen.tap("Audio downloads");
        this.screen.tap("Automatic");
        assertEquals(UpdatePolicy.AUTOMATIC, Screen.config().getAppConfig().getAudioDownloadMode());
    }

    @Test
    public void theInterfaceLanguageTranslatesTheDrawerAndTheSettings() {
        this.screen.tap("Interface language");
        this.screen.tap("Arabic");

        // The drawer is read again after the language change, expecting six entries in Arabic;
        // only the first keeps the "+icon" marker.
        assertEquals(Arrays.asList("الموقع +icon", "اتصل بنا", "قيّم التطبيق", "فيسبوك", "الإعدادات", "مشاركة"),
                this.screen.menu());
        // Only the first two rows are compared: the first category header and the language row,
        // whose value is now shown in Arabic.
        assertEquals(Arrays.asList("الواجهة", "لغة الواجهة\nالعربية"), this.rows().subList(0, 2));
    }

    @Test
    public void theCheckBoxTurnsKeepingTheScreenOnAndOff() {
        // The same row is tapped twice; the first tap sets the window flag and ticks the box.
        this.screen.tap("Keep the screen on");
        assertTrue(this.keepsScreenOn());
        assertTrue(this.rows().contains("[x] Keep the screen on"));

        // The second tap must clear the flag again, so the row toggles rather than only setting.
        this.screen.tap("Keep the screen on");
        assertFalse(this.keepsScreenOn());
    }

    @Test
    public void theTimeDialogStoresThePickedTime() {
        // The setting is looked up by its key in the configured settings group; orElseThrow fails
        // the test if no such definition exists.
        final SettingDefinition item = Screen.config().getSettingsGroup().stream()
                .filter(setting -> setting.getKey().equals("audio-download-mode")).findFirst().orElseThrow();
        // The time dialog is opened directly for this setting instead of through a row tap.
        this.activity.showTimeSetting(item, this.activity);
        Screen.idle();
        final TimePickerDialog dialog = (TimePickerDialog) Screen.dialogs().stream()
                .filter(TimePickerDialog.class::isInstance).findFirst().orElseThrow();

        // Hour 7 and minute 5 are picked so the stored text shows zero padding: 7 and 5 become
        // "07:05".
        dialog.updateTime(7, 5);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Screen.idle();

        assertEquals("07:05", Screen.preferences().getString(item.getKey(), null));
        // After the pick, the row shows the stored time as its value.
        assertTrue(this.rows().contains("Audio downloads\n07:05"));
    }

    @Test
    public void theFontChooserAppliesTheFontToTheDrawerOnce() {
        this.screen.tap("Drawer font");
        this.screen.tap("monospace");

        // The chosen family is stored as the "font-family" style value of "ui.drawer.item.text".
        assertEquals("monospace", Screen.config().getAppConfig().lookupStyleValue("ui.drawer.item.text", "font-family"));
        final Spanned title = (Spanned) this.screen.navigation().getMenu().getItem(0).getTitle();
        final TextPaint paint = new TextPaint();
        // Every FontSpan on the first drawer title is applied to one fresh paint, so the typeface
        // that remains is the one the last span sets.
        for (FontSpan span : title.getSpans(0, title.length(), FontSpan.class))
            span.updateDrawState(paint);
        assertEquals(Typeface.MONOSPACE, paint.getTypeface());
        // Neither a dialog nor a "Font-Chooser" fragment may remain once a font has been picked.
        assertTrue(Screen.dialogs().isEmpty());
        assertFalse(this.screen.fragments().toString().contains("Font-Chooser"));
    }
}
