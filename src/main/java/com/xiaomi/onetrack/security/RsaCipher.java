/*
 * Encrypts byte arrays with RSA public keys. encryptWithPublicKey uses a key held as a hex string
 * and a named provider, while encryptWithKey takes encoded key bytes from the caller and uses the
 * default provider. Both return null instead of throwing when any step fails.
 */
package com.xiaomi.onetrack.security;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import textguard.runtime.core.decoder.impl.StringDecoder;
import textguard.runtime.core.decoder.impl.ByteArrayDecoder;

public class RsaCipher {

    private static final String BLANK_TEXT = null;
    private static final String UNSET_KEY = null;
    private static final String UNSET_NAME = null;
    private static final String UNSET_SIGNATURE = null;

    public static final String EMPTY_VALUE = null;

    /**
     * Although declared to throw, every exception is caught and logged, and the method returns
     * null.
     */
    public static byte[] encryptWithPublicKey(byte[] data) throws Exception {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = loadPublicKey(StringDecoder.decode(new byte[]{}, 235));
            Cipher c = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 99), ByteArrayDecoder.decode(new byte[]{}, 50));
            c.init(Cipher.ENCRYPT_MODE, publicKey);
            return c.doFinal(data);
        } catch (Exception e) {
            Logger2.errorWithCause(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 111)), ByteArrayDecoder.decode(new byte[]{}, 148), e);
            return result;
        }
    }

    /**
     * The key bytes must be an X.509-encoded public key, since parsePublicKey wraps them in
     * X509EncodedKeySpec.
     */
    public static byte[] encryptWithKey(byte[] publicKey, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey rsaPublicKey = parsePublicKey(publicKey);
            Cipher c = Cipher.getInstance(ByteArrayDecoder.decode(new byte[]{}, 38));
            c.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
            return c.doFinal(data);
        } catch (Exception e) {
            Logger2.errorWithCause(StringDecoder.decode(new byte[]{}, 120), ByteArrayDecoder.decode(new byte[]{}, 134), e);
            return result;
        }
    }

    /**
     * If the factory yields another key type, the cast throws ClassCastException, which
     * encryptWithKey's catch turns into a null result.
     */
    private static RSAPublicKey parsePublicKey(byte[] key) throws Exception {
        return (RSAPublicKey) KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 25)).generatePublic(new X509EncodedKeySpec(key));
    }
    /**
     * The hex string is decoded to X.509 key bytes. On Android 9 (API 28) and later the KeyFactory
     * is requested without a provider, and below that with a named one.
     */
    private static RSAPublicKey loadPublicKey(String key) throws Exception{
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            return (RSAPublicKey) KeyFactory.getInstance(ByteArrayDecoder.decode(new byte[]{}, 18)).generatePublic(new X509EncodedKeySpec(HexCodec.fromHex(key)));
        }else {
            return (RSAPublicKey) KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 40)).generatePublic(new X509EncodedKeySpec(HexCodec.fromHex(key)));
        }
    }
}
