/*
 * Builds a non-cancellable dialog that shows the callback's initial code on the device ID line and
 * asks for a numeric access code. After the dialog starts, the OK button's handler is replaced so
 * that the callback's isValidCode decides the outcome. A valid code dismisses the dialog and goes
 * to onCodeSaved; a wrong one shows an error and keeps the dialog open. Cancel reports onCancel.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ui.R;

/**
 * Shows this device's ID and asks for the access code that belongs to it.
 */
public class AccessCodeDialog extends DialogFragment {

    /**
     * What the dialog asks of its activity.
     */
    public interface Callback {
        String getInitialCode();

        void onCodeSaved(String accessCode);

        boolean isValidCode(String code);

        void onCancel();
    }

    /**
     * Must be set before the dialog is created, since the view and buttons use it. It is not kept
     * in the arguments, so a recreated dialog needs it set again.
     */
    private Callback callback;
    private EditText codeInput;
    private TextView errorView;

    /**
     * @param topPadding The space to leave at the top, in pixels.
     */
    public static AccessCodeDialog create(int topPadding) {
        final AccessCodeDialog fragment = new AccessCodeDialog();
        final Bundle arguments = new Bundle();
        // Kept in the arguments so the padding survives the fragment being recreated.
        arguments.putInt("top-padding", topPadding);
        fragment.setArguments(arguments);
        // Back presses and outside touches don't close the dialog; only its buttons do.
        fragment.setCancelable(false);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(this.requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 32 at a density of 2.0.
        final int padding = (int) (16 * this.getResources().getDisplayMetrics().density);
        // The caller's top padding is added to the usual margin, e.g. 100 + 32 = 132px at a
        // density of 2.0.
        layout.setPadding(padding, this.requireArguments().getInt("top-padding") + padding, padding, padding);

        final TextView deviceView = new TextView(this.requireContext());
        deviceView.setText(this.getString(R.string.device_id, this.callback.getInitialCode()));
        deviceView.setTextIsSelectable(true);
        layout.addView(deviceView);
        this.codeInput = new EditText(this.requireContext());
        this.codeInput.setHint(R.string.access_code);
        // Requests a numeric keyboard for the code.
        this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(this.codeInput);
        this.errorView = new TextView(this.requireContext());
        layout.addView(this.errorView);

        // The positive button gets no listener here because onStart installs the one that decides
        // whether to close.
        return new AlertDialog.Builder(this.requireContext())
                .setTitle(R.string.access_code)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> this.callback.onCancel())
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replace the OK button's handler, so that a wrong code leaves the dialog open
        ((AlertDialog) this.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Surrounding spaces are removed before the code is checked and saved.
            final String code = this.codeInput.getText().toString().trim();
            if (this.callback.isValidCode(code)) {
                // The dialog is dismissed before onCodeSaved runs, so the callback runs with the
                // dialog already closing.
                this.dismiss();
                this.callback.onCodeSaved(code);
            } else {
                this.errorView.setText(R.string.access_code_wrong);
            }
        });
    }
}
