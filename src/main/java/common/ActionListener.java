package common;

/**
 * Receives the actions that screens ask their activity for.
 */
public interface ActionListener {
    /**
     * The meaning of each action code is up to the implementing activity.
     */
    void onAction(int action);

    void onClose();

    void onActionPerformed(String accessKey, String actionId);

    void onMenuSelected(int menuId);

    void onOptionChosen(int option);
}
