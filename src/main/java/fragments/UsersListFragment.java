/*
 * Keeps the added users in shared preferences as one string under "users", one line per user
 * holding the device ID, a tab and the date added. addUser appends a line and loadUsers splits the
 * string back into [deviceId, date] pairs. onCreateView lists them in a scrolling column, or shows
 * a "none" message, and ends with a button that sends action 1 to the hosting activity, which must
 * implement ActionListener.
 */
package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.R;
import app.ui.base.AppState;
import helpers.ViewUtils;
import common.ActionListener;
import util.StringUtils;

/**
 * The users added so far, with their device IDs and the dates they were added, and a button
 * to add one.
 */
public class UsersListFragment extends Fragment {

    private static final String USERS = "users";

    public static UsersListFragment create() {
        return new UsersListFragment();
    }

    /**
     * The users, each as its device ID and date, separated by a tab.
     */
    public static List<String[]> loadUsers(SharedPreferences preferences) {
        final List<String[]> users = new ArrayList<>();
        // With nothing stored, the default "" splits to [""], which hasText drops, so the list
        // comes back empty.
        for (String line : preferences.getString(USERS, "").split("\n")) {
            if (StringUtils.hasText(line))
                users.add(line.split("\t"));
        }
        return users;
    }

    /**
     * Add a user with today's date.
     */
    public static void addUser(SharedPreferences preferences, String deviceId) {
        final String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // Read, append, write: the whole string is rewritten each time, and an ID that is already
        // stored is appended again as another line.
        preferences.edit().putString(USERS, preferences.getString(USERS, "") + deviceId + "\t" + date + "\n").apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final LinearLayout layout = ViewUtils.titledColumn(this.requireContext(), R.string.users);

        final List<String[]> users = loadUsers(AppState.of(this.requireContext()).getPreferences());
        for (String[] user : users) {
            final TextView row = new TextView(this.requireContext());
            row.setText(user[0] + "  " + user[1]);
            layout.addView(row);
        }
        if (users.isEmpty()) {
            final TextView none = new TextView(this.requireContext());
            none.setText(R.string.users_none);
            layout.addView(none);
        }
        final Button add = new Button(this.requireContext());
        add.setText(R.string.user_add);
        // The cast throws ClassCastException if the hosting activity does not implement
        // ActionListener.
        add.setOnClickListener(view -> ((ActionListener) this.requireActivity()).onAction(1));
        layout.addView(add);

        // The column sits in a ScrollView, which takes one child, so a long list can scroll.
        final ScrollView scrollView = new ScrollView(this.requireContext());
        scrollView.addView(layout);
        return scrollView;
    }
}
