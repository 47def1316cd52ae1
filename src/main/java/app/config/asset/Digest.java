/*
 * Derives a stable name from a key: the MD5 of its UTF-8 bytes as 32 lowercase hex characters.
 */
package app.config.asset;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File names for cached content: the MD5 of its key, in hex. */
public final class Digest {
    private Digest() {}

    public static String md5Hex(String key) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // This fallback returns the decimal hashCode, which can be negative and is shorter
            // than 32 characters, so names from the two paths never match.
            return String.valueOf(key.hashCode());
        }
    }
}
