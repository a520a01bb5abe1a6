/*
 * Calls Throwable.addSuppressed through a static method; the primary throwable must be non-null.
 */
package lang;

/**
 * Throwable helpers.
 */
public final class ThrowableUtils {

    private ThrowableUtils() {
    }

    public static void addSuppressed(Throwable primary, Throwable suppressed) {
        primary.addSuppressed(suppressed);
    }
}
