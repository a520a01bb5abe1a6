package values;

/**
 * Shared sizes, in dp.
 */
public final class Sizes {

    public static final int defaultHeight = 48;

    /**
     * Private constructor: the class only holds constants and is never instantiated.
     */
    private Sizes() {
    }
}
