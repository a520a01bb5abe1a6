package app.ui.base;

/**
 * Hosts the screens of an activity.
 */
public interface FragmentHost {
    /**
     * Make the host ready to show a screen.
     */
    void onHostReady();
}
