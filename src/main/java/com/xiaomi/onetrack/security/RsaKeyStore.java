/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in a platform KeyStore and
 * creates that pair on first use. Both public methods are static synchronized, so each call loads
 * the store, checks for the alias and, if it is missing, generates the pair before another
 * thread's call can do the same. Key creation takes one of two paths by API level:
 * KeyPairGeneratorSpec on 18 through 22, and a builder reached through reflection from 23 on.
 * Ciphertext travels as Base64 with default flags, and the class also supplies defaultString, the
 * suffix that AesCrypto.sortedHash appends.
 */
package com.xiaomi.onetrack.security;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import strings.runtime.decode.table.core.ByteArrayDecoder;
import strings.runtime.decode.table.core.StringDecoder;

public class RsaKeyStore {
    /**
     * Computed during class initialization; emptyString logs and falls back rather than throwing,
     * so class loading does not fail at this step.
     */
    public static final String defaultString = emptyString();
    private static final String keyStoreType = StringDecoder.adPosition(new byte[]{}, 221);
    private static final String rsaTransformation = StringDecoder.adPosition(new byte[]{}, 18);
    private static final String keyAlias = ByteArrayDecoder.decode(new byte[]{}, 86);
    private static final String keyAlgorithm = StringDecoder.adPosition(new byte[]{}, 85);

    /**
     * Returns null when no certificate exists under the alias, as happens when ensureKeyPair
     * skipped or failed generation; other errors propagate through the declared throws.
     */
    public static synchronized String encrypt(Context context, String plainText) throws Exception {
        Cipher instance = Cipher.getInstance(ByteArrayDecoder.decode(new byte[]{}, 139));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.adPosition(new byte[]{}, 131));
        // A KeyStore must be loaded before any lookup; null means no input stream and no password.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecoder.adPosition(new byte[]{}, 113));
        if (certificate != null) {
            instance.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            return Base64.encodeToString(instance.doFinal(plainText.getBytes(ByteArrayDecoder.decode(new byte[]{}, 137))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Unlike encrypt, there is no check for a missing key here, and any failure in getKey, init or
     * doFinal is thrown to the caller.
     */
    public static synchronized String decrypt(Context context, String encoded) throws Exception {
        Cipher instance = Cipher.getInstance(StringDecoder.adPosition(new byte[]{}, 141));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.adPosition(new byte[]{}, 223));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        instance.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(ByteArrayDecoder.decode(new byte[]{}, 99), null));
        // Expects the Base64.DEFAULT text that encrypt returns.
        byte[] decrypted = instance.doFinal(Base64.decode(encoded, Base64.DEFAULT));
        return new String(decrypted, ByteArrayDecoder.decode(new byte[]{}, 88));
    }

    /**
     * Decodes a zero-length byte array with a named charset; if that charset cannot be used, the
     * message is logged and the literal "" is returned instead.
     */
    private static String emptyString() {
        String str;
        try {
            str = new String(new byte[0], ByteArrayDecoder.decode(new byte[]{}, 87));
        } catch (Exception e) {
            Logger2.error(StringDecoder.adPosition(new byte[]{}, 192), e.getMessage());
            str = "";
        }
        return str;
    }

    // Creates the key pair once; nothing is generated below API 18
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // Without generation, the alias stays absent and encrypt returns null. Throwable is
            // caught so that reflective and linkage errors from createKeyPairM are logged instead
            // of breaking the encrypt or decrypt that called here.
            if (!keyStore.containsAlias(StringDecoder.adPosition(new byte[]{}, 116)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    createKeyPairPreM(context);
                } else {
                    createKeyPairM();
                }
            }
        } catch (Throwable throwable) {
            Logger2.error(StringDecoder.adPosition(new byte[]{}, 23), ByteArrayDecoder.decode(new byte[]{}, 169), throwable);
        }
    }

    @TargetApi(18)
    private static void createKeyPairPreM(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The self-signed certificate is valid from now until one year later, and its serial
        // number is the fixed value 1337.
        GregorianCalendar startDate = new GregorianCalendar();
        GregorianCalendar endDate = new GregorianCalendar();
        endDate.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(ByteArrayDecoder.decode(new byte[]{}, 131)).setSubject(new X500Principal(StringDecoder.adPosition(new byte[]{}, 115))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(startDate.getTime()).setEndDate(endDate.getTime()).build();
        // The returned KeyPair is discarded; encrypt and decrypt look the key up in the KeyStore
        // afterwards, so the provider named here must persist it under the spec's alias.
        KeyPairGenerator instance = KeyPairGenerator.getInstance(ByteArrayDecoder.decode(new byte[]{}, 247), ByteArrayDecoder.decode(new byte[]{}, 171));
        instance.initialize(spec);
        instance.generateKeyPair();
    }

    // Builds the key spec through reflection and generates the key pair with it
    private static void createKeyPairM() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Every class, field and method is looked up by name at runtime, so a missing one throws
        // one of the declared reflective exceptions, which ensureKeyPair catches and logs.
        Class<?> builderClass = Class.forName(StringDecoder.adPosition(new byte[]{}, 31));
        if (builderClass != null) {
            Constructor<?> constructor = builderClass.getConstructor(String.class, int.class);
            Class<?> constantsClass = Class.forName(ByteArrayDecoder.decode(new byte[]{}, 112));
            int firstFlag = constantsClass.getDeclaredField(ByteArrayDecoder.decode(new byte[]{}, 69)).getInt(null);
            int secondFlag = constantsClass.getDeclaredField(ByteArrayDecoder.decode(new byte[]{}, 55)).getInt(null);
            // The builder takes the alias and an int mask formed by OR-ing two constants read from
            // the constants class, so both flags apply to the key.
            Object builder = constructor.newInstance(ByteArrayDecoder.decode(new byte[]{}, 229), firstFlag | secondFlag);
            // Each of the two setters takes a String[] of constants read reflectively, two values
            // for the first and one for the second; a no-argument method then builds the spec.
            builderClass.getMethod(ByteArrayDecoder.decode(new byte[]{}, 188), String[].class)
                    .invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecoder.adPosition(new byte[]{}, 102)).get(null),
                            (String) constantsClass.getDeclaredField(ByteArrayDecoder.decode(new byte[]{}, 220)).get(null)}});
            builderClass.getMethod(ByteArrayDecoder.decode(new byte[]{}, 24), String[].class)
                    .invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(ByteArrayDecoder.decode(new byte[]{}, 28)).get(null)}});
            Object keySpec = builderClass.getMethod(StringDecoder.adPosition(new byte[]{}, 236)).invoke(builder);
            Class<?> generatorClass = Class.forName(ByteArrayDecoder.decode(new byte[]{}, 157));
            if (generatorClass != null) {
                // A static factory method is invoked with a null receiver and two String
                // arguments, and its result is cast to KeyPairGenerator.
                KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder.adPosition(new byte[]{}, 119), String.class, String.class)
                        .invoke(null, ByteArrayDecoder.decode(new byte[]{}, 174), ByteArrayDecoder.decode(new byte[]{}, 154));
                // The generator is initialized with the reflectively built spec before
                // generateKeyPair; as in the pre-M path, the pair is left in the store and read
                // back by alias later.
                generatorClass.getMethod(ByteArrayDecoder.decode(new byte[]{}, 86), AlgorithmParameterSpec.class).invoke(generator, keySpec);
                generator.generateKeyPair();
            }
        }
    }
}
