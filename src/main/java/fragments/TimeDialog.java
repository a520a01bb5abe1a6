/*
 * Reads the setting's stored time, opens a 24-hour time picker at that hour and minute, and when
 * the user confirms, stores the picked time in the setting definition as zero-padded "HH:mm"
 * before calling the listener. The definition is written first so the listener sees the new value.
 */
package fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Locale;

import app.config.MainConfig;
import app.ui.base.AppState;
import settings.SettingDefinition;
import util.StringUtils;

/**
 * Picks a time ("HH:mm") for a setting; the time picked goes to the listener.
 */
public class TimeDialog extends SettingDialog {

    public static TimeDialog create(int index) {
        return create(new TimeDialog(), index);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MainConfig config = AppState.of(this.requireContext()).getConfig();
        final SettingDefinition item = this.getItem(config);
        // "7:30" splits into ["7", "30"]; a value without a colon yields one part, so minutes fall
        // back to 0, and non-numeric parts become 0 through toInt.
        final String[] time = config.getSettingValue(item).split(":");
        final int minutes = time.length > 1 ? StringUtils.toInt(time[1], 0) : 0;

        return new TimePickerDialog(this.requireContext(), (picker, hour, minute) -> {
            // Locale.ROOT keeps the digits ASCII; hour 7 and minute 5 give "07:05".
            item.setValue(String.format(Locale.ROOT, "%02d:%02d", hour, minute));
            this.listener.onSettingChanged(item);
        }, StringUtils.toInt(time[0], 0), minutes, true);
    }
}
