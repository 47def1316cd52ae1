/*
 * Returns the 32-character lowercase hex MD5 digest of the given bytes.
 */
package app.config.asset;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes bytes to a hex MD5 string. */
public final class ByteDecoder {
    private ByteDecoder() {}

    public static String encode(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // %02x keeps leading zeros and prints negative bytes as unsigned values, so 0x0a
                // gives "0a" and -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch only guards the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
