package common;

/**
 * Told whether access was granted.
 */
public interface AccessCallback {
    /**
     * Called with false when access was refused.
     */
    void onAccessResult(boolean granted);
}
