package fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import app.config.MainConfig;
import app.ui.base.AppState;
import common.SettingListener;
import settings.SettingDefinition;
import util.StringUtils;

/**
 * Picks a time ("HH:mm") for a setting; the time picked goes to the listener.
 */
public class TimeDialog extends DialogFragment {

    private SettingListener listener;

    /**
     * @param index The setting's place in the configuration's settings group.
     */
    public static TimeDialog create(int index) {
        final TimeDialog fragment = new TimeDialog();
        final Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MainConfig config = AppState.of(this.requireContext()).getConfig();
        final SettingDefinition item = config.getSettingsGroup().get(this.requireArguments().getInt("index"));
        final String[] time = config.getSettingValue(item).split(":");
        final int minutes = time.length > 1 ? StringUtils.toInt(time[1], 0) : 0;

        return new TimePickerDialog(this.requireContext(), (picker, hour, minute) -> {
            item.setValue(String.format(Locale.ROOT, "%02d:%02d", hour, minute));
            this.listener.onSettingChanged(item);
        }, StringUtils.toInt(time[0], 0), minutes, true);
    }
}
