package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.InputStream;

import app.ui.base.AppState;

/**
 * Starts the app as its host does, through the manifest's launcher activity, and prints its
 * screen; then does each action of -Dactions (separated by ";") and prints the screen again.
 * Not part of the test run: README.md tells how to run it.
 *
 * Actions: drawer (open it), menu:TITLE (choose a drawer entry), tap:TEXT, type:TEXT (into
 * the first text field), back, grant (the permission asked for), restart (a new start).
 * -Dsettings=FILE reads another settings file; -Ddevice.id=ID is this device's Android ID;
 * -Dsdk=N the Android version it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        final String deviceId = System.getProperty("device.id", "0123456789abcdef");
        // Overwrites Build.VERSION.SDK_INT by reflection, so code that checks the Android version
        // takes that version's path. A non-numeric -Dsdk throws NumberFormatException.
        if (System.getProperty("sdk") != null)
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Integer.parseInt(System.getProperty("sdk")));
        // The settings file is loaded before launch, so the first printed screen already reflects
        // it.
        if (System.getProperty("settings") != null)
            try (InputStream in = new FileInputStream(System.getProperty("settings"))) {
                AppState.of(RuntimeEnvironment.getApplication()).loadConfig(in);
            }

        ActivityController<? extends Activity> controller = Screen.launch(deviceId);
        print("start", controller.get());
        // Blank pieces are skipped, so an empty -Dactions or a trailing ";" prints only the start
        // screen.
        for (String action : System.getProperty("actions", "").split(";")) {
            if (action.trim().isEmpty())
                continue;
            // A new Screen for each action, because restart replaces the controller and its
            // activity.
            final Screen screen = new Screen(controller.get());
            // The limit of 2 keeps any further ":" in the argument, so "tap:a:b" taps "a:b". menu,
            // tap and type without ":" throw ArrayIndexOutOfBoundsException.
            final String[] parts = action.trim().split(":", 2);
            switch (parts[0]) {
                case "drawer":
                    screen.drawer().openDrawer(Gravity.START, false);
                    break;
                case "menu":
                    screen.choose(parts[1]);
                    break;
                case "tap":
                    screen.tap(parts[1]);
                    break;
                case "type":
                    screen.type(parts[1]);
                    break;
                case "back":
                    controller.get().onBackPressed();
                    break;
                case "grant":
                    // Marks READ_PHONE_STATE granted, then hands the activity the result under
                    // request code 200; 0 is PackageManager.PERMISSION_GRANTED.
                    shadowOf(controller.get().getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
                    controller.get().onRequestPermissionsResult(200,
                            new String[] {android.Manifest.permission.READ_PHONE_STATE}, new int[] {0});
                    break;
                case "restart":
                    // The running activity is destroyed before the next launch, so only one
                    // instance is live.
                    controller.pause().stop().destroy();
                    controller = Screen.launch(deviceId);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown action: " + action);
            }
            Screen.idle();
            print(action.trim(), controller.get());
        }
    }

    /**
     * Prints a header with the step name, the screen's description and the number of loaded
     * dictionary entries.
     */
    private static void print(String step, Activity activity) {
        System.out.println("== " + step + " ==");
        System.out.println(new Screen(activity).describe() + "dictionary entries loaded: "
                + AppState.of(activity).getDictionaryLoader().getEntries().size() + "\n");
    }
}
