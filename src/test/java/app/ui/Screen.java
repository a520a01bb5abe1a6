/*
 * Test helper that drives a Robolectric-run app. launch() sets the Android ID, starts the
 * manifest's launcher activity and runs pending work. Static accessors reach the config and
 * preferences of the shared app state. Instance methods read and act on the top window, which is
 * the newest showing dialog, or else the activity. collect() is one depth-first walk over visible
 * views, used both to list texts and to find a clickable view by text. Because tap() and texts()
 * share it, a failed tap reports exactly the texts it searched.
 */
package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.MainConfig;
import app.ui.base.AppState;

/**
 * Reads and works the screen of a running activity as a user would: its texts, dialogs,
 * fragments and drawer menu.
 */
public final class Screen {

    /**
     * The activity whose window is used when no dialog shows; dialogs are taken from the global
     * shown-dialog list.
     */
    private final Activity activity;

    public Screen(Activity activity) {
        this.activity = activity;
    }

    /**
     * Start the manifest's launcher activity, on a device whose Android ID is given.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch(String androidId) throws ClassNotFoundException {
        final Context context = RuntimeEnvironment.getApplication();
        // The ID is written to secure settings before the start so the activity reads it while
        // being created.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the lifecycle up to a visible, resumed activity; idle() then runs the work
        // it posted.
        final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /**
     * The configuration the app read from its settings file.
     */
    public static MainConfig config() {
        return AppState.of(RuntimeEnvironment.getApplication()).getConfig();
    }

    public static SharedPreferences preferences() {
        return AppState.of(RuntimeEnvironment.getApplication()).getPreferences();
    }

    /**
     * Run what the main thread has to do in the next second.
     */
    public static void idle() {
        // Advances the main looper's clock one second, running tasks that come due within it,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The dialogs showing now, the latest last.
     */
    public static List<Dialog> dialogs() {
        final List<Dialog> shown = new ArrayList<>();
        // The shown-dialog list keeps dismissed dialogs too, so only those still showing are kept,
        // in the order they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing()) shown.add(dialog);
        return shown;
    }

    /**
     * The root of the top window: the latest dialog's, or the activity's.
     */
    public View top() {
        final List<Dialog> shown = dialogs();
        return shown.isEmpty() ? this.activity.getWindow().getDecorView()
                : shown.get(shown.size() - 1).getWindow().getDecorView();
    }

    /**
     * The texts of the visible views under the root, in order.
     */
    public static List<String> texts(View root) {
        final List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /**
     * In find mode texts is null and the first matching view is returned; with find null,
     * equals(null) is false, so nothing matches and every text is collected.
     */
    private static View collect(View view, List<String> texts, String find) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        // Only child 0, the content, is walked, so the drawer panel's texts are skipped while it
        // is closed.
        if (view instanceof DrawerLayout && !((DrawerLayout) view).isDrawerOpen(Gravity.START)) {
            // A closed drawer shows only its content
            return collect(((ViewGroup) view).getChildAt(0), texts, find);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            final String text = ((TextView) view).getText().toString();
            // A match is the whole text or its first line, and the view must be clickable or sit
            // in a list, whose rows are often not clickable themselves.
            if ((text.equals(find) || text.split("\n")[0].equals(find))
                    && (view.isClickable() || view.getParent() instanceof AdapterView))
                return view;
            if (texts != null)
                texts.add(view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text : text);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match ends the walk, so the earliest view in depth-first order wins.
                final View found = collect(((ViewGroup) view).getChildAt(i), texts, find);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Click the visible view of the top window that can be clicked and shows the text, or
     * the text as its first line.
     */
    public void tap(String text) {
        final View view = collect(this.top(), null, text);
        if (view == null)
            throw new AssertionError("No \"" + text + "\" on the screen: " + texts(this.top()));
        // List rows go through performItemClick so the list's item listener gets the position and
        // ID.
        if (view.getParent() instanceof AdapterView) {
            final AdapterView<?> list = (AdapterView<?>) view.getParent();
            final int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Runs what the click posted, such as fragment changes or new dialogs.
        idle();
    }

    /**
     * Type into the first text field of the top window.
     */
    public void type(String text) {
        // Depth-first, the first EditText in the top window; setText does not idle the looper.
        final EditText field = findFirst(this.top(), EditText.class);
        if (field == null)
            throw new AssertionError("No text field on the screen");
        field.setText(text);
    }

    /**
     * Checks the root itself first; unlike collect, it ignores visibility.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view))
            return (T) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    public NavigationView navigation() {
        return findFirst(this.activity.getWindow().getDecorView(), NavigationView.class);
    }

    public DrawerLayout drawer() {
        return findFirst(this.activity.getWindow().getDecorView(), DrawerLayout.class);
    }

    /**
     * The drawer menu's titles, "+icon" after those with an icon.
     */
    public List<String> menu() {
        final List<String> titles = new ArrayList<>();
        final Menu menu = this.navigation().getMenu();
        for (int i = 0; i < menu.size(); i++)
            titles.add(menu.getItem(i).getTitle() + (menu.getItem(i).getIcon() != null ? " +icon" : ""));
        return titles;
    }

    /**
     * Choose the drawer's menu entry with the title.
     */
    public void choose(String title) {
        final Menu menu = this.navigation().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // Only the first item with the title is triggered, through the menu's own action
                // path.
                menu.performIdentifierAction(item.getItemId(), 0);
                idle();
                return;
            }
        }
        throw new AssertionError("No \"" + title + "\" in the menu: " + this.menu());
    }

    /**
     * The tags of the fragments shown.
     */
    public List<String> fragments() {
        final List<String> tags = new ArrayList<>();
        for (Fragment fragment : ((FragmentActivity) this.activity).getSupportFragmentManager().getFragments())
            tags.add(fragment.getTag() + " (" + fragment.getClass().getSimpleName() + ")");
        return tags;
    }

    /**
     * Everything the screen shows, as lines of text.
     */
    public String describe() {
        final StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(this.activity.getClass().getSimpleName())
                .append(this.activity.isFinishing() ? " (finishing)" : "").append('\n');
        sb.append("title: ").append(this.activity.getTitle()).append('\n');
        final View decor = this.activity.getWindow().getDecorView();
        sb.append("layout direction: ").append(decor.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr")
                .append(", keep screen on: ")
                .append((this.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
                .append('\n');
        // TreeMap sorts the keys so the output is stable between runs.
        sb.append("preferences: ").append(new java.util.TreeMap<>(preferences().getAll())).append('\n');
        sb.append("fragments: ").append(this.fragments()).append('\n');
        sb.append("drawer menu: ").append(this.menu()).append('\n');
        final NavigationView navigation = this.navigation();
        // Colours are printed as 8 hex digits, alpha first; the background must be a ColorDrawable
        // or the cast fails.
        sb.append(String.format("drawer colours: background #%08X, text #%08X, icons #%08X%n",
                ((ColorDrawable) navigation.getBackground()).getColor(), navigation.getItemTextColor().getDefaultColor(),
                navigation.getItemIconTintList().getDefaultColor()));
        sb.append("window: ").append(texts(decor)).append('\n');
        for (Dialog dialog : dialogs())
            sb.append("dialog: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        // getNextStartedActivity removes each intent it returns, so describe() uses up the queue
        // of started activities.
        for (Intent intent; (intent = shadowOf(this.activity.getApplication()).getNextStartedActivity()) != null; )
            sb.append("started: ").append(intent.getAction()).append(' ').append(intent.getDataString())
                    .append(intent.getExtras() != null ? " " + intent.getExtras() : "").append('\n');
        return sb.toString();
    }
}
