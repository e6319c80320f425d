package com.melnoro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Passwords and tokens. What goes to the server is a digest: lower-case MD5 hex, 32 characters
 * (digest, encrypt, encryptText, encryptForRequest). What is kept on the device to be read back
 * (encryptForStorage, encryptPassword, then decrypt) is AES-128/CBC/PKCS5 with a key made once
 * per install, the random IV written before the cipher text, all in Base64.
 */
public final class Encrypt {
    private static final String PREFS = "encrypt";
    private static final String KEY = "local_key";
    private static SecretKeySpec localKey;

    private Encrypt() {
    }

    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : md5) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return digest(text);
    }

    public static String encryptText(String text) {
        return digest(text);
    }

    public static String encryptForRequest(String text) {
        return digest(text);
    }

    /** URL-safe Base64 of the UTF-8 text, for query parameters. */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static synchronized SecretKeySpec localKey() {
        if (localKey == null) {
            SharedPreferences sp = ApplicationHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = sp.getString(KEY, null);
            byte[] key;
            if (stored == null) {
                key = new byte[16];
                new SecureRandom().nextBytes(key);
                sp.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
            } else {
                key = Base64.decode(stored, Base64.NO_WRAP);
            }
            localKey = new SecretKeySpec(key, "AES");
        }
        return localKey;
    }

    public static String encryptForStorage(String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, localKey(), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptPassword(String text) {
        return encryptForStorage(text);
    }

    /** Reverses encryptForStorage; "" for an empty or unreadable value. */
    public static String decrypt(String stored) {
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            if (in.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, localKey(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
