/*
 * Lists each setting of the configuration's settings group in a scrollable column, adding an
 * upper-case heading whenever the category differs from the one before. Checkbox settings change
 * in place and report to the activity; other settings show their current entry text and ask the
 * activity to open a list. A last row offers the drawer item font. applySetting stores a changed
 * value in the configuration and preferences and rebuilds the list. Destroying the fragment tells
 * a SettingListener activity that the settings are closed.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import app.config.MainConfig;
import app.ui.R;
import app.ui.base.AppState;
import app.ui.base.BaseDrawerActivity;
import common.SettingListener;
import fonts.FontOption;
import settings.SettingDefinition;
import settings.SettingType;

/**
 * The settings the configuration offers, by category, with their current values.
 */
public class SettingsFragment extends Fragment {

    /**
     * Rebuilt from scratch by showSettings, so it shows the values as they were at the last
     * rebuild.
     */
    private LinearLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layout = new LinearLayout(this.requireContext());
        this.layout.setOrientation(LinearLayout.VERTICAL);
        this.showSettings();
        final ScrollView scrollView = new ScrollView(this.requireContext());
        scrollView.addView(this.layout);
        return scrollView;
    }

    private void showSettings() {
        final MainConfig config = AppState.of(this.requireContext()).getConfig();
        // The host must be a BaseDrawerActivity, which receives every change and request from the
        // rows.
        final BaseDrawerActivity activity = (BaseDrawerActivity) this.requireActivity();
        // Starts null so the first setting always gets a heading. A category that comes back after
        // a different one gets a second heading.
        String category = null;

        // Clearing first lets applySetting call this again without duplicating rows.
        this.layout.removeAllViews();
        for (SettingDefinition item : config.getSettingsGroup()) {
            if (!item.getCategory().equals(category)) {
                category = item.getCategory();
                this.addText(config.getText(category), 14).setAllCaps(true);
            }
            final String value = config.getSettingValue(item);
            if (item.getType() == SettingType.CHECKBOX) {
                final CheckBox checkBox = new CheckBox(this.requireContext());
                checkBox.setText(config.getText(item.getTitle()));
                // Anything but "true" (case ignored), including a missing value, shows unchecked.
                checkBox.setChecked(Boolean.parseBoolean(value));
                checkBox.setOnCheckedChangeListener((view, checked) -> {
                    // Stored as "true" or "false", the form that parseBoolean reads back.
                    item.setValue(String.valueOf(checked));
                    activity.onSettingChanged(item);
                });
                this.layout.addView(checkBox);
            } else {
                // -1 when the value matches no entry value; the raw value is then shown instead of
                // entry text.
                final int entry = Arrays.asList(item.getEntryValues()).indexOf(value);
                final TextView row = this.addText(config.getText(item.getTitle()) + "\n"
                        + (entry >= 0 ? config.getText(item.getEntries()[entry]) : value), 18);
                row.setOnClickListener(view -> activity.showSettingsList(item, activity));
            }
        }
        // Read each time the list is built, so the font row starts from the current family.
        final String font = config.getAppConfig().lookupStyleValue("ui.drawer.item.text", "font-family");
        final TextView fontRow = this.addText(this.getString(R.string.drawer_font), 18);
        // Each click makes a new FontOption, but with the family read when the row was built.
        fontRow.setOnClickListener(view -> activity.showFontChooser(new FontOption("ui.drawer.item.text", font)));
    }

    private TextView addText(String text, int size) {
        final TextView view = new TextView(this.requireContext());
        view.setText(text);
        view.setTextSize(size);
        final int padding = (int) (8 * this.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        this.layout.addView(view);
        return view;
    }

    /**
     * Store the setting's changed value and show it.
     */
    public void applySetting(SettingDefinition item) {
        AppState.of(this.requireContext()).getConfig().applySetting(item.getKey(), item.getValue());
        // Saved under the setting's key as a string, so the value is kept after the app stops.
        AppState.of(this.requireContext()).getPreferences().edit().putString(item.getKey(), item.getValue()).apply();
        // Skipped before onCreateView, when there is no layout to rebuild.
        if (this.layout != null)
            this.showSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment is destroyed, not when its view is, so a fragment kept on the
        // back stack does not report closing yet.
        if (this.getActivity() instanceof SettingListener)
            ((SettingListener) this.getActivity()).onSettingsClosed();
    }
}
