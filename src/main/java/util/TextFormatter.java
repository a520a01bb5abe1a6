package util;

/**
 * Formats a text for a one-line title.
 */
public enum TextFormatter {
    INSTANCE;

    /**
     * The text trimmed, with each run of white space made one space; null stays null.
     */
    public String format(String text) {
        // Trim comes first, so " a \n b " becomes "a b" with no space at either end.
        return text != null ? text.trim().replaceAll("\\s+", " ") : null;
    }
}
