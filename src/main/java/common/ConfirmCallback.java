package common;

/**
 * Called when the user confirms a message.
 */
public interface ConfirmCallback {
    /**
     * Takes no result: only a confirmation is reported.
     */
    void onConfirm();
}
