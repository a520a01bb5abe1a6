package fragments;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.config.MainConfig;
import common.SettingListener;
import settings.SettingDefinition;

/**
 * A dialog for one setting of the configuration's settings group; the value chosen goes to
 * the listener.
 */
public abstract class SettingDialog extends DialogFragment {

    protected SettingListener listener;

    /**
     * @param index The setting's place in the configuration's settings group.
     */
    static <T extends SettingDialog> T create(T fragment, int index) {
        // The index goes in the arguments so getItem finds the setting after recreation; it must
        // lie within the settings group.
        final Bundle arguments = new Bundle();
        arguments.putInt("index", index);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    protected SettingDefinition getItem(MainConfig config) {
        return config.getSettingsGroup().get(this.requireArguments().getInt("index"));
    }
}
