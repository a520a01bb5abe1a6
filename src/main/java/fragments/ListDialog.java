/*
 * Builds a single-choice dialog for the list setting at the index in its arguments. Each entry
 * shows its text from the configuration, and the entry whose value matches the setting's current
 * value is checked. Choosing one sets that entry's value on the setting and tells the listener,
 * but leaves the dialog open.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import app.config.MainConfig;
import app.ui.base.AppState;
import settings.SettingDefinition;

/**
 * Offers the entries of a list setting; the one chosen goes to the listener.
 */
public class ListDialog extends SettingDialog {

    public static ListDialog create(int index) {
        return create(new ListDialog(), index);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MainConfig config = AppState.of(this.requireContext()).getConfig();
        final SettingDefinition item = this.getItem(config);
        final String[] titles = new String[item.getEntries().length];
        for (int i = 0; i < titles.length; i++)
            titles[i] = config.getText(item.getEntries()[i]);
        // -1 when the current value matches none of the entry values, so no item starts checked.
        final int checked = Arrays.asList(item.getEntryValues()).indexOf(config.getSettingValue(item));

        return new AlertDialog.Builder(this.requireContext())
                .setTitle(config.getText(item.getTitle()))
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    // Entries and entry values are matched by position, so the two arrays must be
                    // the same length.
                    item.setValue(item.getEntryValues()[which]);
                    this.listener.onSettingChanged(item);
                })
                .create();
    }
}
