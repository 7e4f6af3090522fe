package com.teltenex.app.utils.ase;

import android.util.Base64;

import com.teltenex.app.android.utils.Log;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the IM message protocol: the server sends each message body as
 * Base64(AES/CBC/PKCS5Padding(UTF-8 text)) under the key and IV below.
 */
public class BackAES {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "doudou-message-k".getBytes(UTF_8);
    private static final byte[] IV = "doudou-message-v".getBytes(UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    /**
     * Base64 text of the encrypted UTF-8 bytes of text; null when encryption fails.
     */
    public static String encryptBase64(String text) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("encrypt %s", String.valueOf(e.getMessage()));
            return null;
        }
    }

    /**
     * The text of a Base64 message body; null when it does not decrypt.
     */
    public static String decryptBase64(String text) {
        try {
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(decrypted, UTF_8);
        } catch (Exception e) {
            Log.e("decrypt %s", String.valueOf(e.getMessage()));
            return null;
        }
    }
}
