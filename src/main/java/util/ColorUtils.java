package util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Colour helpers.
 */
public final class ColorUtils {

    private static final Map<String, String> NAMED_COLORS = new HashMap<>();

    static {
        final String[] names = {"black", "silver", "gray", "white", "maroon", "red", "purple",
                "fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua"};
        // Parallel to names: names[i] maps to values[i]. Keep both arrays the same length and
        // order.
        final String[] values = {"#000000", "#C0C0C0", "#808080", "#FFFFFF", "#800000", "#FF0000",
                "#800080", "#FF00FF", "#008000", "#00FF00", "#808000", "#FFFF00", "#000080",
                "#0000FF", "#008080", "#00FFFF"};
        for (int i = 0; i < names.length; i++) NAMED_COLORS.put(names[i], values[i]);
    }

    private ColorUtils() {
    }

    /**
     * The "#RRGGBB" form of a colour name such as "red"; any other text is given back as it is.
     */
    public static String toHexColor(String color) {
        // The color must not be null. Lookup ignores case and surrounding spaces, so " Red " gives
        // "#FF0000".
        final String hex = NAMED_COLORS.get(color.trim().toLowerCase(Locale.ROOT));
        // Unknown text comes back as it was passed, untrimmed.
        return hex != null ? hex : color;
    }
}
