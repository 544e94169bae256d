package com.weldano.sunmobile.utils.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Triple-DES (DESede, CBC) encryption of strings with the app's fixed key; the cipher text is
 * Base64 without line breaks. The same input always gives the same output, so it can serve as a
 * preference key.
 */
public class Des3 {

    private static final String SECRET_KEY = "wdsm2sunmobileKey3DES#24";
    private static final String IV = "sunmob01";
    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String plainText) throws Exception {
        byte[] data = getCipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    private static Cipher getCipher(int mode) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(UTF_8)));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key, new IvParameterSpec(IV.getBytes(UTF_8)));
        return cipher;
    }
}
