/*
 * Hosts a navigation drawer and its fragments, and decides at startup whether this device may use
 * the app. The decision runs through checkAccess, which reads the access mode from the app config.
 * Depending on that mode it grants access, matches device IDs against stored records, asks for a
 * computed access code, shows a registration form, or shows a calculator gate. Permission replies
 * come back through onRequestPermissionsResult or onResume and are routed through
 * handlePermissionResult. Fragments are swapped with replaceFragment, which numbers each
 * back-stack entry from a shared counter. Styling helpers read colours, fonts and text direction
 * from the style sheet and apply them to the drawer, its menu items and the window.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.access.AccessCodeManager;
import app.access.AccessMode;
import app.access.DialogButton;
import app.access.ExpiryRule;
import app.access.NamedValue;
import app.access.ReminderPolicy;
import app.access.SlotInfo;
import app.access.TextDirection;
import app.access.Translations;
import app.config.AppConfig;
import app.config.ConfigBase;
import app.ui.R;
import util.DateUtils;
import util.StringUtils;
import util.TextFormatter;
import common.AccessCallback;
import common.ActionListener;
import common.ConfirmCallback;
import common.FontSpan;
import common.LoadingDialog;
import common.SettingListener;
import fragments.AccessCodeDialog;
import fragments.CalculatorDialog;
import fragments.FontChooserDialog;
import fragments.ListDialog;
import fragments.MessageData;
import fragments.MessageFragment;
import fragments.MessageListener;
import fragments.PageFragment;
import fragments.PinDialog;
import fragments.SettingsFragment;
import fragments.ShareDialog;
import fragments.TimeDialog;
import fragments.UserDialog;
import fragments.UsersListFragment;
import dictionary.DictionaryLoader;
import language.Language;
import fonts.FontOption;
import fonts.FontPicker;
import helpers.Hasher;
import helpers.ViewUtils;
import menu.MenuEntry;
import settings.SettingDefinition;
import style.Style;

/**
 * Subclasses supply the layout, preferences, content container and fragment host by overriding the
 * getters that return null or 0 here. They must also call setAppConfig before any config-driven
 * helper does real work.
 */
