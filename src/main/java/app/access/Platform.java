package app.access;

/**
 * The platform the app runs on.
 */
public class Platform {

    /**
     * Starts at 0 until setApiLevel is called.
     */
    private int apiLevel;

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }
}
