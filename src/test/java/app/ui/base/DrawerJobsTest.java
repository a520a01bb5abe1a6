/*
 * Exercises the jobs of the base drawer activity under Robolectric. These are drawer links, their
 * fallbacks when an app is missing, sharing and its repeat after a permission, the trial period,
 * message and loading dialogs, fullscreen window flags, the action bar and dictionary loading.
 * start() launches the app and keeps the controller and activity in fields; tests that call it
 * twice simulate a second launch. started() takes the next started intent from the shadow
 * application, so successive calls consume intents in the order they were started. onlyResolves
 * makes Robolectric resolve intents, so that every other link fails and the activity has to fall
 * back.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.access.DialogButton;
import app.ui.Screen;
import fragments.MessageData;
import fragments.MessageFragment;
import fragments.MessageListener;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    /**
     * The trial-end text that the expired-trial tests look for in the newest dialog.
     */
    private static final String NOTE = "The trial period of this app has ended.";

    private ActivityController<? extends Activity> controller;
    private BaseDrawerActivity activity;

    /**
     * Each call replaces both fields, so later helpers always act on the most recent launch.
     */
    private Screen start() throws Exception {
        this.controller = Screen.launch("0123456789abcdef");
        this.activity = (BaseDrawerActivity) this.controller.get();
        return new Screen(this.activity);
    }

    private Intent started() {
        // Returns null when no further activity was started, which the permission test relies on.
        return shadowOf(this.activity.getApplication()).getNextStartedActivity();
    }

    private void assertView(String action, String uri) {
        final Intent intent = this.started();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** Only the given link resolves; others throw ActivityNotFoundException. */
    private void onlyResolves(String uri) {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException.
        shadowOf(this.activity.getApplication()).checkActivities(true);
        // The single ACTION_VIEW intent for the given link is registered, so only that link
        // resolves.
        shadowOf(this.activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), new ResolveInfo());
    }

    private static String daysAgo(int days) {
        // Formats the date the given number of days before now as yyyy-MM-dd, in the default time
        // zone; for example, daysAgo(0) is today's date.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)));
    }

    private static List<String> dialogTexts() {
        final List<Dialog> dialogs = Screen.dialogs();
        // Returns null when no dialog is showing; otherwise returns the texts of the most recently
        // shown dialog.
        return dialogs.isEmpty() ? null : Screen.texts(dialogs.get(dialogs.size() - 1).getWindow().getDecorView());
    }

    /**
     * Searches depth first and returns the first ProgressBar found, or null if there is none.
     */
    private static ProgressBar progressBar(View view) {
        if (view instanceof ProgressBar)
            return (ProgressBar) view;
        // The loop condition also stops at once for a view that is not a ViewGroup, so leaves end
        // the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final ProgressBar found = progressBar(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    private boolean hasFlags(int flags) {
        // All bits of the mask must be set: for a combined mask such as FULLSCREEN |
        // LAYOUT_NO_LIMITS, having only one of the two gives false.
        return (this.activity.getWindow().getAttributes().flags & flags) == flags;
    }

    @Test
    public void aLinkOpensItsPageWithHttpAddedAndATelLinkDials() throws Exception {
        final Screen screen = this.start();
        screen.choose("Website");
        this.assertView(Intent.ACTION_VIEW, "http://www.example.com");
        screen.choose("Call us");
        // A tel link is dialed with ACTION_DIAL rather than viewed.
        this.assertView(Intent.ACTION_DIAL, "tel:+15550100");
    }

    @Test
    public void theRatingOpensTheStoreOrElseItsWebPage() throws Exception {
        final Screen screen = this.start();
        final String id = this.activity.getPackageName();
        screen.choose("Rate this app");
        // With no resolution checks in place, the store's market link is started first.
        this.assertView(Intent.ACTION_VIEW, "market://details?id=" + id);

        // After this, the market link throws, so the second choice must fall back to the store's
        // web page.
        this.onlyResolves("http://play.google.com/store/apps/details?id=" + id);
        screen.choose("Rate this app");
        this.assertView(Intent.ACTION_VIEW, "http://play.google.com/store/apps/details?id=" + id);
    }

    @Test
    public void facebookOpensThePageInItsAppOrElseItsLink() throws Exception {
        final Screen screen = this.start();
        screen.choose("Facebook");
        this.assertView(Intent.ACTION_VIEW, "fb://page/100000000000001");

        this.onlyResolves("https://www.facebook.com/example");
        screen.choose("Facebook");
        this.assertView(Intent.ACTION_VIEW, "https://www.facebook.com/example");
    }

    @Test
    public void shareSendsTheShareTextAndAgainAfterThePermission() throws Exception {
        final Screen screen = this.start();
        screen.choose("Share");
        // Choosing Share shows the share dialog fragment and starts a chooser immediately.
        assertTrue(screen.fragments().contains("Fragment-Share (ShareDialog)"));
        // The first pass checks the chooser started by choosing Share. The permission result with
        // code 203 must start a second, identical chooser, which the next pass checks.
        for (int time = 0; time < 2; time++) {
            final Intent chooser = this.started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The share text carries the app name and version.
            assertEquals("I use Drawer App 1.0.", send.getStringExtra(Intent.EXTRA_TEXT));
            this.activity.handlePermissionResult(203);
        }
    }

    @Test
    public void aPermissionSharesAgainOnlyWhenGrantedAndOnceTheAppIsBack() throws Exception {
        this.start().choose("Share");
        this.started();
        final String[] permission = {"android.permission.READ_PHONE_STATE"};
        // Request code 203 is the share request: a denial starts nothing.
        this.activity.onRequestPermissionsResult(203, permission, new int[] {PackageManager.PERMISSION_DENIED});
        // A grant that arrives while the activity is paused must not share yet.
        this.controller.pause();
        this.activity.onRequestPermissionsResult(203, permission, new int[] {PackageManager.PERMISSION_GRANTED});
        // No intent started so far, so the grant was deferred.
        assertNull(this.started());

        this.controller.resume();
        // Resuming performs the deferred share once.
        assertEquals(Intent.ACTION_CHOOSER, this.started().getAction());
    }

    @Test
    public void theFirstStartBeginsTheTrial() throws Exception {
        this.start();
        // The first start records today's date as "start-date" and shows no note.
        assertEquals(daysAgo(0), Screen.preferences().getString("start-date", null));
        assertNull(dialogTexts());
    }

    @Test
    public void theTrialLastsItsDays() throws Exception {
        // A start date 30 days back is still within the trial: no note, and the activity keeps
        // running.
        Screen.preferences().edit().putString("start-date", daysAgo(30)).commit();
        this.start();
        assertNull(dialogTexts());
        assertFalse(this.activity.isFinishing());
    }

    @Test
    public void aPassedTrialShowsTheNoteThenCloses() throws Exception {
        // A start date 40 days back is past the trial, so the note is shown.
        Screen.preferences().edit().putString("start-date", daysAgo(40)).commit();
        final Screen screen = this.start();
        assertTrue(dialogTexts().contains(NOTE));
        // Dismissing the note finishes the activity.
        screen.tap("OK");
        assertTrue(this.activity.isFinishing());

        // A later launch finishes at once and shows no dialog.
        this.start();
        assertTrue(this.activity.isFinishing());
        assertNull(dialogTexts());
    }

    @Test
    public void aTrialPassedSinceTheLastStartShowsTheNote() throws Exception {
        this.start();
        this.controller.pause().stop().destroy();
        // The date is overwritten after a normal first start, so the check happens on every launch
        // and not only on the first.
        Screen.preferences().edit().putString("start-date", daysAgo(40)).commit();
        this.start();
        // The note dialog holds only the note text and an OK button.
        assertEquals(Arrays.asList(NOTE, "OK"), dialogTexts());
    }

    @Test
    public void messagesShowTheirTitleAndText() throws Exception {
        this.start();
        this.activity.showInfo("Title", "Some text");
        Screen.idle();
        // showInfo shows the title, the text and an OK button.
        assertEquals(Arrays.asList("Title", "Some text", "OK"), dialogTexts());

        this.activity.showText("Only text");
        Screen.idle();
        // showText shows the text and an OK button, with no title.
        assertEquals(Arrays.asList("Only text", "OK"), dialogTexts());
    }

    @Test
    public void aMessageTellsItsListenerOfTheButtonClicked() throws Exception {
        final Screen screen = this.start();
        final List<DialogButton> clicked = new ArrayList<>();
        // The message has an empty title and offers Yes and No; its listener records only button
        // clicks.
        final MessageData data = new MessageData("", "Go on?");
        data.setButtons(EnumSet.of(DialogButton.YES, DialogButton.NO));
        data.setListener(new MessageListener() {
            @Override
            public void onDisplayed(MessageFragment fragment, int resultCode, boolean cancelled) {
            }

            @Override
            public void onButtonClicked(MessageFragment fragment, DialogButton button) {
                clicked.add(button);
            }
        });
        this.activity.showMessageData(data);
        Screen.idle();
        screen.tap("No");
        // Exactly one click, on NO, is reported.
        assertEquals(Arrays.asList(DialogButton.NO), clicked);
    }

    @Test
    public void aMessageShowsProgressUntilDismissed() throws Exception {
        this.start();
        this.activity.showText("Loading");
        Screen.idle();
        // The progress update targets the message dialog that is showing, which must reveal its
        // bar at 50.
        this.activity.updateMessageFragment(50);
        final ProgressBar bar = progressBar(Screen.dialogs().get(0).getWindow().getDecorView());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(50, bar.getProgress());

        this.activity.dismissMessageFragment();
        Screen.idle();
        // After dismissal, the activity no longer holds a message fragment and no dialog remains.
        assertFalse(this.activity.hasMessageFragment());
        assertNull(dialogTexts());
    }

    @Test
    public void theLoadingDialogShowsUntilDismissed() throws Exception {
        this.start();
        this.activity.createLoadingDialog();
        // The loading dialog is created and dismissed with no idle step, and each change is seen
        // at once.
        assertEquals(1, Screen.dialogs().size());
        this.activity.dismissLoadingDialog();
        assertTrue(Screen.dialogs().isEmpty());
    }

    @Test
    public void fullscreenIsEnteredAndLeft() throws Exception {
        this.start();
        this.activity.enterFullscreen();
        // Entering fullscreen sets both FULLSCREEN and LAYOUT_NO_LIMITS and leaves
        // FORCE_NOT_FULLSCREEN clear.
        assertTrue(this.hasFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS));
        assertFalse(this.hasFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));

        this.activity.exitFullscreen();
        // Leaving fullscreen reverses all three flags.
        assertTrue(this.hasFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN));
        assertFalse(this.hasFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertFalse(this.hasFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS));
    }

    @Test
    public void hidingTheActionBar() throws Exception {
        this.start();
        this.activity.hideActionBar();
        assertFalse(this.activity.getSupportActionBar().isShowing());
    }

    @Test
    public void theSampleDictionaryIsLoadedAtStart() throws Exception {
        this.start();
        final List<String> entries = AppState.of(this.activity).getDictionaryLoader().getEntries();
        // The bundled sample dictionary gives three entries at start, and the third contains
        // "nyumba".
        assertEquals(3, entries.size());
        assertTrue(entries.get(2).contains("nyumba"));
    }
}