public abstract class BaseDrawerActivity extends AppCompatActivity
		implements SettingListener, FontPicker.Listener, ActionListener,
				   PinDialog.Listener, CalculatorDialog.Listener {

	/**
	 * Stays null until setAppConfig runs. While it is null, getAppContext returns null and most
	 * styling and access helpers do nothing.
	 */
	private ConfigBase appConfig = null;
	private NavigationView navigationView;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	/**
	 * Set by checkAppConfigAndRate from the loaded config.
	 */
	private boolean accessGranted = false;
	/**
	 * Cleared by hideActionBar when the registration screen takes over the window.
	 */
	private boolean allowBack = true;
	/**
	 * Numbers each back-stack entry, and nothing else changes it. The tag for a transaction is
	 * "tr-" followed by the value after the increment.
	 */
	private int transactionCounter = 0;
	/**
	 * Page number of the visible content. It is 0 when no PageFragment page is known; other values
	 * are set directly by the show helpers.
	 */
	private int currentFragmentId = 0;
	/**
	 * Makes ensureContentView set the layout at most once per activity instance.
	 */
	private boolean contentViewSet = false;
	/**
	 * Kept so that a permission reply with request code 200 can rerun checkAccess with the same
	 * callback.
	 */
	private AccessCallback pendingCallback;
	/**
	 * Created when the access screens are removed and dismissed when one of them is shown again.
	 */
	private LoadingDialog loadingDialog;

	private boolean applyChromiumWorkaround() {
		final AppConfig appConfig = this.getAppContext();
		if (appConfig != null) {
			// Passes the running SDK level to the language registry's platform object before the
			// brand and manufacturer are read.
			appConfig.getLanguageRegistry().getPlatform().setApiLevel(Build.VERSION.SDK_INT);
			final String brand = StringUtils.isNotEmpty(Build.BRAND) ? Build.BRAND : "";
			final String manufacturer = StringUtils.isNotEmpty(android.os.Build.MANUFACTURER) ? android.os.Build.MANUFACTURER : "";
			final boolean isChromium = "chromium".equals(brand) && "chromium".equals(manufacturer);
		}
		return false;
	}

	@SuppressLint("NewApi")
	private void logSupportedAbi() {
		final String result = Build.SUPPORTED_ABIS[0];
	}

	/**
	 * Returns false instead of throwing when no installed activity accepts the intent, so callers
	 * can try another target.
	 */
	private boolean startActionIntent(String uri, String action) {
		boolean started = false;
		try {
			final Intent intent = new Intent(action);
			intent.setData(Uri.parse(uri));
			this.startActivity(intent);
			started = true;
		} catch (ActivityNotFoundException e) {
			// No activity can handle this link
		}
		return started;
	}

	private boolean openLink(String uri) {
		return this.startActionIntent(uri, Intent.ACTION_VIEW);
	}

	private void openAppRating() {
		// Tries the store app's market scheme first, using this app's package name as the id. The
		// web store page is opened only when no activity handles that scheme.
		final Uri uri = Uri.parse("market://details?id=" + this.getAppConfig().getPackageName());
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			this.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app installed, fall back to the web page
			this.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + this.getAppConfig().getPackageName())));
		}
	}

	/**
	 * Both the link and the page id are looked up for the current interface language code.
	 */
	private void openFacebookPage(MenuEntry menuEntry) {
		final String link = menuEntry.getLink(this.getMenuItemTextSource().getCode());
		final String pageId = menuEntry.getPageId(this.getMenuItemTextSource().getCode());

		if (!StringUtils.isNotEmpty(pageId) || !this.openLink("fb://page/" + pageId))
			this.openLink(link);
	}

	/**
	 * APP_RATING and FACEBOOK entries have their own handlers. Every other type is treated as a
	 * plain link or a phone number.
	 */
	protected void openMenuEntry(MenuEntry menuEntry) {
		switch (menuEntry.getType()) {
			case APP_RATING:
				this.openAppRating();
				break;
			case FACEBOOK:
				this.openFacebookPage(menuEntry);
				break;
			default: {
				final String link = menuEntry.getLink(this.getMenuItemTextSource().getCode());
				Log.i("MenuItem", "Link: " + link);
				final String lowerLink = link.toLowerCase();
				if (lowerLink.startsWith("tel:"))
					this.startActionIntent(link, Intent.ACTION_DIAL);
				else
					this.openLink(!lowerLink.contains(":") ? "http://" + link : link);
				break;
			}
		}
	}

	/**
	 * Action 1 opens the add-user screen and action 2 opens the users list. Any other value is
	 * ignored.
	 */
	@Override
	public void onAction(int action) {
		switch (action) {
			case 1: {
				this.showAddUser();
				break;
			}
			case 2: {
				this.showUsersList();
				break;
			}
		}
	}

	@Override
	public void onClose() {
		this.finish();
	}

	@Override
	public void onActionPerformed(String accessKey, String actionId) {
	}

	@Override
	public void onMenuSelected(int menuId) {
		this.handleMenuSelected(menuId);
	}

	@Override
	public void onSettingsClosed() {
		this.onSettingsDone();
	}

	/**
	 * Classes are loaded through the application object, so the lookup depends on what AppState
	 * can resolve.
	 */
	private Class<?> findClass(String className) {
		return this.getAppState().loadClass(className);
	}

	protected Class<?> getIntroActivityClass() {
		return this.findClass("Intro");
	}

	protected Class<?> getMainActivityClass() {
		return this.getAppState().getMainActivityClass();
	}

	/**
	 * The application context must be an AppState; with any other Application this cast throws
	 * ClassCastException.
	 */
	protected AppState getAppState() {
		return (AppState) this.getApplicationContext();
	}

	/**
	 * A fragment counts as shown as soon as the fragment manager can find it by tag, whether it is
	 * visible or not.
	 */
	protected boolean hasFragmentByTag(String tag) {
		return this.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(View parent, @NonNull String name,
							 @NonNull Context context, @NonNull AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	protected void onPause() {
		super.onPause();

		this.getAppState().onPaused();
	}

	/**
	 * A permission answer that arrived while the activity was paused is replayed here. It is
	 * cleared first, so it is handled exactly once.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		final AppState appState = this.getAppState();
		appState.onResumed();
		if (appState.hasPendingPermission()) {
			final int requestCode = appState.getPendingPermissionRequest();
			appState.clearPendingPermission();
			this.handlePermissionResult(requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is checked. An empty array, as on a cancelled request, counts as
		// not granted, and nothing further happens.
		final boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

		if (permissionGranted) {
			final AppState appState = this.getAppState();
			// A grant is acted on only when the app-level permission is also held. Otherwise that
			// permission is requested with the same request code, so the chain resumes here later.
			if (appState.hasAppPermission())
				this.handlePermissionResult(requestCode);
			else
				this.getAppState().requestAppPermission(requestCode);
		}
	}

	/**
	 * Request code 200 reruns the access check with the stored callback. Code 203 refreshes the
	 * share dialog if it is showing. Other codes are ignored.
	 */
	protected void handlePermissionResult(int requestCode) {
		switch (requestCode) {
			case 200: {
				this.checkAccess(pendingCallback);
				break;
			}
			case 203: {
				final ShareDialog shareDialog =
						(ShareDialog) this.getSupportFragmentManager().findFragmentByTag("Fragment-Share");

				if (shareDialog != null)
					shareDialog.refreshShare();
				break;
			}
		}
	}

	/**
	 * Returns true whenever no config is set. With a config, isGrandroidLoaded is stored in
	 * accessGranted. The dialog factory's checkUpdate is consulted, and its answer returned, only
	 * when that value is false and applyChromiumWorkaround returns true.
	 */
	protected boolean checkAppConfigAndRate() {
		if (this.appConfig != null) {
			final AppConfig appConfig = this.getAppContext();
			if (appConfig != null) {
				this.accessGranted = appConfig.isGrandroidLoaded();
				if (!this.accessGranted && this.applyChromiumWorkaround()) {
					this.accessGranted = this.getDialogFactory().checkUpdate(this, this.appConfig);
					if (!this.accessGranted)
						this.logSupportedAbi();
					return this.accessGranted;
				}
			}
		}
		// Every path that does not return from the inner branch reports true.
		return true;
	}

	@SuppressWarnings("WeakerAccess")
	protected int getCurrentFragmentId() {
		return this.currentFragmentId;
	}

	protected void setCurrentFragmentId(int currentFragmentId) {
		this.currentFragmentId = currentFragmentId;
	}

	/**
	 * Each colour-setting entry becomes a menu item with id and order both equal to 1000 plus its
	 * position. For example, the third entry gets id 1002 and sorts after 1001.
	 */
	protected void populateMenu(Menu menu, int groupId) {
		final AppConfig appConfig = this.getAppContext();
		if (appConfig != null) {
			int itemId = 0;

			for (final MenuEntry menuEntry: appConfig.getColorSettings()) {
				final String item = menuEntry.getLabel(this.getMenuItemTextSource().getCode());
				final MenuItem menuItem = menu.add(groupId, itemId + 1000, itemId + 1000, item);

				if (menuEntry.hasIcon()) {
					// The icon set is asked for a slot matching 24dp in pixels in both directions.
					// If none matches, the largest slot is loaded from the assets instead.
					final int iconSizePx = this.dpToPx(24);
					final SlotInfo iconInfo =
							menuEntry.getIcon().findCue(iconSizePx, iconSizePx);
					final SlotInfo icon =
							iconInfo != null ? iconInfo : menuEntry.getIcon().findLargest();
					final Bitmap bitmap = ViewUtils.loadBitmap(this.getAssets(), icon.getText());
					final Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
					menuItem.setIcon(drawable);
				}
				itemId++;
			}
		}
	}

	protected int dpToPx(int dp) {
		return ViewUtils.dpToPx(this, dp);
	}

	/**
	 * The dialog carries the config's default name as its title. Pressing its button finishes the
	 * activity, so this is used only for conditions that end the session.
	 */
	private void showErrorAndFinish(String text) {
		final ConfirmCallback callback = () -> BaseDrawerActivity.this.finish();

		this.showMessageDialog(this.getAppConfig().getDefaultName(), text, callback, false);
	}

	/**
	 * The last argument is true here and false for showText and the error dialog.
	 */
	public void showInfo(String title, String text) {
		this.showMessageDialog(title, text, null, true);
	}

	public void showText(String text) {
		this.showMessageDialog("", text, null, false);
	}

	protected void disableDrawerIndicator() {
		if (this.drawerToggle != null)
			this.drawerToggle.setDrawerIndicatorEnabled(false);
	}

	protected void enableDrawerIndicator() {
		if (this.drawerToggle != null)
			this.drawerToggle.setDrawerIndicatorEnabled(true);
	}

	public boolean isActivityDestroyed() {
		return this.isDestroyed();
	}

	/**
	 * Hides the status bar, lets the window extend past screen decorations, and removes any
	 * forced-not-fullscreen flag that exitFullscreen may have set.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void enterFullscreen() {
		final Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * Reverses enterFullscreen flag by flag, adding FLAG_FORCE_NOT_FULLSCREEN in place of
	 * FLAG_FULLSCREEN.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void exitFullscreen() {
		final Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Tears down the calculator and registration gates after access is granted. A loading dialog
	 * is created first, so the next screen can show and dismiss it.
	 */
	private void removeFragments() {
		this.createLoadingDialog();
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		final Fragment calcFragment = this.getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");

		if (calcFragment != null)
			transaction.remove(calcFragment);
		final Fragment userDialog = this.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");

		if (userDialog != null)
			transaction.remove(userDialog);
		// Committed allowing state loss, because this runs from dialog callbacks and a delayed
		// handler that may fire after state has been saved.
		transaction.commitAllowingStateLoss();
		// The gate screens locked the drawer, so it is reopened for normal use before subclasses
		// are told through onFragmentsRemoved.
		this.unlockDrawer();
		this.onFragmentsRemoved();
	}

	protected void onFragmentsRemoved() {

	}

	/**
	 * Every message gets a single OK button. The callback, when given, runs on any button click.
	 * The onDisplayed notification is ignored.
	 */
	public void showMessageDialog(String title, String text, ConfirmCallback callback,
								  boolean highlightMail) {
		final MessageData messageData = new MessageData(title, text);
		final MessageListener listener = new MessageListener() {
			@Override
			public void onDisplayed(MessageFragment fragment, int resultCode, boolean cancelled) {

			}

			@Override
			public void onButtonClicked(MessageFragment fragment, DialogButton button) {
				if (callback != null)
					callback.onConfirm();
			}
		};
		messageData.setButtons(EnumSet.of(DialogButton.OK));
		messageData.setListener(listener);
		this.showMessageData(messageData);
	}

	public boolean hasMessageFragment() {
		return this.getMessageFragment() != null;
	}

	/**
	 * Returns null when no fragment holds the "Fragment-Message" tag. A fragment under that tag
	 * must be a MessageFragment, or the cast throws.
	 */
	protected MessageFragment getMessageFragment() {
		final Fragment sysFragment =
				this.getSupportFragmentManager().findFragmentByTag("Fragment-Message");

		return sysFragment != null ? (MessageFragment) sysFragment : null;
	}

	/**
	 * Runs pending transactions first, so a message shown moments ago is already findable and can
	 * be dismissed. A destroyed activity is skipped, because its fragment manager can no longer be
	 * used.
	 */
	public void dismissMessageFragment() {
		if (this.isActivityDestroyed())
			return;
		this.getSupportFragmentManager().executePendingTransactions();
		final DialogFragment fragment = this.getMessageFragment();

		if (fragment != null)
			fragment.dismissAllowingStateLoss();
	}

	/**
	 * Silently does nothing when no message fragment is showing.
	 */
	public void updateMessageFragment(int value) {
		final MessageFragment messageFragment = this.getMessageFragment();

		if (messageFragment != null)
			messageFragment.update(value);
	}

	/**
	 * Returns null when the settings screen is not attached.
	 */
	private SettingsFragment getSettingsFragment() {
		final Fragment sysFragment =
				this.getSupportFragmentManager().findFragmentByTag("Fragment-Settings");

		return sysFragment != null ? (SettingsFragment) sysFragment : null;
	}

	/**
	 * Records the back-stack tag that replaceFragment has just assigned to the PIN screen. If the
	 * counter was 2, the PIN transaction is tagged "tr-3", and "tr-3" is saved under
	 * "transaction-pin".
	 */
	protected void showPinEntry(int pinMode) {
		final PinDialog fragment = PinDialog.create(pinMode);

		this.replaceFragment(fragment, "Fragment-PIN-Entry");
		this.getAppContext().getPrefs().putString("transaction-pin", this.currentTransactionTag());
	}

	/**
	 * True only in CODE_REQUIRED mode and only when a device ID has a stored record. All other
	 * modes, and a missing config, give false.
	 */
	@SuppressWarnings("RedundantIfStatement")
	protected boolean canProceedWithCode() {
		final AppConfig appConfig = this.getAppContext();
		if (appConfig != null) {
			final AccessCodeManager userSettings = appConfig.getUserSettings();
			// Checking the mode first means the record lookup, and its session-store side effect,
			// happen only in code-required mode.
			if (userSettings.getMode() == AccessMode.CODE_REQUIRED)
				return this.matchesRestrictedDevice(userSettings);
		}
		return false;
	}

	/**
	 * The dialog is given the item's position in the settings group. If the item is not in the
	 * group, indexOf gives -1.
	 */
	public void showTimeSetting(final SettingDefinition item, final SettingListener settingListener) {
		final FragmentTransaction transaction =
				this.getSupportFragmentManager().beginTransaction();
		final int offset = this.getAppConfig().getSettingsGroup().indexOf(item);
		final TimeDialog fragment = TimeDialog.create(offset);

		fragment.setListener(settingListener);
		fragment.show(transaction, "Fragment-Settings-Time");

	}

	/**
	 * Only removes the key; a missing config makes this a no-op.
	 */
	@SuppressWarnings("WeakerAccess")
	protected void clearTransactionPin() {
		final AppConfig appConfig = this.getAppContext();

		if (appConfig != null)
			appConfig.getPrefs().remove("transaction-pin");
	}

	/**
	 * The refresh hook runs after the PIN fragment has been queued.
	 */
	protected void showPinSetup() {
		this.showPinEntry(PinDialog.MODE_SETUP);
		this.onSettingsRefreshed();
	}

	/**
	 * The list dialog already open is removed first, so at most one list dialog is queued under
	 * this tag by this path.
	 */
	public void showSettingsList(final SettingDefinition item, final SettingListener settingListener) {
		this.removeSettingsFragment();
		final FragmentTransaction transaction =
				this.getSupportFragmentManager().beginTransaction();
		final int offset = this.getAppConfig().getSettingsGroup().indexOf(item);
		final ListDialog fragment = ListDialog.create(offset);

		fragment.setListener(settingListener);
		fragment.show(transaction, "Fragment-Settings-List");
	}

	/**
	 * Reads the code stored by saveAccessCode. An empty string means no code has been saved yet.
	 */
	private String loadAccessCode() {
		final SharedPreferences sharedPreferences = this.getPreferences();
		return sharedPreferences.getString("access-code", "");
	}

	@Override
	public void onOptionChosen(int option) {
		this.handleOption(option);
	}

	@SuppressWarnings({"EmptyMethod", "UnusedParameters"})
	protected void handleOption(int option) {
		// Override to handle various options
	}

	/**
	 * The activity itself is the listener, so a chosen font arrives in onFontSelected.
	 */
	@SuppressWarnings("SameParameterValue")
	public void showFontChooser(final FontOption option) {
		final FragmentTransaction transaction =
				this.getSupportFragmentManager().beginTransaction();
		final FontChooserDialog fragment = FontChooserDialog.create(option);

		fragment.setListener(this);
		fragment.show(transaction, "Fragment-Font-Chooser");
	}

	/**
	 * Writes the chosen family into the named style, then restyles the drawer items. The family is
	 * not written when the style name is unknown, but the drawer is still restyled.
	 */
	@Override
	public void onFontSelected(FontOption option) {
		final Style style = this.getAppContext().getStyleSheet().getStyle(option.getStyleName());

		if (style != null)
			style.setValue("font-family", option.getFontFamily());
		this.applyDrawerItemFonts();
	}

	/**
	 * Closes any open list dialog before applying the change. A change to "interface-language"
	 * also fires the refresh hook, since menu text depends on it.
	 */
	@Override
	public void onSettingChanged(SettingDefinition item) {
		this.removeSettingsFragment();
		final SettingsFragment settingsFragment = this.getSettingsFragment();

		if (settingsFragment != null) {
			settingsFragment.applySetting(item);
			final String settingKey = item.getKey();

			if (settingKey != null && settingKey.equals("interface-language"))
				this.onSettingsRefreshed();
		}
	}

	@SuppressWarnings("EmptyMethod")
	protected void onSettingsDone() {
		// Override to handle finishing settings
	}

	@SuppressWarnings("EmptyMethod")
	protected void onSettingsRefreshed() {

	}

	/**
	 * Shown only when canProceedWithCode passes, so in other access modes the request is ignored.
	 */
	protected void showUsersList() {
		if (this.canProceedWithCode()) {
			final UsersListFragment usersListFragment = UsersListFragment.create();
			this.replaceFragment(usersListFragment, "Fragment-Users-List");
			this.onSettingsRefreshed();
		}
	}

	/**
	 * True when a back-stack tag was recorded by showPinEntry and not yet cleared.
	 */
	protected boolean hasTransactionPin() {
		return StringUtils.isNotEmpty(this.getTransactionPin());
	}

	/**
	 * Page id 4 is set directly, because ShareDialog does not go through the PageFragment page
	 * index.
	 */
	protected void showShare() {
		this.replaceFragment(new ShareDialog(), "Fragment-Share");
		this.setCurrentFragmentId(4);
		this.onSettingsRefreshed();
	}

	/**
	 * Returns null here. Subclasses must return the root layout before ensureContentView or
	 * setupDrawer are used.
	 */
	public View getContentView() {
		return null;
	}

	/**
	 * Returns null here. Every preference-backed helper, such as trial dates, registration and the
	 * stored access code, needs a subclass to return real preferences.
	 */
	protected SharedPreferences getPreferences() {
		return null;
	}

	/**
	 * Lets both gate screens call this without inflating the layout twice.
	 */
	protected void ensureContentView() {

		if (!this.contentViewSet) {
			this.setContentView(this.getContentView());
			this.contentViewSet = true;
		}
	}

	/**
	 * Reads the transaction PIN from the app config's own prefs, not from getPreferences. It needs
	 * a non-null config.
	 */
	protected String getTransactionPin() {
		return this.getAppContext().getPrefs().getString("transaction-pin", "");
	}

	protected void onFragmentShown() {

	}

	/**
	 * The action bar is hidden and back navigation is disallowed together, for the full-screen
	 * registration form.
	 */
	public void hideActionBar() {
		final ActionBar actionBar = this.getSupportActionBar();

		if (actionBar != null)
			actionBar.hide();
		this.setAllowBack(false);
	}

	protected void setAllowBack(boolean allowBack) {
		this.allowBack = allowBack;
	}

	private String currentTransactionTag() {
		return "tr-" + this.transactionCounter;
	}

	/**
	 * Increments before reading, so the first tag issued is "tr-1" and currentTransactionTag
	 * afterwards names the latest entry.
	 */
	private String nextBackStackTag() {
		this.transactionCounter++;
		return this.currentTransactionTag();
	}

	/**
	 * Each call replaces the container's content and pushes a uniquely tagged back-stack entry.
	 * The commit is asynchronous, so the fragment may not be attached yet when onFragmentAttached
	 * runs.
	 */
	protected void replaceFragment(Fragment fragment, String fragmentTag) {
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(this.getContentContainerId(), fragment, fragmentTag);
		transaction.addToBackStack(this.nextBackStackTag());
		transaction.commit();

		this.onFragmentAttached(fragment);
	}

	/**
	 * 0 here. Subclasses must return a real container id before any fragment can be placed.
	 */
	protected int getContentContainerId() {
		return 0;
	}

	/**
	 * A page index of 0 leaves the current id unchanged. Index 3, for example, sets
	 * currentFragmentId to 3.
	 */
	protected void onFragmentAttached(Fragment fragment) {
		if (fragment instanceof PageFragment) {
			final int pageIndex = ((PageFragment) fragment).getPageIndex();
			if (pageIndex != 0)
				this.setCurrentFragmentId(pageIndex);
		}
	}

	/**
	 * Messages are dropped silently until the app-level permission is held.
	 */
	public void showMessageData(MessageData messageData) {
		if (!this.getAppState().hasAppPermission())
			return;
		// Line breaks are turned into spaces so the log entry stays on one line. The title, when
		// present, is prefixed with ": " between.
		if (messageData.isLogged()) {
			final String logMessage = messageData.getText().replace('\n', ' ');
			Log.i("Message", messageData.hasTitle() ? messageData.getTitle() + ": " + logMessage : logMessage);
		}

		// The old message is removed in the same transaction that shows the new one. This keeps
		// the single "Fragment-Message" tag pointing at the newest dialog.
		final MessageFragment previousFragment = this.getMessageFragment();
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

		if (previousFragment != null)
			transaction.remove(previousFragment);
		final MessageFragment messageFragment = MessageFragment.create(messageData);

		messageFragment.show(transaction, "Fragment-Message");
	}

	/**
	 * Looks only in the first header view and skips silently when there is no header or no
	 * matching image view.
	 */
	protected void setHeaderImage(final int viewId, final int resourceId) {
		final NavigationView navigationView = this.getNavigationView();

		if (navigationView != null && navigationView.getHeaderCount() > 0) {
			final View headerView = navigationView.getHeaderView(0);
			final ImageView iconView = headerView.findViewById(viewId);

			if (iconView != null)
				iconView.setImageResource(resourceId);
		}
	}

	protected NavigationView getNavigationView() {
		return this.navigationView;
	}

	protected ActionBarDrawerToggle getDrawerToggle() {
		return this.drawerToggle;
	}

	/**
	 * Commits even when nothing was removed; the empty transaction has no effect.
	 */
	protected void removeSettingsFragment() {
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		final Fragment listFragment = this.getSupportFragmentManager().findFragmentByTag("Fragment-Settings-List");

		if (listFragment != null)
			transaction.remove(listFragment);
		transaction.commit();
	}

	/**
	 * Used after recreation: reads the fragment now in the content container and stores its page
	 * index, or 0 when it is not a PageFragment.
	 */
	protected int restoreCurrentFragmentId() {
		int result = 0;
		final Fragment fragment = this.getSupportFragmentManager().findFragmentById(this.getContentContainerId());
		if (fragment != null && fragment instanceof PageFragment)
			result = ((PageFragment) fragment).getPageIndex();
		this.setCurrentFragmentId(result);
		return result;
	}

	protected FragmentHost getFragmentHost() {
		return null;
	}

	protected void onTabChanged(String tabTag) {
	}

	/**
	 * Text is formatted before use. With a typeface, the whole title gets a font span and the
	 * plain text becomes the condensed title. With a typeface but a null formatted title, the
	 * title is set to an empty string.
	 */
	protected void applyMenuItemFont(MenuItem menuItem, String title, Typeface typeface) {
		if (menuItem != null) {
			String effectiveTitle = this.formatText(title);
			if (typeface != null) {
				if (effectiveTitle != null) {
					final SpannableString spanString = new SpannableString(effectiveTitle);
					final FontSpan span = new FontSpan(typeface);

					// Flag 0 is passed here, while applyItemFont uses SPAN_INCLUSIVE_INCLUSIVE.
					spanString.setSpan(span, 0, spanString.length(), 0);
					menuItem.setTitle(spanString);
					menuItem.setTitleCondensed(effectiveTitle);
					return;
				} else
					effectiveTitle = "";
			}
			menuItem.setTitle(effectiveTitle);
		}
	}

	/**
	 * All menu titles pass through the shared TextFormatter before display.
	 */
	protected String formatText(String text) {
		return TextFormatter.INSTANCE.format(text);
	}

	@SuppressWarnings("deprecation")
	protected Drawable getDrawableForAction(int iconId, int tintColor) {
		return ViewUtils.getDrawable(this, iconId, tintColor);
	}

	protected ConfigBase getAppConfig() {
		return this.appConfig;
	}

	protected void setAppConfig(ConfigBase config) {
		this.appConfig = config;
	}

	/**
	 * Unwraps the AppConfig held by the ConfigBase. Null means no config has been set yet.
	 */
	private AppConfig getAppContext() {
		return this.appConfig != null ? this.appConfig.getAppConfig() : null;
	}

	/**
	 * Returns the current language, whose code picks the translation for labels and links. Callers
	 * that call getCode on it need a config to be set.
	 */
	protected Language getMenuItemTextSource() {
		final AppConfig appConfig = this.getAppContext();
		return appConfig != null ? appConfig.getCurrentLanguage() : null;
	}

	/**
	 * Drawer helpers do nothing before setupDrawer has stored the layout.
	 */
	protected void closeDrawer() {
		if (this.drawerLayout != null)
			this.drawerLayout.closeDrawer(GravityCompat.START);
	}

	protected boolean isDrawerOpen() {
		return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	protected boolean isDrawerClosed() {
		return !this.isDrawerOpen();
	}

	protected boolean isAboutShown() {
		return this.hasFragmentByTag("Fragment-About");
	}

	protected boolean isSettingsShown() {
		return this.hasFragmentByTag("Fragment-Settings");
	}

	protected boolean isShareShown() {
		return this.hasFragmentByTag("Fragment-Share");
	}

	protected void openDrawer() {
		if (this.drawerLayout != null)
			this.drawerLayout.openDrawer(GravityCompat.START);
	}

	/**
	 * Both views are looked up in getContentView, so the content view must be set first. The
	 * drawer id must exist, or the listener registration at the end throws.
	 */
	protected void setupDrawer(int drawerLayoutId, int navigationViewId) {
		this.drawerLayout = this.getContentView().findViewById(drawerLayoutId);
		this.navigationView = this.getContentView().findViewById(navigationViewId);
		// The drawer callbacks only forward to the base toggle; the toggle's arrow and indicator
		// are configured after construction.
		this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}

			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
			}
		};
		// The arrow and the menu icon are both drawn white.
		this.drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
		final Drawable drawable = this.getDrawableForAction(R.drawable.ic_menu, Color.WHITE);
		this.drawerToggle.setHomeAsUpIndicator(drawable);
		// Registering the toggle as a listener lets the indicator animate as the drawer slides.
		this.drawerLayout.addDrawerListener(this.drawerToggle);
	}

	private AccessState getAccessState() {
		return this.getAppState().createAccessState();
	}

	/**
	 * Uses drawerLayout directly, so setupDrawer must run first. An unparseable colour falls back
	 * to black, and an empty value leaves the status bar unchanged.
	 */
	@SuppressLint("NewApi")
	protected void applyStatusBarColor() {
		final AppConfig appConfig = this.getAppContext();
		if (appConfig != null) {
			final String fillColorName = appConfig.resolveStyleValue("ui.bar.status", "background-color");
			if (StringUtils.isNotEmpty(fillColorName)) {
				final ColorDrawable colorDrawable = ViewUtils.parseColorDrawable(fillColorName, Color.BLACK);
				this.drawerLayout.setStatusBarBackground(colorDrawable);
			}
		}
	}

	/**
	 * Subclasses may return another factory; typeface loading and the update check go through it.
	 */
	protected DialogFactory getDialogFactory() {
		return DialogFactory.INSTANCE;
	}

	/**
	 * Resolves a typeface for a style path through the dialog factory, passing the app config and
	 * this activity.
	 */
	protected Typeface loadTypeface(String path) {
		return this.getDialogFactory().getTypeface(this.getAppConfig(), path, this);
	}

	/**
	 * Needs setupDrawer to have run, because the navigation view is used without a null check.
	 */
	protected void applyDrawerStyle() {
		final AppConfig appConfig = this.getAppContext();
		if (appConfig != null) {
			final NavigationView navigationView = this.getNavigationView();
			final int backgroundColor = ViewUtils.parseColorOr(appConfig.resolveStyleValue("ui.drawer", "background-color"), -1);

			navigationView.setBackgroundColor(backgroundColor);

			// Set item text color
			final int[][] states = new int[][] {
					new int[] {-android.R.attr.state_checked}, // unchecked
					new int[] {android.R.attr.state_checked}, // checked
					new int[] {} // default
			};
			final int textColor = ViewUtils.parseColorOr(appConfig.resolveStyleValue("ui.drawer.item.text", "color"), Color.BLACK);
			// The same colour is used for unchecked, checked and default states, so a checked item
			// keeps the plain text colour. In a ColorStateList the first matching row wins, so the
			// empty default row comes last.
			final int[] textColors = new int[] {textColor, textColor, textColor};
			final int iconColor = ViewUtils.parseColorOr(appConfig.resolveStyleValue("ui.drawer.item.icon", "color"), Color.BLACK);
			final int[] iconColors = new int[] {iconColor, iconColor, iconColor};
			final ColorStateList csl = new ColorStateList(states, textColors);
			navigationView.setItemTextColor(csl);
			final ColorStateList csl2 = new ColorStateList(states, iconColors);
			navigationView.setItemIconTintList(csl2);

			// Fonts are applied last so they act on the items just recoloured.
			this.applyDrawerItemFonts();
		}
	}

	/**
	 * The base size is 14 scaled by the language's percentage scale. Scale 120 gives 14 × 120 /
	 * 100 = 16.8. Scale 100 leaves the size at 0, so no explicit size is set.
	 */
	protected void applyDrawerItemFonts() {
		final AppConfig appConfig = this.getAppContext();
		if (appConfig != null) {
			final Typeface typeFace = this.loadTypeface("ui.drawer.item.text");
			float fontSize = 0f;
			final Language listLanguage = appConfig.getCurrentLanguage();

			if (listLanguage != null) {
				final int iconizedTextSize = 14;

				if (listLanguage.getScale() != 100)
					fontSize = (float) (iconizedTextSize * listLanguage.getScale() / 100d);
			}

			final Menu menu = this.getNavigationView().getMenu();
			for (int i = 0; i < menu.size(); i++) {
				final MenuItem menuItem = menu.getItem(i);
				final SubMenu subMenu = menuItem.getSubMenu();

				// Items in a submenu get the same font as top-level items. The parent item is then
				// styled as well.
				if (subMenu != null && subMenu.size() > 0) {
					for (int j = 0; j < subMenu.size(); j++)
						applyItemFont(subMenu.getItem(j), typeFace, fontSize);
				}
				applyItemFont(menuItem, typeFace, fontSize);
			}
		}
	}

	/**
	 * A span is applied when there is a typeface or a positive size. Otherwise the current title
	 * is set back unchanged.
	 */
	private void applyItemFont(MenuItem menuItem, Typeface typeface, float textSize) {
		if (typeface != null || textSize > 0) {
			final SpannableString spanString = new SpannableString(menuItem.getTitle());
			final FontSpan span = new FontSpan(typeface, this, textSize);

			spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			menuItem.setTitle(spanString);
		} else
			menuItem.setTitle(menuItem.getTitle());
	}

	/**
	 * Sets the window direction, then swaps the drawer icon to match it.
	 */
	protected void applyLayoutDirection() {
		final int layoutDirection = this.computeLayoutDirection();
		this.getWindow().getDecorView().setLayoutDirection(layoutDirection);
		this.updateHomeIndicator();
	}

	/**
	 * Goes through computeLayoutDirection, so each call also rewrites the stored
	 * "layout-direction" preference.
	 */
	protected boolean isRightToLeft() {
		final int layoutDirection = this.computeLayoutDirection();
		return layoutDirection == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * Defaults to LTR. RIGHT_TO_LEFT forces RTL. FROM_INTERFACE_LANGUAGE follows the current
	 * language's direction. FROM_TEXT defers to getDefaultLayoutDirection. A null direction or a
	 * null config keeps LTR.
	 */
	@SuppressWarnings("WeakerAccess")
	protected int computeLayoutDirection() {
		final AppConfig appConfig = this.getAppContext();
		int layoutDirection = View.LAYOUT_DIRECTION_LTR;

		if (appConfig != null) {
			final Language language;
			final TextDirection textDirection = appConfig.getLayoutDirection();

			if (textDirection != null) {
				switch (textDirection) {
					case RIGHT_TO_LEFT:
						layoutDirection = View.LAYOUT_DIRECTION_RTL;
						break;
					case FROM_INTERFACE_LANGUAGE:
						language = appConfig.getCurrentLanguage();
						if (language != null && language.getDirection().isRightToLeft())
							layoutDirection = View.LAYOUT_DIRECTION_RTL;
						break;
					case FROM_TEXT:
						layoutDirection = this.getDefaultLayoutDirection();
						break;
				}
			}
			// The result is saved on every call that has a config, whether or not it changed.
			appConfig.getPrefs().putInt("layout-direction", layoutDirection);
		}
		return layoutDirection;
	}

	protected int getDefaultLayoutDirection() {
		return View.LAYOUT_DIRECTION_LTR;
	}

	/**
	 * Before layout the bar reports a height of 0. In that case the theme's actionBarSize
	 * attribute is converted to pixels for the current display.
	 */
	public int getActionBarHeightPx() {
		int result = this.getSupportActionBar().getHeight();
		if (result == 0) {
			// Calculate ActionBar height
			TypedValue tv = new TypedValue();
			if (this.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
				result = TypedValue.complexToDimensionPixelSize(tv.data, this.getResources().getDisplayMetrics());
			}
		}
		return result;
	}

	@SuppressWarnings("unused")
	protected void handleMenuSelected(int menuId) {

	}

	protected void createLoadingDialog() {
			this.loadingDialog =
					LoadingDialog.create(this);
	}

	/**
	 * Loading starts only when the config declares dictionaries. The shared loader must be
	 * initialised before load.
	 */
	protected void loadDictionary() {
		final AppConfig appConfig = this.getAppContext();
		if (appConfig != null && appConfig.hasDictionaries()) {
			final DictionaryLoader dictionaryLoader = this.getAppState().getDictionaryLoader();
			dictionaryLoader.init(this, this.getAppConfig());
			dictionaryLoader.load();
		}
	}

	/**
	 * The add-user screen turns an entered code into an access code with computeAccessCode. Page
	 * id 22 is then set directly.
	 */
	private void showAddUser() {
		if (this.canProceedWithCode()) {
			final UserDialog fragment = UserDialog.create(UserDialog.MODE_ADD);
			fragment.setListener(new UserDialog.Listener() {
				@Override
				public void onComplete() {
					// No action
				}

				@Override
				public String transformCode(String code) {
					return BaseDrawerActivity.this.computeAccessCode(code);
				}

				@Override
				public void onDismiss() {
					// No action
				}
			});

			this.replaceFragment(fragment, "Fragment-Users-Add");
			this.setCurrentFragmentId(22);
			this.onSettingsRefreshed();
		}
	}

	/**
	 * @param code Device ID
	 * @return Access Code
	 */
	protected String computeAccessCode(String code) {
		// Surrounding whitespace is removed before hashing. The trimmed text must contain only
		// hexadecimal digits when the default algorithm runs, since it parses each character in
		// base 16.
		code = code.trim();
		final AccessCodeManager userSettings = this.getCurrentConfig();

		// A device ID used as the hashing key is stored on first use when none is set.
		if (!userSettings.hasDeviceId()) {
			userSettings.setDeviceId("YOUR_ACCESS_CODE_KEY");
		}
		// "A" is the base algorithm. "BB" shuffles and shifts the "A" result. Any other value adds
		// a digit-sum term on top of "BB", so each variant builds on the previous one.
		final String algorithm = userSettings.getSettings().getString("access-code-algorithm");
		String accessCode;
		if (algorithm.equals("A"))
			accessCode = this.buildCodeA(code, userSettings);
		else if (algorithm.equals("BB"))
			accessCode = this.buildCodeBB(code, userSettings);
		else
			accessCode = this.buildCodeDefault(code, userSettings);
		return accessCode;
	}

	/**
	 * Starts from the "BB" code read as an integer and adds the hexadecimal digit sum of the
	 * trimmed input times 12347. For input "1a" the sum is 1 + 10 = 11, adding 135817. The total
	 * is padded to the configured length and cut to its first characters if longer.
	 */
	private String buildCodeDefault(String code, final AccessCodeManager userSettings) {
		final String codeBB = this.buildCodeBB(code, userSettings);
		int result = StringUtils.toInt(codeBB);

		// Sum of the hexadecimal digits of the device ID
		int digitSum = 0;
		for (int i = 0; i < code.length(); i++)
			digitSum += Integer.parseInt(code.substring(i, i + 1), 16);
		// The arithmetic is plain int, so a very large sum wraps around rather than failing.
		result += digitSum * 12347;

		final String resultText = StringUtils.toPaddedString(result, userSettings.getAccessCodeLength());
		// Truncation keeps the leading characters. With length 6 and padded text "1234567", the
		// result is "123456".
		return (resultText.length() > userSettings.getAccessCodeLength() ? resultText.substring(0, userSettings.getAccessCodeLength()): resultText);
	}

	/**
	 * Lengths of 4 or fewer return the "A" code unchanged. Longer codes are reordered and then
	 * shifted digit by digit.
	 */
	private String buildCodeBB(String code, final AccessCodeManager userSettings) {
		// Starting code from deviceId
		String code2 = this.buildCodeA(code, userSettings);

		final StringBuilder sb = new StringBuilder();
		// The reorder keeps the length. For "123456": last '6', third from last '4', the middle
		// "3", second '2', second from last '5', first '1' gives "643251". For length 5, the
		// middle substring is empty.
		if (userSettings.getAccessCodeLength() > 4) {
			// Shuffle the digits, then shift each one by a multiplier and its position
			sb.append(code2.charAt(code2.length() - 1));
			sb.append(code2.charAt(code2.length() - 3));
			sb.append(code2.substring(2, code2.length() - 3));
			sb.append(code2.charAt(1));
			sb.append(code2.charAt(code2.length() - 2));
			sb.append(code2.charAt(0));

			code2 = sb.toString();
			// The multiplier is the product of the first two reordered digits. For "643251" it is
			// 6 × 4 = 24. Digit i then becomes (d + 24 + i) mod 10, giving "099930".
			final int multiplier =
					Integer.parseInt(code2.substring(0, 1)) * Integer.parseInt(code2.substring(1, 2));
			sb.setLength(0);
			for (int i = 0; i < code2.length(); i++)
				sb.append(Integer.toString((Integer.parseInt(code2.substring(i, i + 1)) + multiplier + i) % 10));
		} else
			sb.append(code2);
		return sb.toString();
	}

	/**
	 * The hash is keyed by the stored device ID. Its characters are read from last to first, so
	 * lastCode ends as the code point of the hash's first character.
	 */
	private String buildCodeA(String code, final AccessCodeManager userSettings) {
		final String baseCode = new Hasher(userSettings.getDeviceId()).hash(code);
		final StringBuilder sb = new StringBuilder();

		// Reverse the hash into decimal digits, remembering the first character's code point
		int lastCode = 0;
		for (int i = baseCode.length() - 1; i >= 0; i--) {
			sb.append(baseCode.codePointAt(i) % 10);
			lastCode = baseCode.codePointAt(i);
		}
		final String accessCode = sb.toString();

		// The reversed digits are repeated and cut to exactly the configured access-code length.
		code = StringUtils.repeatTo(accessCode, userSettings.getAccessCodeLength()).substring(0, userSettings.getAccessCodeLength());

		sb.setLength(0);
		// Each digit is shifted by the same amount. If lastCode were 53, every digit would move by
		// 3, so 8 becomes 1.
		for (int i = 0; i < code.length(); i++) {
			sb.append(Integer.toString((Integer.parseInt(code.substring(i, i + 1)) + lastCode) % 10));
		}

		return sb.toString();
	}

	/**
	 * Shows the registration form over the content. Any older form is removed in the same
	 * transaction, and the loading dialog is closed.
	 */
	private void showRegister() {
		this.ensureContentView();
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		final Fragment userDialog = this.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Register");

		if (userDialog != null)
			transaction.remove(userDialog);
		this.dismissLoadingDialog();
		// Both completing and dismissing the form call removeFragments, so either way the gate
		// closes and the drawer unlocks. No code transform is supplied.
		final UserDialog fragment = UserDialog.create(24);
		fragment.setListener(new UserDialog.Listener() {

			@Override
			public void onComplete() {
				BaseDrawerActivity.this.removeFragments();
			}

			@Override
			public String transformCode(String code) {
				return null;
			}

			@Override
			public void onDismiss() {
				BaseDrawerActivity.this.removeFragments();
			}
		});
		// Added rather than replaced, and not put on the back stack, so back navigation cannot pop
		// the form.
		transaction.add(this.getContentContainerId(), fragment, "Fragment-Users-Register");
		transaction.commitAllowingStateLoss();
		this.setCurrentFragmentId(24);
		this.onFragmentShown();
		// The action bar is hidden, back is disallowed, and the drawer is locked closed while the
		// form is up.
		this.hideActionBar();
		this.lockDrawer();
	}

	/**
	 * The calculator gate is added over the content with this activity as listener. The gate
	 * closes only when onCodeEntered receives the configured code.
	 */
	private void showCalculator() {
		this.ensureContentView();
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		final Fragment calculatorFragment = this.getSupportFragmentManager().findFragmentByTag("Fragment-Calculator");

		if (calculatorFragment != null)
			transaction.remove(calculatorFragment);
		this.dismissLoadingDialog();
		final CalculatorDialog fragment = CalculatorDialog.create();
		fragment.setListener(this);
		transaction.add(this.getContentContainerId(), fragment, "Fragment-Calculator");
		transaction.commitAllowingStateLoss();
		// Page id 5 marks the calculator. The drawer stays locked until removeFragments unlocks
		// it.
		this.setCurrentFragmentId(5);
		this.onFragmentShown();
		this.lockDrawer();
	}

	protected void dismissLoadingDialog() {
		if (this.loadingDialog != null)
			this.loadingDialog.dismiss();
	}

	protected void lockDrawer() {
		if (this.drawerLayout != null)
			this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	protected void unlockDrawer() {
		if (this.drawerLayout != null)
			this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * The menu icon is replaced by its RTL variant when the computed direction is right-to-left.
	 * Nothing happens before setupDrawer.
	 */
	protected void updateHomeIndicator() {
		if (this.drawerToggle != null) {
			int icon = R.drawable.ic_menu;
			if (this.isRightToLeft())
				icon = R.drawable.ic_menu_rtl;
			final Drawable drawableForAction = this.getDrawableForAction(icon, Color.WHITE);
			this.drawerToggle.setHomeAsUpIndicator(drawableForAction);
		}
	}

	/**
	 * Reads "keep-screen-on" from the app config prefs on each call and adds or clears the window
	 * flag to match. It defaults to off.
	 */
	protected void applyKeepScreenOn() {
		final boolean isKeepOn = this.getAppConfig().getAppConfig().getPrefs().getBoolean("keep-screen-on", false);
		final Window window = this.getWindow();

		if (isKeepOn)
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * PIN mode 1 is requested only when the code-required check passes.
	 */
	protected void showPinEntryIfNeeded() {
		if (this.canProceedWithCode()) {
			this.showPinEntry(1);
			this.onSettingsRefreshed();
		}
	}

	/**
	 * Uses the top of the visible window frame. A negative value is clamped to 0, and 0 falls back
	 * to the system "status_bar_height" dimension, which is used only when the resource exists.
	 */
	public int getStatusBarHeight() {
		final Rect rectangle = new Rect();
		final Window window = this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		if (statusBarHeight < 0)
			statusBarHeight = 0;

		if (statusBarHeight == 0) {
			final int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
			}
		}
		return statusBarHeight;
	}

	public void showMessage(final MessageData messageData) {
		this.showMessageData(messageData);
	}


	/**
	 * A non-empty "registered-user-id" in this activity's preferences counts as registered.
	 */
	private boolean isUserRegistered() {
		final SharedPreferences sharedPreferences = this.getPreferences();
		final boolean isRegisteredUser = StringUtils.isNotEmpty(sharedPreferences.getString("registered-user-id", ""));

		if (isRegisteredUser)
			Log.i("Register", "User already registered");
		return isRegisteredUser;
	}

	/**
	 * Nothing happens without a config, an expiry rule, or a limit on that rule.
	 */
	@SuppressLint("SimpleDateFormat")
	protected void checkTrialExpiry() {
		final AppConfig appConfig = this.getAppContext();
		final ExpiryRule expiryRule = appConfig != null ? appConfig.getPageConfig() : null;
		if (expiryRule == null || !expiryRule.hasLimit())
			return;

		final Calendar firstCalendar = Calendar.getInstance();
		// Reset the hour
		firstCalendar.set(Calendar.HOUR, 0);

		final SharedPreferences preferences = this.getPreferences();
		final String firstDateText = preferences.getString("start-date", "");
		final DateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The first run stores today's date as "start-date". Later runs parse it back, and a parse
		// failure leaves the first date at today.
		if (StringUtils.isNotEmpty(firstDateText)) {
			try {
				firstCalendar.setTime(sourceDateFormat.parse(firstDateText));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			final SharedPreferences.Editor editor = preferences.edit();
			editor.putString("start-date", sourceDateFormat.format(firstCalendar.getTime()));
			editor.apply();
		}
		final Calendar currentCalendar = Calendar.getInstance();

		// Reset the hour
		currentCalendar.set(Calendar.HOUR, 0);

		// The expiry rule compares the stored first date with today. getFragmentHost must return a
		// non-null host when expiry can trigger, because it is called without a check.
		if (expiryRule.isExpired(firstCalendar, currentCalendar)) {
			this.getFragmentHost().onHostReady();
			// When the message's OK is pressed, the activity finishes only if the page config is
			// enabled at that moment.
			final ConfirmCallback callback = () -> {
				if (BaseDrawerActivity.this.getAppContext().getPageConfig().isEnabled())
					BaseDrawerActivity.this.finish();
			};

			// The note is shown once while the config's expiry-shown flag is unset. After that, an
			// enabled rule finishes the activity straight away without a message.
			if (!appConfig.isExpiryShown()) {
				appConfig.setExpiryShown(true);
				this.showMessageDialog("", expiryRule.getNote(), callback, false);
			} else if (expiryRule.isEnabled()) {
				this.finish();
			}
		}
	}

	/**
	 * Spaces in the entered code are removed before comparison. The code is accepted if it equals
	 * the code computed for any of the access state's device IDs. An empty code or an uncontrolled
	 * state always fails.
	 */
	private boolean isAccessCodeValid(String accessCode) {
		final AccessState accessState = this.getAccessState();
		boolean result = false;

		if (StringUtils.isNotEmpty(accessCode) && accessState.isAccessControlled()) {
			final List<String> deviceIds = accessState.getAccessCodes();
			for (String deviceId : deviceIds) {
				final String computedCode = this.computeAccessCode(deviceId);
				result = accessCode.replace(" ", "").equals(computedCode);
				if (result) return true;
			}
		}
		return result;
	}

	/**
	 * The first device ID with a stored record wins. Its value is written to the session store as
	 * a side effect, and false is returned when the list is null, empty or has no match.
	 */
	private boolean matchesRestrictedDevice(final AccessCodeManager accessCodeManager) {
		final List<String> deviceIds = this.getAccessState().getAccessCodes();
		NamedValue namedValue = null;

		if (deviceIds != null && !deviceIds.isEmpty()) {
			for (String deviceId : deviceIds) {
				namedValue = accessCodeManager.getInfo().findRecord(deviceId);
				if (namedValue != null)
					break;
			}
		}
		if (namedValue != null)
			BaseDrawerActivity.this.getAppState().getSessionStore().setSessionValue(namedValue.getValue());
		return namedValue != null;
	}

	/**
	 * The callback is stored before anything else, so a later permission reply can resume this
	 * check. It is reported only when the check completes here.
	 */
	protected void checkAccess(AccessCallback accessCallback) {
		final AppConfig appConfig = this.getAppContext();

		this.pendingCallback = accessCallback;
		if (appConfig != null) {
			final AccessCodeManager userSettings = appConfig.getUserSettings();
			final AccessMode accessMode = userSettings.getMode();
			final AccessState accessState = this.getAccessState();
			final DeviceChecker deviceChecker = this.newDeviceChecker();
			// When a code is needed and the device permission is missing, the explanation dialog
			// asks for it on OK. The method returns without calling the callback; the answer
			// arrives later through handlePermissionResult.
			if (userSettings.isCodeNeeded() && accessState.needsPermissionCheck() && !accessState.checkPermission(deviceChecker)) {
				final ConfirmCallback callback = () -> BaseDrawerActivity.this.getAccessState().requestPermission(newDeviceChecker());
				final String accessPermission = userSettings.getRecords().getTranslation("Access_Explain_Permission");

				this.showMessageDialog(this.getAppConfig().getDefaultName(), accessPermission, callback, false);
				return;
			}

			// Stays false for the register-screen, calculator and unknown-mode paths, so the
			// callback reports no access while those screens decide.
			boolean result = false;
			switch (accessMode) {
				case ANY_DEVICE:
					result = true;
					break;
				// A device with no matching record gets the denial message, whose OK button closes
				// the activity.
				case RESTRICTED_DEVICES: {
					result = this.matchesRestrictedDevice(userSettings);
					if (!result)
						this.showAccessDenied();
					break;
				}
				// Tries a matching record first. Without access control it fails with an error. A
				// previously saved valid code passes. Otherwise the code entry dialog is shown.
				case CODE_REQUIRED: {
					result = this.canProceedWithCode();

					if (!result) {
						if (!accessState.isAccessControlled())
							this.showErrorAndFinish("Device ID not found");
						else if (this.isAccessCodeValid(this.loadAccessCode()))
							result = true;
						else
							this.showAccessCodeInput();
					}
					break;
				}
				// Registration is skipped, and access granted, when shouldShowRegistration says
				// no.
				case REGISTER: {
					if (this.shouldShowRegistration())
						this.showRegister();
					else
						result = true;
					break;
				}
				case CALCULATOR: {
					this.showCalculator();
					break;
				}
				default:
					break;
			}
			// A null callback is allowed; the result is then simply not reported.
			if (accessCallback != null)
				accessCallback.onAccessResult(result);
		}
	}

	@NonNull
	private DeviceChecker newDeviceChecker() {
		return new DeviceChecker(this);
	}

	/**
	 * Registered users are never asked again. Unregistered users are asked when they have no
	 * stored skip date, or when the skip rule does not rule out asking.
	 */
	private boolean shouldShowRegistration() {
		boolean result = false;

		if (!this.isUserRegistered()) {
			final SharedPreferences sharedPreferences = this.getPreferences();
			final String lastSkipDate = sharedPreferences.getString("registration-skip-date", "");

			if (StringUtils.isNotEmpty(lastSkipDate)) {
				// Without a configured rule, EVERY_TIME is used, which falls through to asking
				// again.
				final String skipRule =
						this.getCurrentConfig().getSettings().getStringOrDefault("register-skip-action", ReminderPolicy.EVERY_TIME.getValue());
				if (StringUtils.isNotEmpty(skipRule)) {
					final ReminderPolicy reminderPolicy = ReminderPolicy.fromValue(skipRule);
					if (reminderPolicy != null) {
						switch (reminderPolicy) {
							case NEVER_AGAIN:
								return false;
							// With AFTER_DAYS, asking is held back until register-skip-days has
							// passed, 3 by default. Skipped 2 days ago with 3 days gives 2 < 3, so
							// no prompt; on day 3 the prompt returns. An unparseable date also
							// leads to the prompt.
							case AFTER_DAYS: {
								try {
									final SimpleDateFormat simpleDateFormat =
											new SimpleDateFormat("yyyy-MM-dd");
									final Date lastSkipDateValue = simpleDateFormat.parse(lastSkipDate);
									if (lastSkipDateValue != null) {
										final long dayCount =
												DateUtils.diffTime(lastSkipDateValue, DateUtils.today(), TimeUnit.DAYS);
										final int daysToSkip =
												this.getCurrentConfig().getSettings().getInt("register-skip-days", 3);
										if (dayCount < daysToSkip)
											return false;
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
								break;
							}
							default:
								break;
						}
					}
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Needs a non-null config; with none this call throws NullPointerException.
	 */
	protected AccessCodeManager getCurrentConfig() {
		final AppConfig appContext = this.getAppContext();

		return appContext.getUserSettings();
	}

	/**
	 * Uses the translation for the current language when the key exists, otherwise a fixed error
	 * text. Then "%device-id%" is replaced by the masked first device ID.
	 */
	private void showAccessDenied() {
		final String accessDeniedMessage;
		final Translations text = this.getCurrentConfig().getRecords().findTranslations("Access_Permission_Denied");
		if (text != null)
			accessDeniedMessage =
					text.getValueOrDefault(
							this.getMenuItemTextSource().getCode());
		else
			accessDeniedMessage = "Error: message missing for access denied";
		// replaceAll reads its first argument as a regular expression, and treats '$' and '\' in
		// the replacement text as special.
		this.showErrorAndFinish(accessDeniedMessage.replaceAll("%device-id%", this.getDeviceIdText()));
	}

	/**
	 * Masks the first device ID with StringUtils.mask and 2 for display, or returns an empty
	 * string when there are no IDs.
	 */
	private String getDeviceIdText() {
		final List<String> deviceIds = this.getAccessState().getAccessCodes();
		String result = "";

		if (deviceIds != null && !deviceIds.isEmpty()) {
			result = StringUtils.mask(deviceIds.get(0), 2);
		}
		return result;
	}

	/**
	 * Replaces any open code entry dialog with a new one placed below the status bar.
	 */
	private void showAccessCodeInput() {
		final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		final Fragment inputDialog = this.getSupportFragmentManager().findFragmentByTag("Fragment-Users-Input-Access-Code");

		if (inputDialog != null)
			transaction.remove(inputDialog);

		final AccessCodeDialog fragment = AccessCodeDialog.create(this.getStatusBarHeight());
		fragment.setCallback(new AccessCodeDialog.Callback() {
			// The dialog is pre-filled with the first device ID, or empty when there is none.
			@Override
			public String getInitialCode() {
				final List<String> deviceIds = BaseDrawerActivity.this.getAccessState().getAccessCodes();

				return (deviceIds != null && !deviceIds.isEmpty()) ? deviceIds.get(0) : "";
			}

			// A saved code is written to preferences, where a later checkAccess finds it through
			// loadAccessCode. The hook then signals that the gate is gone.
			@Override
			public void onCodeSaved(String accessCode) {
				BaseDrawerActivity.this.saveAccessCode(accessCode);
				BaseDrawerActivity.this.onFragmentsRemoved();
			}

			@Override
			public boolean isValidCode(String code) {
				return BaseDrawerActivity.this.isAccessCodeValid(code);
			}

			// Cancelling the code entry ends the activity, since the app cannot be used without a
			// code.
			@Override
			public void onCancel() {
				BaseDrawerActivity.this.finish();
			}
		});
		fragment.show(transaction, "Fragment-Users-Input-Access-Code");
	}

	/**
	 * Stored with apply, which writes asynchronously; the in-memory value is readable at once.
	 */
	private void saveAccessCode(String accessCode) {
		final SharedPreferences sharedPreferences = this.getPreferences();
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("access-code", accessCode);
		editor.apply();
	}

	/**
	 * Called by the calculator gate. Only an exact match with the configured calculator code
	 * closes it, after a 400 ms delay on the main thread; any other input is ignored.
	 */
	@Override
	public void onCodeEntered(String calcCode) {
		final AccessCodeManager currentConfig = this.getCurrentConfig();

		if (currentConfig != null && currentConfig.getCalcCode().equals(calcCode)) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					BaseDrawerActivity.this.removeFragments();
				}
			}, 400L);
		}
	}

}
