/*
 * Robolectric tests of the start-up access gate in every access mode. Each launch sets the
 * device's Android ID through Screen and starts the launcher activity. The test then checks which
 * fragment tag is shown, what the latest dialog says and what ends up in preferences. Config and
 * preferences come from one app state, so within a test later launches see the mode and the values
 * stored by earlier ones.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.access.AccessMode;
import app.access.SettingsList;
import app.ui.base.AppState;

@RunWith(RobolectricTestRunner.class)
public class AccessTest {

    /**
     * ADMIN is expected to be a listed device, with session value "Admin"; OTHER is not.
     */
    private static final String ADMIN = "0123456789abcdef";
    private static final String OTHER = "fedcba9876543210";

    /**
     * The mode is set before launching and stays in force for later launches in the same test.
     */
    private static Activity start(AccessMode mode, String deviceId) throws Exception {
        Screen.config().getAppConfig().getUserSettings().setMode(mode);
        return Screen.launch(deviceId).get();
    }

    private static boolean shows(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    /**
     * Text of the newest showing dialog; it fails if no dialog is showing.
     */
    private static String dialogText() {
        return Screen.texts(Screen.dialogs().get(Screen.dialogs().size() - 1).getWindow().getDecorView()).toString();
    }

    @Test
    public void anyDeviceOpensThePage() throws Exception {
        assertTrue(shows(start(AccessMode.ANY_DEVICE, OTHER), "Fragment-Page"));
    }

    @Test
    public void restrictedOpensForListedDeviceOnly() throws Exception {
        final Activity listed = start(AccessMode.RESTRICTED_DEVICES, ADMIN);
        assertTrue(shows(listed, "Fragment-Page"));
        assertEquals("Admin", AppState.of(listed).getSessionStore().getSessionValue());

        final Activity other = Screen.launch(OTHER).get();
        assertFalse(shows(other, "Fragment-Page"));
        // A refused ID is shown masked, keeping the first two and last two characters: "fe" plus
        // twelve stars plus "10".
        assertTrue(dialogText(), dialogText().contains("This device (fe************10) may not use this app."));
        new Screen(other).tap("OK");
        // OK on the refusal closes the activity.
        assertTrue(other.isFinishing());
    }

    @Test
    public void codeRequiredAcceptsListedDeviceOrValidCode() throws Exception {
        assertTrue(shows(start(AccessMode.CODE_REQUIRED, ADMIN), "Fragment-Page"));

        final Activity activity = Screen.launch(OTHER).get();
        final Screen screen = new Screen(activity);
        assertFalse(shows(activity, "Fragment-Page"));
        assertTrue(dialogText(), dialogText().contains("Device ID: " + OTHER));
        // Calls the activity's private method by reflection to get the code that ID needs.
        final String code = ReflectionHelpers.callInstanceMethod(activity, "computeAccessCode",
                ClassParameter.from(String.class, OTHER));
        // Moves the first digit to the end, raised by one modulo 10, e.g. "1234" gives "2342";
        // this relies on the first character being a digit.
        final String wrong = code.substring(1) + (char) ('0' + (code.charAt(0) - '0' + 1) % 10);
        // Both an empty entry and a wrong one must bring the invalid-code dialog and keep the page
        // hidden.
        for (String refused : new String[] {"", wrong}) {
            screen.type(refused);
            screen.tap("OK");
            assertTrue(dialogText(), dialogText().contains("This access code is not valid."));
            assertFalse(shows(activity, "Fragment-Page"));
        }
        screen.type(code);
        screen.tap("OK");
        // A valid code is stored under "access-code", and no dialog remains.
        assertEquals(code, Screen.preferences().getString("access-code", null));
        assertTrue(Screen.dialogs().isEmpty());
        assertTrue(shows(activity, "Fragment-Page"));

        // The stored code opens the next start; without it Cancel closes the app
        assertTrue(shows(Screen.launch(OTHER).get(), "Fragment-Page"));
        // commit() writes synchronously, so the next launch already lacks the code.
        Screen.preferences().edit().remove("access-code").commit();
        final Activity cancelled = Screen.launch(OTHER).get();
        new Screen(cancelled).tap("Cancel");
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void registerFormThenSkipRules() throws Exception {
        Activity activity = start(AccessMode.REGISTER, OTHER);
        Screen screen = new Screen(activity);
        assertTrue(shows(activity, "Fragment-Users-Register"));
        // An empty name shows a prompt in the top window and does not open the page.
        screen.tap("Submit");
        assertTrue(Screen.texts(screen.top()).contains("Please enter your name."));
        assertFalse(shows(activity, "Fragment-Page"));
        screen.type("Ann");
        screen.tap("Submit");
        // The name typed is stored as the registered user ID and the form is replaced by the page.
        assertEquals("Ann", Screen.preferences().getString("registered-user-id", null));
        assertFalse(shows(activity, "Fragment-Users-Register"));
        assertTrue(shows(activity, "Fragment-Page"));

        Screen.preferences().edit().remove("registered-user-id").commit();
        activity = Screen.launch(OTHER).get();
        new Screen(activity).tap("Skip");
        // The skip date is stored as yyyy-MM-dd in the root locale, so it is compared as text with
        // this value.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertEquals(today, Screen.preferences().getString("registration-skip-date", null));
        assertTrue(shows(activity, "Fragment-Page"));

        // At the next start the rule decides: after-days (3 in the settings), every-time, never-again
        final SettingsList settings = Screen.config().getAppConfig().getUserSettings().getSettings();
        // Skipped today with an after-days rule of 3 days, the form stays away.
        assertFalse(shows(Screen.launch(OTHER).get(), "Fragment-Users-Register"));
        // Ten days before now is past the 3 days, so the form returns.
        final String longAgo = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
        Screen.preferences().edit().putString("registration-skip-date", longAgo).commit();
        assertTrue(shows(Screen.launch(OTHER).get(), "Fragment-Users-Register"));
        // "never-again" keeps the form away even after 10 days.
        settings.putSetting("register-skip-action", "never-again");
        assertFalse(shows(Screen.launch(OTHER).get(), "Fragment-Users-Register"));
        // "every-time" brings the form back even when skipped today.
        Screen.preferences().edit().putString("registration-skip-date", today).commit();
        settings.putSetting("register-skip-action", "every-time");
        assertTrue(shows(Screen.launch(OTHER).get(), "Fragment-Users-Register"));
    }

    @Test
    public void calculatorComputesAndOpensOnCalcCode() throws Exception {
        final Activity activity = start(AccessMode.CALCULATOR, OTHER);
        final Screen screen = new Screen(activity);
        final ViewGroup calculator = (ViewGroup) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("Fragment-Calculator").getView();
        // "1 + 2 =" shows 3 in the calculator's first child view, and the calculator stays.
        for (String key : new String[] {"1", "+", "2", "="})
            screen.tap(key);
        assertEquals("3", ((TextView) calculator.getChildAt(0)).getText().toString());
        assertTrue(shows(activity, "Fragment-Calculator"));
        assertFalse(shows(activity, "Fragment-Page"));
        // After clearing, entering 1234 and "=" is taken as the opening code, and the page
        // replaces the calculator.
        for (String key : new String[] {"C", "1", "2", "3", "4", "="})
            screen.tap(key);
        assertFalse(shows(activity, "Fragment-Calculator"));
        assertTrue(shows(activity, "Fragment-Page"));
    }

    @Test
    public void permissionAskedBeforeCodeCheckOnOlderAndroid() throws Exception {
        // Forces the older-Android path; finally restores the SDK level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            Screen.config().getAppConfig().getUserSettings().setMode(AccessMode.CODE_REQUIRED);
            final ActivityController<? extends Activity> controller = Screen.launch(ADMIN);
            final Activity activity = controller.get();
            assertFalse(shows(activity, "Fragment-Page"));
            assertTrue(dialogText(), dialogText().contains("the app needs to read its device ID"));
            new Screen(activity).tap("OK");
            // After OK, READ_PHONE_STATE is requested with request code 200.
            final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
            assertEquals(200, request.requestCode);

            // The answer comes while the permission screen covers the app, and is acted on at its return
            controller.pause();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            activity.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {0});
            assertFalse(shows(activity, "Fragment-Page"));
            controller.resume();
            Screen.idle();
            assertTrue(shows(activity, "Fragment-Page"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
