package io;

import java.io.Closeable;
import java.io.IOException;

import lang.ThrowableUtils;

/**
 * IO-related utilities.
 */
public final class IoUtils {
    /**
     * Closes a {@link Closeable} and adds any exception to the primary exception (if
     * any) as a suppressed exception.
     *
     * @param closeable The closeable to close. May be null.
     * @param primaryException The primary exception. May be null.
     * @throws IOException if an I/O exception occurs.
     */
    public static final void closeWithSuppressed(final Closeable closeable,
        final Throwable primaryException) throws IOException {
        if (closeable != null) {
            if (primaryException == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (final Throwable suppressException) {
                    ThrowableUtils.addSuppressed(primaryException, suppressException);
                }
            }
        }
    }
}
