package app.ui.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

/**
 * This device's identifiers, by which access to the app is granted.
 */
public class AccessState {

    private final Context context;

    public AccessState(Context context) {
        this.context = context;
    }

    /**
     * The Android ID and, before Android 10 and with the phone permission, the phone's
     * device ID.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @SuppressWarnings("deprecation")
    public List<String> getAccessCodes() {
        final List<String> codes = new ArrayList<>();
        // ANDROID_ID may be null or empty; only a non-empty value is added.
        final String androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (StringUtils.hasText(androidId))
            codes.add(androidId);
        // The device ID is read only on Android 6 to 9 with READ_PHONE_STATE granted; elsewhere
        // the list holds at most the Android ID.
        if (this.needsPermissionCheck() && ContextCompat.checkSelfPermission(this.context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager telephony = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            final String deviceId = telephony != null ? telephony.getDeviceId() : null;
            if (StringUtils.hasText(deviceId))
                codes.add(deviceId);
        }
        // Android ID first, then the device ID; the list is empty when neither is available.
        return codes;
    }

    /**
     * Access is controlled when this device has an identifier to check.
     */
    public boolean isAccessControlled() {
        // Reads the identifiers again on every call.
        return !this.getAccessCodes().isEmpty();
    }

    /**
     * Android 6 to 9 give the phone's device ID to apps that are granted the permission.
     */
    public boolean needsPermissionCheck() {
        // M is API 23 and Q is API 29, so this holds for levels 23 to 28.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public boolean checkPermission(DeviceChecker deviceChecker) {
        return deviceChecker.hasPermission();
    }

    public void requestPermission(DeviceChecker deviceChecker) {
        deviceChecker.requestPermission();
    }
}
