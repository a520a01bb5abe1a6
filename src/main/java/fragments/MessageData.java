package fragments;

import java.util.EnumSet;

import app.access.DialogButton;
import util.StringUtils;

/**
 * What a message shows: its title, text and buttons, and who is told of them.
 */
public class MessageData {

    private final String title;
    private final String text;
    /**
     * Defaults to a single OK button.
     */
    private EnumSet<DialogButton> buttons = EnumSet.of(DialogButton.OK);
    private MessageListener listener;

    public MessageData(String title, String text) {
        this.title = title;
        // A null text becomes empty, so getText never returns null.
        this.text = text != null ? text : "";
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitle() {
        return StringUtils.hasText(this.title);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Messages are written to the log as they are shown.
     */
    public boolean isLogged() {
        return true;
    }

    public EnumSet<DialogButton> getButtons() {
        return this.buttons;
    }

    public void setButtons(EnumSet<DialogButton> buttons) {
        // EnumSet iterates in the enum's declaration order, so that order, not the order of
        // adding, sets the button positions.
        this.buttons = buttons;
    }

    public MessageListener getListener() {
        return this.listener;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }
}
