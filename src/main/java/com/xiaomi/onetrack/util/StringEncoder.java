package com.xiaomi.onetrack.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class StringEncoder {
    private StringEncoder() {
    }

    /** Base64 of the text's UTF-8 bytes, without line breaks. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
