/*
 * Encrypts text to Base64 and back with DES, and cipher() builds a fresh Cipher for every call
 * from the caller's key string. encrypt and decrypt undo each other for the same key, and encode
 * URL-escapes a result before it goes into a request.
 */
package com.tordabex.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The cipher of the app's protocol: DES/CBC with an 8-character key (its bytes are the IV too),
 * Base64 text; encode makes the text safe to send as a URL-encoded value. The backend uses this class
 * too.
 */
public class CryptoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String KEY = "Jt5Lc8Qa";

    public static String getKey() {
        return KEY;
    }

    public static String encrypt(String text, String key) throws Exception {
        // NO_WRAP keeps the Base64 on one line, which is the form decrypt expects back.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) throws Exception {
        // Throws when the text is not Base64 of whole 8-byte blocks or the padding does not check
        // out, as happens after decrypting with another key.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
    }

    public static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // Only the first 8 UTF-8 bytes of the key are used, so two keys that differ only after
        // byte 8 act the same. A shorter key makes DESKeySpec throw.
        byte[] keyBytes = key.getBytes(UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes, 0, 8));
        return cipher;
    }
}
