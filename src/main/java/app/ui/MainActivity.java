/*
 * Sets up the app's one screen when it is created: it binds the loaded configuration, builds the
 * drawer, applies the display settings, and then checks the trial period and access before showing
 * the page fragment. onSettingsRefreshed rebuilds the drawer from the configured menu entries plus
 * settings, share and, when canProceedWithCode allows it, users. Menu ids 1 to 3 are the app's own
 * entries, while ids from 1000 up pick configured entries by index.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;

import app.ui.base.BaseDrawerActivity;
import app.ui.base.FragmentHost;
import fragments.PageFragment;
import fragments.PinDialog;
import fragments.SettingsFragment;
import settings.SettingDefinition;

/**
 * The app's screen: a page, and a drawer with the configured menu entries and the app's
 * own entries (settings, share and, on a device in the access list, users).
 */
public class MainActivity extends BaseDrawerActivity {

    /**
     * These stay below 1000, so they never match the configured entries, which handleMenuSelected
     * maps from 1000 up.
     */
    private static final int MENU_SETTINGS = 1;
    private static final int MENU_SHARE = 2;
    private static final int MENU_USERS = 3;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen comes to the foreground: an earlier screen's pause no longer holds
        this.getAppState().onResumed();

        this.setAppConfig(this.getAppState().getConfig());
        this.setTitle(this.getAppConfig().getDefaultName());
        this.ensureContentView();
        this.setupDrawer(R.id.drawer_layout, R.id.nav_view);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getDrawerToggle().syncState();
        this.getNavigationView().setNavigationItemSelectedListener(item -> {
            this.closeDrawer();
            this.onMenuSelected(item.getItemId());
            return true;
        });
        this.setHeaderImage(R.id.header_image, R.drawable.header);
        this.onSettingsRefreshed();
        this.applyStatusBarColor();
        this.applyKeepScreenOn();
        this.checkTrialExpiry();
        // checkTrialExpiry may finish the activity, and returning here keeps the access check and
        // the dictionary load from running on a screen that is closing.
        if (this.isFinishing())
            return;
        // The page is shown only when the access check grants access.
        this.checkAccess(granted -> {
            if (granted)
                this.showPage();
        });
        this.loadDictionary();
    }

    private void showPage() {
        this.dismissLoadingDialog();
        if (this.getSupportActionBar() != null)
            this.getSupportActionBar().show();
        // The tag check keeps repeated calls, e.g. from onFragmentsRemoved, from adding a second
        // page, and commitAllowingStateLoss lets the commit go through even when it comes after
        // the state was saved.
        if (!this.hasFragmentByTag("Fragment-Page")) {
            final PageFragment page = PageFragment.create(1);
            this.getSupportFragmentManager().beginTransaction()
                    .add(this.getContentContainerId(), page, "Fragment-Page")
                    .commitAllowingStateLoss();
            this.onFragmentAttached(page);
        }
    }

    @Override
    protected void onFragmentsRemoved() {
        // Once other screens are removed, the page is shown again and added back if it is missing.
        this.showPage();
    }

    /**
     * Fill the drawer in the current language, with its styles, and turn the layout.
     */
    @Override
    protected void onSettingsRefreshed() {
        final Menu menu = this.getNavigationView().getMenu();
        // Clearing first stops repeated refreshes from adding the same entries twice.
        menu.clear();
        this.populateMenu(menu, 1);
        menu.add(2, MENU_SETTINGS, 2001, this.getText("Menu_Settings", R.string.menu_settings));
        menu.add(2, MENU_SHARE, 2002, this.getText("Menu_Share", R.string.menu_share));
        // The users entry appears only when canProceedWithCode allows it.
        if (this.canProceedWithCode())
            menu.add(2, MENU_USERS, 2003, this.getText("Menu_Users", R.string.menu_users));
        this.applyDrawerStyle();
        this.applyLayoutDirection();
    }

    /**
     * config.getText returns the tag itself when there is no translation, so "Menu_Share" with no
     * text falls back to R.string.menu_share.
     */
    private String getText(String tag, int resourceId) {
        final String text = this.getAppState().getConfig().getText(tag);
        return text.equals(tag) ? this.getString(resourceId) : text;
    }

    @Override
    public void onSettingChanged(SettingDefinition item) {
        super.onSettingChanged(item);
        this.applyLayoutDirection();
        this.applyKeepScreenOn();
    }

    @Override
    protected void handleMenuSelected(int menuId) {
        switch (menuId) {
            case MENU_SETTINGS:
                this.replaceFragment(new SettingsFragment(), "Fragment-Settings");
                break;
            case MENU_SHARE:
                this.showShare();
                break;
            case MENU_USERS:
                // With a PIN already stored the user is asked for it; otherwise a PIN is set up
                // only when canProceedWithCode allows it.
                if (this.getPreferences().contains(PinDialog.PIN))
                    this.showPinEntryIfNeeded();
                else if (this.canProceedWithCode())
                    this.showPinSetup();
                break;
            default:
                // Id 1002, for example, opens the configured entry at index 2, which is the third
                // entry.
                if (menuId >= 1000)
                    this.openMenuEntry(this.getAppState().getConfig().getAppConfig().getColorSettings().get(menuId - 1000));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The drawer toggle handles the home button first, and the superclass only gets items it
        // does not consume.
        return this.getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public View getContentView() {
        // The layout is inflated once, on first use, and then reused.
        if (this.contentView == null)
            this.contentView = this.getLayoutInflater().inflate(R.layout.activity_main, null);
        return this.contentView;
    }

    @Override
    protected SharedPreferences getPreferences() {
        return this.getAppState().getPreferences();
    }

    @Override
    protected int getContentContainerId() {
        return R.id.content;
    }

    @Override
    protected FragmentHost getFragmentHost() {
        return this::ensureContentView;
    }
}
