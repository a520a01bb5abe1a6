/*
 * Checks IoUtils.closeWithSuppressed. When a primary exception is given, a close failure is added
 * to it as suppressed, and a null closeable adds nothing. When the primary is null, the close
 * failure itself is thrown.
 */
package io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.Closeable;
import java.io.IOException;

import org.junit.Test;

public class IoUtilsTest {
    private final IOException closeFailure = new IOException("close");
    /**
     * The closeable throws the same exception instance on each close, so the tests can compare by
     * identity.
     */
    private final Closeable failing = () -> {
        throw closeFailure;
    };

    @Test
    public void closeFailureIsSuppressedByThePrimaryException() throws IOException {
        final Exception primary = new IllegalStateException("primary");
        IoUtils.closeWithSuppressed(failing, primary);
        IoUtils.closeWithSuppressed(null, primary);
        // Exactly one suppressed exception is expected, so the null-closeable call added none.
        assertArrayEquals(new Throwable[] {closeFailure}, primary.getSuppressed());
    }

    @Test
    public void closeFailureIsThrownWithoutAPrimaryException() {
        assertSame(closeFailure, assertThrows(IOException.class, () -> IoUtils.closeWithSuppressed(failing, null)));
    }
}
