/*
 * Hashes strings and byte arrays with message digests and renders the results as text. Each public
 * entry picks one of several algorithms and, for strings, a charset, then gets a fresh
 * MessageDigest through getDigest. The string-returning methods pass the digest bytes to
 * toHexString, which uses encodeHex with a lowercase or uppercase digit table. The exceptions are
 * digestHexFormatted and its caller digestHexIfNotEmpty, which format a BigInteger instead.
 */
package com.xiaomi.onetrack.security;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import textguard.runtime.core.decoder.impl.ByteArrayDecoder;
import textguard.runtime.core.decoder.impl.StringDecoder;

public class HashUtils {

    private static final char[] HEX_LOWER_DIGITS = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER_DIGITS = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'};
    private static final String DEFAULT_TEXT = ByteArrayDecoder.decode(new byte[]{}, 86);

    /**
     * Writes two characters per byte, high nibble first, so the output is twice the input length.
     * For example, byte 0x3C becomes '3','c' with the lowercase table. Byte -1 is masked to 0xF0
     * before the unsigned shift, giving index 15 and so 'f','f' instead of a negative index.
     */
    private static char[] encodeHex(byte[] data, char[] digits) {
        int dataLen = data.length;
        char[] out = new char[dataLen << 1];
        int j = 0;
        for (int i = 0; i < dataLen; i++) {
            // j advances by two per byte: out[j] takes the high nibble and out[j+1] the low one.
            int next = j + 1;
            out[j] = digits[(data[i] & 0xF0) >>> 4];
            j = next + 1;
            out[next] = digits[data[i] & 0x0F];
        }
        return out;
    }

    /**
     * Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that carries
     * only its message.
     */
    public static MessageDigest getDigest(String algorithm) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException(exception.getMessage());
        }
        return messageDigest;
    }

    /**
     * Returns null for null text and for an unsupported charset, rather than throwing.
     */
    private static byte[] getBytesSafe(String text, String charset) {
        byte[] bytes = null;
        if (text != null) {
            try {
                bytes = text.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                // an unsupported charset yields null
            }
        }
        return bytes;
    }

    public static byte[] digestBytes(String s) {
        return defaultDigestBytes(getBytesSafe(s, ByteArrayDecoder.decode(new byte[]{}, 107)));
    }

    public static String digestHex(String s) {
        return toHexString(digestBytes(s), true);
    }

    public static String digestHexAlt(String s) {
        return toHexString(digestRawBytes(s), true);
    }

    public static String digestHexOfString(String s) {
        return toHexString(digestBytesAlt(s), true);
    }

    public static byte[] digestBytesAlt(String s) {
        return digestBytesOf(getBytesSafe(s, StringDecoder.decode(new byte[]{}, 150)));
    }

    public static byte[] digestRawBytes(String s) {
        return getRawDigest().digest(getBytesSafe(s, StringDecoder.decode(new byte[]{}, 190)));
    }

    /**
     * Null or empty input gives an empty string. Otherwise the bytes come from the platform
     * default charset, not a named one.
     */
    public static String digestHexIfNotEmpty(String s) {
        String result = "";
        if (!TextUtils.isEmpty(s)) {
            result = digestHexFormatted(s.getBytes());
        }
        return result;
    }

    public static String digestHexBytes(byte[] data) {
        return toHexString(defaultDigestBytes(data), true);
    }

    /**
     * getRawDigest, getDefaultDigest and getAlternateDigest each request a new MessageDigest on
     * every call, so no digest state carries over between calls.
     */
    private static MessageDigest getRawDigest() {
        return getDigest(ByteArrayDecoder.decode(new byte[]{}, 217));
    }

    public static String digestHexFromBytes(byte[] data) {
        return toHexString(digestBytesOf(data), true);
    }

    /**
     * Reads the digest as a non-negative BigInteger (signum 1) and formats it with the pattern
     * from StringDecoder. Null input or any exception yields an empty string, and the result is
     * lowercased in every case.
     */
    public static String digestHexFormatted(byte[] data) {
        String result;
        if (data != null) {
            try {
                MessageDigest md = MessageDigest.getInstance(ByteArrayDecoder.decode(new byte[]{}, 98));
                md.update(data);
                BigInteger bi = new BigInteger(1, md.digest());
                result = String.format(StringDecoder.decode(new byte[]{}, 137), new Object[]{bi});
            } catch (Exception e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 8) + e);
                result = "";
            }
        } else {
            result = "";
        }
        return result.toLowerCase();
    }

    private static MessageDigest getDefaultDigest() {
        return getDigest(ByteArrayDecoder.decode(new byte[]{}, 70));
    }

    private static MessageDigest getAlternateDigest() {
        return getDigest(ByteArrayDecoder.decode(new byte[]{}, 111));
    }

    public static byte[] digestBytesOf(byte[] data) {
        return getAlternateDigest().digest(data);
    }

    public static byte[] defaultDigestBytes(byte[] data) {
        return getDefaultDigest().digest(data);
    }

    /**
     * lowerCase selects the digit table, and the result always has two characters per input byte.
     */
    public static String toHexString(byte[] data, boolean lowerCase) {
        return new String(encodeHex(data, lowerCase ? HEX_LOWER_DIGITS : HEX_UPPER_DIGITS));
    }
}
