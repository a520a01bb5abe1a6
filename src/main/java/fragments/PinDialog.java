/*
 * Builds a column with a numeric password field, an error line and OK and Cancel buttons, titled
 * for entry or setup according to the mode in its arguments. In setup mode, OK stores a PIN of at
 * least four digits in the app's shared preferences. In any other mode, OK compares the input with
 * the stored PIN. On success the fragment pops itself off the back stack and asks the activity for
 * action 2; Cancel only pops the back stack.
 */
package fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.R;
import app.ui.base.AppState;
import helpers.ViewUtils;

/**
 * Asks for the PIN that guards the users screens (mode 1), or sets it (mode 2). The right
 * PIN, or a new one, leads on to the users list.
 */
public class PinDialog extends Fragment {

    /**
     * Told where to go once the PIN is right.
     */
    public interface Listener {
        void onAction(int action);
    }

    public static final String PIN = "pin";
    public static final int MODE_SETUP = 2;

    private EditText input;
    private TextView errorView;

    public static PinDialog create(int mode) {
        final PinDialog fragment = new PinDialog();
        final Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any mode other than MODE_SETUP, not just 1, asks for the existing PIN.
        final boolean setup = this.requireArguments().getInt("mode") == MODE_SETUP;
        final LinearLayout layout = ViewUtils.titledColumn(this.requireContext(), setup ? R.string.pin_setup : R.string.pin_entry);
        this.input = new EditText(this.requireContext());
        // Digits are shown masked, as for a numeric password.
        this.input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(this.input);
        this.errorView = new TextView(this.requireContext());
        layout.addView(this.errorView);

        final Button ok = new Button(this.requireContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(view -> this.submit(setup));
        layout.addView(ok);
        final Button cancel = new Button(this.requireContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(view -> this.getParentFragmentManager().popBackStack());
        layout.addView(cancel);
        return layout;
    }

    private void submit(boolean setup) {
        final String pin = this.input.getText().toString();
        final android.content.SharedPreferences preferences = AppState.of(this.requireContext()).getPreferences();

        if (setup) {
            // Length counts characters, so "123" is refused and "1234" is accepted.
            if (pin.length() < 4) {
                this.errorView.setText(R.string.pin_short);
                return;
            }
            // apply writes the preference in the background, so the new PIN is readable in memory
            // at once but reaches disk later.
            preferences.edit().putString(PIN, pin).apply();
        } else if (!pin.equals(preferences.getString(PIN, null))) {
            // With no PIN stored the lookup gives null, which no input equals, so entry fails
            // until a PIN has been set.
            this.errorView.setText(R.string.pin_wrong);
            return;
        }
        // The cast below needs the hosting activity to implement Listener, or it throws
        // ClassCastException.
        this.getParentFragmentManager().popBackStack();
        ((Listener) this.requireActivity()).onAction(2);
    }
}
