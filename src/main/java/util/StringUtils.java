package util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * True when the text holds something other than white space.
     */
    public static boolean hasText(String text) {
        // Unlike isEmpty, text holding only spaces counts as having no text.
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isBlank(String text) {
        return !hasText(text);
    }

    /**
     * The text decomposed with its combining marks removed, so "é" becomes "e"; "" for null.
     */
    public static String normalize(String text) {
        if (text == null) return "";
        // For example, "Café" becomes "Cafe". Every combining mark is removed, not just accents.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Every kind of line break becomes "\n".
     */
    public static String normalizeSeparators(String text) {
        // "\r\n" becomes one "\n", not two, because "\r\n?" matches the pair first.
        return text.replaceAll("\r\n?|[\u0085\u2028\u2029]", "\n");
    }

    /**
     * The position of the dot before a file name's extension, or -1.
     */
    private static int extensionDot(String fileName) {
        final int dot = fileName.lastIndexOf('.');
        // Only a dot after the last slash counts: "a.b/c" has none. ".bashrc" gives 0, so its
        // extension is "bashrc".
        return dot > fileName.lastIndexOf('/') ? dot : -1;
    }

    /**
     * The part of a file name after its last dot, or "".
     */
    public static String getExtension(String fileName) {
        final int dot = extensionDot(fileName);
        // "file." has a dot but an empty extension.
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    public static String removeExtension(String fileName) {
        final int dot = extensionDot(fileName);
        // Without an extension, the name comes back whole.
        return dot >= 0 ? fileName.substring(0, dot) : fileName;
    }

    /**
     * An extension without its leading dot and white space, in lower case; "" for null.
     */
    public static String cleanExtension(String extension) {
        if (extension == null) return "";
        final String trimmed = extension.trim();
        return (trimmed.startsWith(".") ? trimmed.substring(1) : trimmed).toLowerCase();
    }

    public static String booleanToString(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * The text with all but its first and last visible characters replaced by '*'.
     */
    public static String mask(String text, int visible) {
        // Too short to hide anything, so the text comes back unchanged. For example,
        // mask("abcdefgh", 2) gives "ab****gh".
        if (text.length() <= 2 * visible) return text;
        final StringBuilder sb = new StringBuilder(text.substring(0, visible));
        for (int i = visible; i < text.length() - visible; i++) sb.append('*');
        return sb.append(text.substring(text.length() - visible)).toString();
    }

    /**
     * The text repeated until it is at least the given length.
     */
    public static String repeatTo(String text, int length) {
        final StringBuilder sb = new StringBuilder(text);
        while (!text.isEmpty() && sb.length() < length) sb.append(text);
        return sb.toString();
    }

    public static List<String> split(String text, char separator) {
        final List<String> parts = new ArrayList<>();
        int start = 0;
        // The separator is a literal char, not a regex, and empty parts are kept. split("a,,b,",
        // ',') gives "a", "", "b", "".
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
            parts.add(text.substring(start, i));
            start = i + 1;
        }
        // The part after the last separator is always added, so "" gives one empty part.
        parts.add(text.substring(start));
        return parts;
    }

    public static int toInt(String text) {
        return toInt(text, 0);
    }

    /**
     * The number in the text, or the default when it holds none.
     */
    public static int toInt(String text, int dflt) {
        try {
            // Null, surrounding spaces, decimals and overflow all throw NumberFormatException, so
            // they give the default.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * The number with leading zeros up to the given width.
     */
    public static String toPaddedString(int value, int width) {
        final StringBuilder sb = new StringBuilder(Integer.toString(value));
        while (sb.length() < width) sb.insert(0, '0');
        return sb.toString();
    }
}
