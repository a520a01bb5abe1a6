/*
 * A fragment that shows one text field, a selectable result line and a submit button, with the
 * "mode" argument choosing between adding a user and registering. Adding trims the device ID,
 * shows it with the code from the listener's transformCode, appends it to the stored users through
 * UsersListFragment.addUser, clears the field and calls onComplete. Registering stores the trimmed
 * name under "registered-user-id"; skipping stores today's date under "registration-skip-date" and
 * calls onDismiss. setListener must be called before any button is pressed, since the handlers
 * call the listener without checking for null.
 */
package fragments;

import android.content.SharedPreferences;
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

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ui.R;
import app.ui.base.AppState;
import helpers.ViewUtils;
import util.DateUtils;
import util.StringUtils;

/**
 * Adds a user by device ID and shows its access code (mode 22), or registers this app's user
 * (mode 24).
 */
public class UserDialog extends Fragment {

    /**
     * What the screen asks of its activity.
     */
    public interface Listener {
        void onComplete();

        String transformCode(String code);

        void onDismiss();
    }

    /**
     * Any mode value other than this one shows the registration screen.
     */
    public static final int MODE_ADD = 22;

    private Listener listener;
    private EditText input;
    private TextView resultView;

    /**
     * The mode goes into the fragment's arguments, which the framework restores when it recreates
     * the fragment, so onCreateView can read it again.
     */
    public static UserDialog create(int mode) {
        final UserDialog fragment = new UserDialog();
        final Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed once per view and captured by the click handler, so one button serves both
        // modes.
        final boolean adding = this.requireArguments().getInt("mode") == MODE_ADD;
        final LinearLayout layout = ViewUtils.titledColumn(this.requireContext(), adding ? R.string.user_add : R.string.register);

        this.input = new EditText(this.requireContext());
        this.input.setHint(adding ? R.string.device_id_hint : R.string.register_name);
        this.input.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(this.input);
        this.resultView = new TextView(this.requireContext());
        // Selectable so the user can copy the access code shown after adding.
        this.resultView.setTextIsSelectable(true);
        layout.addView(this.resultView);

        final Button submit = new Button(this.requireContext());
        submit.setText(adding ? R.string.user_add : R.string.register_submit);
        submit.setOnClickListener(view -> {
            if (adding)
                this.addUser();
            else
                this.register();
        });
        layout.addView(submit);
        // Only the registration screen offers a way to put registration off.
        if (!adding) {
            final Button skip = new Button(this.requireContext());
            skip.setText(R.string.register_skip);
            skip.setOnClickListener(view -> this.skip());
            layout.addView(skip);
        }
        return layout;
    }

    private SharedPreferences getPreferences() {
        return AppState.of(this.requireContext()).getPreferences();
    }

    private void addUser() {
        final String deviceId = this.input.getText().toString().trim();
        if (deviceId.isEmpty()) {
            this.resultView.setText(R.string.device_id_empty);
            return;
        }
        // The code is shown before the user is stored, and the field is cleared only after
        // storing, so the device ID stays visible in the result line.
        this.resultView.setText(this.getString(R.string.user_access_code, deviceId, this.listener.transformCode(deviceId)));
        UsersListFragment.addUser(this.getPreferences(), deviceId);
        this.input.setText("");
        this.listener.onComplete();
    }

    private void register() {
        final String name = this.input.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            this.resultView.setText(R.string.register_empty);
            return;
        }
        // apply() saves in the background, so onComplete may run before the value reaches disk.
        this.getPreferences().edit().putString("registered-user-id", name).apply();
        this.listener.onComplete();
    }

    private void skip() {
        // DateUtils.today() is the start of the current day, formatted as a four-digit year, month
        // and day with ASCII digits.
        final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(DateUtils.today());
        this.getPreferences().edit().putString("registration-skip-date", today).apply();
        this.listener.onDismiss();
    }
}
