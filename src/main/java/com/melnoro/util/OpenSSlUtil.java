/*
 * Wraps javax.crypto for AES encryption and decryption of whole arrays or of a slice in place, and
 * for RSA encryption and decryption with keys decoded from Base64 strings. It also declares three
 * native methods that return key strings. Each cipher call decodes its transformation name from a
 * Base64 constant at run time and runs doFinal once. Failures are printed or logged and come back
 * as an empty array or null rather than thrown. The native library loads when the class
 * initialises, so it must be present before any method here runs.
 */
package com.melnoro.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class OpenSSlUtil {
    private static String RSA = "RSA";
    public final static int DEFAULT_KEY_SIZE = 2048;
    public static final String R_S_A_PKCS1_BASE64 = "UlNBL0VDQi9QS0NTMVBhZGRpbmc=";
    private static final String E_C_B_TRANSFORMATION_BASE64 = "QUVTL0VDQi9Ob1BhZGRpbmc=";
    private static final String AES = "AES";

    static {
        // If the library is missing, class initialisation fails with UnsatisfiedLinkError, which
        // makes every method of this class unusable, not only the native ones.
        System.loadLibrary("native-lib");
    }

    public static byte[] aesEncrypt(String aesKey, byte[] data) {
        byte[] dataBytes = new byte[0];
        try {
            String transform = new String(Base64.decode(E_C_B_TRANSFORMATION_BASE64, Base64.DEFAULT));
            // The key is the string's bytes in the default charset. AES accepts only 16, 24 or 32
            // bytes, so any other length makes init throw and the method return an empty array.
            SecretKey secretKey = new SecretKeySpec(aesKey.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] realData = data;
            // Pads with zero bytes up to the next multiple of 16; for example, 20 bytes get 12
            // zeros for 32 in total. A length that is already a multiple of 16, including 0, gives
            // block 16 and is left unchanged.
            int block = 16 - data.length % 16;
            if (block < 16 && block > 0) {
                byte[] newDataBytes = new byte[data.length + block];
                realData = Arrays.copyOf(data, newDataBytes.length);
                dataBytes = cipher.doFinal(realData);
            } else {
                dataBytes = cipher.doFinal(realData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure the result is a zero-length array, not null.
        return dataBytes;
    }

    public static byte[] aesEncryptRange(String aesKey, byte[] data, int start, int length) {
        byte[] dataBytes = new byte[0];
        try {
            String transform = new String(Base64.decode(E_C_B_TRANSFORMATION_BASE64, Base64.DEFAULT));
            SecretKey secretKey = new SecretKeySpec(aesKey.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // Only the slice from start to start+length is encrypted. The first length bytes of
            // the result then overwrite that slice, and data itself is returned, so the caller's
            // array is changed.
            byte[] realData = Arrays.copyOfRange(data, start, start + length);
            dataBytes = cipher.doFinal(realData);
            for (int i = start; i < start + length; i++) {
                data[i] = dataBytes[i - start];
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception returns null, including an out-of-range slice or a result shorter than
        // length. Bytes already copied back stay overwritten.
        return null;
    }

    public static byte[] aesDecrypt(String aesKey, byte[] data) {
        // Null or empty input returns null before any cipher work.
        if (data == null || data.length == 0) return null;
        try {
            String transform = new String(Base64.decode(E_C_B_TRANSFORMATION_BASE64, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance(transform);//实例化
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(), AES));
            // Zero bytes added by aesEncrypt's padding are not stripped, so the plaintext comes
            // back at its padded length.
            return cipher.doFinal(data);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static byte[] aesDecryptRange(String aesKey, byte[] data, int start, int length) {
        if (data == null || data.length == 0) return null;
        try {
            String transform = new String(Base64.decode(E_C_B_TRANSFORMATION_BASE64, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance(transform);//实例化
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(), AES));
            // The decrypted slice is copied back over the same range of data, and data itself is
            // returned; failure returns null.
            byte[] tmp = Arrays.copyOfRange(data, start, start + length);
            byte[] decryptData = cipher.doFinal(tmp);
            for (int i = start; i < start + length; i++) {
                data[i] = decryptData[i - start];
            }
            return data;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static byte[] rsaDecrypt(byte[] bytes, PrivateKey privateKey) {
        /*
         * 私钥解密
         * */
        byte[] decryptedData = null;
        try {
            String transform = new String(Base64.decode(R_S_A_PKCS1_BASE64, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            decryptedData = cipher.doFinal(bytes);
        } catch (Exception e) {
            // Failures go to LogUtils.logWarning, and null is returned.
            LogUtils.logWarning(e.getMessage());
        }
        return decryptedData;
    }

    public static byte[] rsaEncrypt(byte[] data, PublicKey publicKey) {
        /*
         * 公钥加密
         * */
        byte[] encryptedData = null;
        try {

            String transform = new String(Base64.decode(R_S_A_PKCS1_BASE64, Base64.DEFAULT));
            Cipher cipher = Cipher.getInstance(transform);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedData = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned if the key or the data is rejected.
        return encryptedData;
    }

    public static PrivateKey loadPrivateKey(String key) {
        PrivateKey privateKey = null;
        PKCS8EncodedKeySpec keySpec;

        try {
            // The string becomes bytes via ISO-8859-1 before Base64 decoding and is then read as a
            // PKCS#8 key. A null key hits the NullPointerException handler and yields null, while
            // invalid Base64 throws IllegalArgumentException, which is not caught here.
            byte[] bytePrivateKey = Base64.decode(key.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT);
            keySpec = new PKCS8EncodedKeySpec(bytePrivateKey);
            // 实例化 Key 工厂
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            // 获得私钥对象
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logWithMethodName("无此算法");
        } catch (InvalidKeySpecException e) {
            LogUtils.logWithMethodName("私钥非法");
        } catch (NullPointerException e) {
            LogUtils.logWithMethodName("私钥数据为空");
        }
        return privateKey;
    }


    public static PublicKey loadPublicKey(String key) {

        PublicKey publicKey = null;
        X509EncodedKeySpec keySpec;
        try {
            // Same steps as loadPrivateKey, but the decoded bytes are read as an X.509 public key
            // encoding.
            byte[] bytePublicKey = Base64.decode(key.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT);
            keySpec = new X509EncodedKeySpec(bytePublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logWithMethodName("无此算法");
        } catch (InvalidKeySpecException e) {
            LogUtils.logWithMethodName("公钥非法");
        } catch (NullPointerException e) {
            LogUtils.logWithMethodName("公钥数据为空");
        }
        return publicKey;
    }

    /**
     * Implemented in the library loaded by the static block.
     */
    public native static String priKey();

    public native static String pubKey();

    public native static String pubTaskKey();
}
