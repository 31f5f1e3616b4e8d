/*
 * Makes a random database password, encrypts it with an AES key kept in the Android key store, and
 * decrypts it again later. getEncryptedPasswordByKeyStore creates the key on first use through
 * getOrCreateKey and stores the IV in front of the ciphertext. getPwdByKeyStore splits that layout
 * apart again using IV_LENGTH. Both methods must use the same alias, and the encrypt side must
 * have run before the decrypt side can find a key.
 */
package app.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import app.util.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Makes the database password and keeps it wrapped by an AES key of the device's key store
 * (AndroidKeyStore). The wrapped form is Base64 of the GCM IV followed by the ciphertext.
 */
public final class EncryptPasswordUtil {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * getPwdByKeyStore assumes that the first IV_LENGTH bytes of the decoded value are the IV, so
     * this must equal the length cipher.getIV returns on encryption.
     */
    private static final int IV_LENGTH = 12;
    /**
     * GCM appends a tag of this size to the ciphertext, so doFinal's output is the plaintext
     * length plus 16 bytes.
     */
    private static final int TAG_BITS = 128;
    /**
     * 32 random bytes give a 44-character Base64 password, padding included.
     */
    private static final int PASSWORD_BYTES = 32;

    private EncryptPasswordUtil() {
    }

    /**
     * Makes a new random password and returns it wrapped by the key under alias, creating that
     * key when the key store has none.
     */
    public static String getEncryptedPasswordByKeyStore(String alias)
        throws GeneralSecurityException, IOException {
        byte[] random = new byte[PASSWORD_BYTES];
        new SecureRandom().nextBytes(random);
        // The password is this Base64 text, not the raw bytes, so it survives the UTF-8 round trip
        // unchanged.
        String password = Base64.encodeToString(random, Base64.NO_WRAP);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // No IV is passed here; the cipher picks a fresh random one for each call, and the next
        // line reads it back.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias));
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        // Example: a 12-byte IV and 44 + 16 = 60 bytes of ciphertext give a 72-byte array with the
        // IV first.
        byte[] wrapped = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, wrapped, iv.length, encrypted.length);
        return Base64.encodeToString(wrapped, Base64.NO_WRAP);
    }

    /**
     * Unwraps a value made by getEncryptedPasswordByKeyStore with the key under alias. Failures
     * are logged and give null, which the caller treats as a missing key.
     */
    public static String getPwdByKeyStore(String alias, String wrapped) {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // The key store must be loaded before any lookup; AndroidKeyStore takes no input
            // stream.
            keyStore.load(null);
            byte[] bytes = Base64.decode(wrapped, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(alias, null),
                new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
            // The remaining bytes are ciphertext plus tag and are authenticated. A changed value
            // or a different key makes doFinal throw AEADBadTagException, a
            // GeneralSecurityException caught below.
            byte[] password = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            return new String(password, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            // Only the exception's class name is logged, never the value or the password.
            LogUtil.logError("EncryptPasswordUtil", "getPwdByKeyStore failed: ", e.getClass().getSimpleName());
            return null;
        }
    }

    /**
     * Returns the key already stored under alias. Otherwise it generates an AES key inside the key
     * store that is limited to encrypt and decrypt.
     */
    private static Key getOrCreateKey(String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return keyStore.getKey(alias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // The block mode and padding must match TRANSFORMATION, or the key store rejects the key
        // when the cipher is initialised.
        generator.init(new KeyGenParameterSpec.Builder(alias,
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build());
        return generator.generateKey();
    }
}
