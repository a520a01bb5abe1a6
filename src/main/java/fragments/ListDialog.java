package fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import app.config.MainConfig;
import app.ui.base.AppState;
import common.SettingListener;
import settings.SettingDefinition;

/**
 * Offers the entries of a list setting; the one chosen goes to the listener.
 */
public class ListDialog extends DialogFragment {

    private SettingListener listener;

    /**
     * @param index The setting's place in the configuration's settings group.
     */
    public static ListDialog create(int index) {
        final ListDialog fragment = new ListDialog();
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
        final String[] titles = new String[item.getEntries().length];
        for (int i = 0; i < titles.length; i++)
            titles[i] = config.getText(item.getEntries()[i]);
        final int checked = Arrays.asList(item.getEntryValues()).indexOf(config.getSettingValue(item));

        return new AlertDialog.Builder(this.requireContext())
                .setTitle(config.getText(item.getTitle()))
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    item.setValue(item.getEntryValues()[which]);
                    this.listener.onSettingChanged(item);
                })
                .create();
    }
}
