/*
 * Builds a query string from the parameters sorted by key and signs it with HMAC-SHA1 under the
 * given key, returning lowercase hex.
 */
package app.analytics.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signs request parameters: the key-sorted query string, HMAC-SHA1 with the app key, in hex. */
public class ParamSigner {

    public static String sortedQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // TreeMap sorts keys in natural string order and rejects a null key; nothing is
        // URL-encoded, so {b=2, a=1, c=null} gives "a=1&b=2&c=".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return query.toString();
    }

    public static String sign(Map<String, String> params, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // String.valueOf turns a null key into the text "null" before it becomes key bytes.
        mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal(sortedQuery(params).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Each byte becomes exactly two lowercase hex digits, so the 20-byte SHA-1 MAC gives
            // 40 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
