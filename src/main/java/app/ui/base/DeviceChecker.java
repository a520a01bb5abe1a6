package app.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for the permission to read the phone's device ID; the answer comes back
 * to the activity with request code 200.
 */
public class DeviceChecker {

    private final Activity activity;

    public DeviceChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission() {
        // True only while READ_PHONE_STATE is granted to this app.
        return ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // The activity's permission result must look for request code 200 to receive this answer.
        ActivityCompat.requestPermissions(this.activity,
                new String[] {Manifest.permission.READ_PHONE_STATE}, 200);
    }
}
