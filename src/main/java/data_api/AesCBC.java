package data_api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS5 padding, the cipher of the data channel: the request body, the
 * message file and the saved sdk.cf configuration. Key and IV are the channel's shared 16-byte
 * values; the receiving server uses the same.
 */
public final class AesCBC {
    private static final byte[] KEY = "DataApiAesKey128".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "DataApiAesIv0128".getBytes(StandardCharsets.US_ASCII);

    private AesCBC() {
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c;
    }

    public static byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    public static String encryptToBase64(byte[] plain) throws GeneralSecurityException {
        return Base64.encodeToString(encrypt(plain), Base64.DEFAULT);
    }

    /** Decrypts Base64 cipher text (line breaks allowed). */
    public static byte[] decrypt(String base64) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(base64, Base64.DEFAULT));
    }
}
