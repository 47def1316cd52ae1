/*
 * Converts between UTF-8 text and Base64. decode accepts the DEFAULT form, including line breaks,
 * while encode writes single-line NO_WRAP output, so "hi" becomes "aGk=".
 */
package sdk.game.common.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Decodes the Base64 data field of a real-name result into its JSON text. */
public final class StringDecoder2 {
    private StringDecoder2() {
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
