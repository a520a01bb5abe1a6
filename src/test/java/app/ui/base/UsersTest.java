/*
 * Tests the code-required access mode, in which one device ID acts as admin and other devices get
 * access codes derived from their IDs. The first test walks the admin through the whole flow. It
 * sets a users PIN, with too-short input rejected, then adds two users, checks that the codes
 * shown match computeAccessCode, and checks the list. It then re-enters through a wrong and a
 * right PIN. Last, a user device is launched with its stored code and must have no users screens.
 * The second test writes the code algorithm and length into the user settings and checks code
 * format, stability and how the algorithms differ.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.access.AccessMode;
import app.access.SettingsList;
import app.ui.Screen;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    private static final String ADMIN = "0123456789abcdef";
    private static final String[] USERS = {"fedcba9876543210", "1111222233334444"};

    private static SettingsList settings() {
        // The user settings are fetched from the configuration on each call, so writes made
        // through this helper reach the settings that computeAccessCode reads.
        return Screen.config().getAppConfig().getUserSettings().getSettings();
    }

    private static String shown(BaseDrawerActivity activity) {
        // Returns the tag of whatever fragment currently fills the activity's content container.
        return activity.getSupportFragmentManager().findFragmentById(activity.getContentContainerId()).getTag();
    }

    @Test
    public void adminAddsUsersBehindPin() throws Exception {
        Screen.config().getAppConfig().getUserSettings().setMode(AccessMode.CODE_REQUIRED);
        // Access codes are set to six digits; the pattern checks below depend on this length.
        settings().putSetting("access-code-length", "6");
        final BaseDrawerActivity admin = (BaseDrawerActivity) Screen.launch(ADMIN).get();
        final Screen screen = new Screen(admin);
        // Only the device launched with the ADMIN ID gets the Users entry in the drawer.
        assertTrue(screen.menu().contains("Users"));

        screen.choose("Users");
        assertTrue(Screen.texts(screen.top()).contains("Choose a PIN for the users screens"));
        // "12" is rejected because a PIN needs at least four digits; "4321" is then accepted and
        // becomes the PIN.
        screen.type("12");
        screen.tap("OK");
        assertTrue(Screen.texts(screen.top()).contains("The PIN needs at least 4 digits."));
        screen.type("4321");
        screen.tap("OK");
        assertTrue(Screen.texts(screen.top()).contains("No users yet."));

        // Tapping Add user twice with no ID typed ends on the prompt for a device ID.
        screen.tap("Add user");
        screen.tap("Add user");
        assertTrue(Screen.texts(screen.top()).contains("Please enter a device ID."));
        final String[] codes = new String[USERS.length];
        for (int i = 0; i < USERS.length; i++) {
            screen.type(USERS[i]);
            screen.tap("Add user");
            // The code shown for each device must equal the activity's own computation and have
            // six digits.
            codes[i] = admin.computeAccessCode(USERS[i]);
            assertTrue(codes[i].matches("[0-9]{6}"));
            assertTrue(Screen.texts(screen.top()).contains("Device " + USERS[i] + ": access code " + codes[i]));
        }
        // The two device IDs must give different codes.
        assertNotEquals(codes[0], codes[1]);
        admin.onBackPressed();
        Screen.idle();
        // After going back, the list shows each ID followed by two spaces.
        final String list = Screen.texts(screen.top()).toString();
        for (String user : USERS)
            assertTrue(list, list.contains(user + "  "));

        screen.choose("Users");
        // Once a PIN exists, choosing Users again asks for it instead of setting a new one.
        assertTrue(Screen.texts(screen.top()).contains("Enter your PIN"));
        screen.type("1234");
        screen.tap("OK");
        assertTrue(Screen.texts(screen.top()).contains("Wrong PIN"));
        // A wrong PIN shows an error and keeps the PIN entry fragment shown.
        assertEquals("Fragment-PIN-Entry", shown(admin));
        screen.type("4321");
        screen.tap("OK");
        assertEquals("Fragment-Users-List", shown(admin));

        // A user's device, opened with the code it was given, has no users screens
        Screen.preferences().edit().putString("access-code", codes[0]).commit();
        final BaseDrawerActivity user = (BaseDrawerActivity) Screen.launch(USERS[0]).get();
        assertEquals("Fragment-Page", shown(user));
        assertFalse(new Screen(user).menu().contains("Users"));
        // The drawer selection and actions are called directly; none of them may move the user's
        // device away from the page.
        user.onMenuSelected(3);
        user.onAction(1);
        user.onAction(2);
        Screen.idle();
        assertEquals("Fragment-Page", shown(user));
    }

    private static String code(BaseDrawerActivity activity, String algorithm, int length, String id) {
        // The algorithm and length are written before computing, so each call overwrites the
        // previous call's choice.
        settings().putSetting("access-code-algorithm", algorithm);
        settings().putSetting("access-code-length", Integer.toString(length));
        return activity.computeAccessCode(id);
    }

    @Test
    public void algorithmsGiveStableCodesOfConfiguredLength() throws Exception {
        final BaseDrawerActivity activity = (BaseDrawerActivity) Screen.launch(ADMIN).get();
        // Length 8 is checked first, then 4, on the same activity.
        for (int length : new int[] {8, 4}) {
            final String a = code(activity, "A", length, USERS[0]);
            final String bb = code(activity, "BB", length, USERS[0]);
            final String c = code(activity, "C", length, USERS[0]);
            for (String code : new String[] {a, bb, c})
                assertTrue(code, code.matches("[0-9]{" + length + "}"));
            // Algorithm A must ignore spaces around the ID.
            assertEquals(a, code(activity, "A", length, " " + USERS[0] + " "));
            // Repeating the same algorithm, length and ID must give the same code.
            assertEquals(bb, code(activity, "BB", length, USERS[0]));
            assertEquals(c, code(activity, "C", length, USERS[0]));
            assertNotEquals(c, bb);
            // A and BB differ at eight digits but must agree at four.
            if (length > 4)
                assertNotEquals(a, bb);
            else
                assertEquals(a, bb);
        }
    }
}
