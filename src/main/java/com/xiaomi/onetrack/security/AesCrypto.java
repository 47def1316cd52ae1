/*
 * Provides symmetric encryption helpers built on a KeyGenerator created once in the static block
 * and on a Cipher created for each call. The string entry points encode text with the platform
 * default charset and use the key string's bytes directly as key material. They wrap the
 * ciphertext as URL-safe, unwrapped Base64 or as hex, and the matching decoders reverse each step
 * and return null when the cipher fails. sortedHash appends the shared suffix from RsaKeyStore to
 * its input before hashing it through HashUtils.
 */
package com.xiaomi.onetrack.security;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtil;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import strings.runtime.decode.table.core.ByteArrayDecoder;
import strings.runtime.decode.table.core.StringDecoder;

public class AesCrypto {
    /**
     * Set up once in the static block for 128-bit keys; if getInstance or init throws there, the
     * error is only logged and the field is left as it stands.
     */
    private static KeyGenerator keyGenerator;
    private static final String cipherName;
    private static final String providerName;
    private static final String algorithmName;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.adPosition(new byte[]{}, 50));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.formatTag(ByteArrayDecoder.decode(new byte[]{}, 160)), ByteArrayDecoder.decode(new byte[]{}, 130), e);
        }
        cipherName = ByteArrayDecoder.decode(new byte[]{}, 211);
        providerName = StringDecoder.adPosition(new byte[]{}, 200);
        algorithmName = ByteArrayDecoder.decode(new byte[]{}, 71);
    }

    /**
     * Each call returns fresh random key bytes, 16 of them given the 128-bit init.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * The caller supplies the exact key bytes; any failure is logged together with the data and
     * key lengths, and null is returned.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] result = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.adPosition(new byte[]{}, 110));
            Cipher instance = Cipher.getInstance(ByteArrayDecoder.decode(new byte[]{}, 189));
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            result = instance.doFinal(data);
        } catch (Exception e) {
            Logger2.error(StringDecoder.adPosition(new byte[]{}, 3), StringDecoder.adPosition(new byte[]{}, 71), e);
            Logger2.error(ByteArrayDecoder.decode(new byte[]{}, 192), ByteArrayDecoder.decode(new byte[]{}, 4) + data.length + StringDecoder.adPosition(new byte[]{}, 164) + key.length);
        }
        return result;
    }

    /**
     * Reads two hex digits per byte, taking the high nibble times 16 plus the low nibble, so "1f"
     * gives 1*16 + 15 = 31. An odd length drops the last digit because length/2 truncates ("abc"
     * gives one byte, 0xab), and null or empty input gives null. A non-hex digit makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            int index = i * 2;
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(index, index + 1), 16) * 16) + Integer.parseInt(hex.substring(index + 1, index + 2), 16));
        }
        return bytes;
    }

    /**
     * The Base64 flags must match encryptToBase64 (URL-safe alphabet, no line breaks) for the
     * bytes to round-trip.
     */
    public static String decryptFromBase64(String data, String key) {
        byte[] plain = decryptWithKey(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return plain == null ? null : new String(plain);
    }

    private static byte[] encryptToBytes(String data, String key) {
        return encrypt(data.getBytes(), key.getBytes());
    }

    /**
     * Failures are logged and turned into null rather than thrown; the key bytes are used as-is,
     * so their length must be one the cipher accepts.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, ByteArrayDecoder.decode(new byte[]{}, 159));
            Cipher instance = Cipher.getInstance(ByteArrayDecoder.decode(new byte[]{}, 26));
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.formatTag(ByteArrayDecoder.decode(new byte[]{}, 124)), ByteArrayDecoder.decode(new byte[]{}, 190), e);
            return null;
        }
    }

    /**
     * A null key reaches SecretKeySpec as null and fails inside the try, so it ends in null like
     * any other decryption error.
     */
    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            byte[] bytes = toBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, StringDecoder.adPosition(new byte[]{}, 165));
            Cipher instance = Cipher.getInstance(ByteArrayDecoder.decode(new byte[]{}, 175));
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.formatTag(StringDecoder.adPosition(new byte[]{}, 76)), ByteArrayDecoder.decode(new byte[]{}, 24), e);
            return null;
        }
    }

    private static byte[] toBytes(String value) {
        if (value != null) {
            return value.getBytes();
        }
        return null;
    }

    /**
     * hexToBytes runs before decryptWithKey's try block, so malformed hex throws
     * NumberFormatException to this method's caller instead of returning null.
     */
    public static String decryptFromHex(String data, String key) {
        byte[] plain = decryptWithKey(hexToBytes(data), key);
        return plain == null ? null : new String(plain);
    }

    public static String encryptToBase64(String data, String key) {
        return Base64.encodeToString(encryptToBytes(data, key), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptToHex(String data, String key) {
        return HashUtils.toHexString(encryptToBytes(data, key), true);
    }

    // Reorders the characters of the input plus the shared suffix, then hashes the result
    public static String sortedHash(String input) {
        // Stays empty if anything in the try throws, so callers get an empty string rather than an
        // exception.
        String result = "";
        try {
            // Characters are compared by their UTF-16 values and swapped in place in this array
            // before it becomes a String again.
            char[] charArray = (input + RsaKeyStore.defaultString).toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                for (int j = 0; j < charArray.length - 1; j++) {
                    if (charArray[i] < charArray[j]) {
                        char c = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = c;
                    }
                }
            }
            result = HashUtils.digestHexIfNotEmpty(new String(charArray));
        } catch (Exception e) {
            Logger2.error(StringDecoder.adPosition(new byte[]{}, 243), "" + StringDecoder.adPosition(new byte[]{}, 19));
        }
        return result;
    }
}
