/*
 * URL_SAFE swaps + and / for - and _; NO_WRAP drops line breaks, and NO_PADDING drops the trailing
 * =, so "hi" encodes to "aGk".
 */
package app.config.asset;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes text for a URL: UTF-8, URL-safe Base64 without padding or line breaks. */
public class DataEncoder {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
