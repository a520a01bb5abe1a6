/*
 * Turns a MessageData into an alert dialog with its text, an optional title, a hidden horizontal
 * progress bar and one button for each DialogButton in the set. Buttons fill the positive,
 * negative and neutral slots in turn, and each click goes to the data's listener. The same
 * listener hears onDisplayed each time the dialog starts. update shows the progress bar once the
 * dialog has been built.
 */
package fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.access.DialogButton;

/**
 * A message with a title, a text, up to three buttons and a progress bar that shows once
 * a value is given. It can't be cancelled: only its buttons close it.
 */
public class MessageFragment extends DialogFragment {

    /**
     * Held only in a field, so a recreated fragment has no data and closes itself in
     * onCreateDialog.
     */
    private MessageData data;
    private ProgressBar progressBar;

    public static MessageFragment create(MessageData data) {
        final MessageFragment fragment = new MessageFragment();
        fragment.data = data;
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.data == null) {
            // Recreated without its message: there is nothing to show
            this.dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        // Created here, so update does nothing until the dialog has been built.
        this.progressBar = new ProgressBar(this.requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setVisibility(View.GONE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext())
                .setMessage(this.data.getText())
                .setView(this.progressBar);
        if (this.data.hasTitle())
            builder.setTitle(this.data.getTitle());
        int position = 0;
        // EnumSet iterates in the enum's declaration order, so that order, not the order the
        // buttons were added, decides which slot each button takes.
        for (DialogButton button : this.data.getButtons()) {
            // The builder's buttons also dismiss the dialog after this listener runs.
            final DialogInterface.OnClickListener onClick = (dialog, which) -> {
                if (this.data.getListener() != null)
                    this.data.getListener().onButtonClicked(this, button);
            };
            final String label = buttonLabel(button);
            // Any button after the third also goes to the neutral slot, replacing the one before,
            // since the builder holds one button per slot.
            if (position == 0)
                builder.setPositiveButton(label, onClick);
            else if (position == 1)
                builder.setNegativeButton(label, onClick);
            else
                builder.setNeutralButton(label, onClick);
            position++;
        }
        return builder.create();
    }

    private String buttonLabel(DialogButton button) {
        switch (button) {
            case OK:
                return this.getString(android.R.string.ok);
            case CANCEL:
                return this.getString(android.R.string.cancel);
            default:
                // Other buttons take their label from their key, with dashes turned into spaces
                // and the first letter capitalised, e.g. "save-all" becomes "Save all".
                final String key = button.getKey().replace('-', ' ');
                return Character.toUpperCase(key.charAt(0)) + key.substring(1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports RESULT_OK and not cancelled each time the dialog starts, which can happen more
        // than once, such as when returning to the app.
        if (this.data != null && this.data.getListener() != null)
            this.data.getListener().onDisplayed(this, Activity.RESULT_OK, false);
    }

    /**
     * Show the progress bar at the value, from 0 to 100.
     */
    public void update(int value) {
        // Before onCreateDialog, or after a recreation without data, the bar is null and the call
        // is ignored.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setProgress(value);
        }
    }
}
