/*
 * Computes HMAC-SHA256 of a text under the key given at construction, both encoded as UTF-8, and
 * returns 64 lower-case hex digits. Each call builds its own Mac. Any GeneralSecurityException is
 * rethrown unchecked as IllegalStateException.
 */
package helpers;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A keyed hash (HMAC-SHA256) of a text, as lower-case hexadecimal digits.
 */
public class Hasher {

    private final String key;

    public Hasher(String key) {
        this.key = key;
    }

    public String hash(String text) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(this.key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            final StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
