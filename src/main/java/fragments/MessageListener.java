package fragments;

import app.access.DialogButton;

/**
 * Told when a message is shown or cancelled, and which of its buttons was clicked.
 */
public interface MessageListener {
    /**
     * MessageFragment calls this from onStart with cancelled false.
     */
    void onDisplayed(MessageFragment fragment, int resultCode, boolean cancelled);

    void onButtonClicked(MessageFragment fragment, DialogButton button);
}
