/*
 * Computes MD5 digests as 32 lowercase hex characters, for a file read in 1 KB chunks, for a byte
 * array, or for a string's bytes. getShortMd5 takes the middle 16 characters of the string form.
 * The file method returns an empty string on failure, and the others return null.
 */
package com.melnoro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5 {
    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String getFileMd5(File file) {
        StringBuilder sbd = new StringBuilder();
        FileInputStream fileInputStream = null;

        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];

            int len;
            while((len = fileInputStream.read(buffer)) != -1) {
                md5Digest.update(buffer, 0, len);
            }

            byte[] digest = md5Digest.digest();

            for(int i = 0; i < digest.length; ++i) {
                // Masking with 255 turns the signed byte into 0–255, and a single hex digit gets a
                // leading zero; for example, byte -1 gives "ff" and byte 5 gives "05".
                int b = digest[i] & 255;
                String hex = Integer.toHexString(b);
                if (hex.length() == 1) {
                    sbd.append('0');
                }

                sbd.append(hex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException ignored) {
            }

        }

        // Any failure, such as a missing file, leaves the builder empty, so the result is ""
        // rather than null.
        return sbd.toString();
    }

    public static String getStringMd5(String string) {
        String md5Text;
        try {
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that encoding. A null string ends in the catch and returns null.
            md5Text = getBytesMd5(string.getBytes());
        } catch (Exception e) {
            return null;
        }

        return md5Text;
    }

    public static String getBytesMd5(byte[] bytes) {
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(bytes);
            byte[] md = mdInst.digest();
            char[] str = new char[32];
            int k = 0;

            for(int i = 0; i < 16; ++i) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before >>> 4, and & 15 keeps only the nibble;
                // for example, 0xAB gives indices 10 and 11, which print as "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 15];
                str[k++] = hexDigits[byte0 & 15];
            }

            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getShortMd5(String string) {
        try {
            String md5Text = getStringMd5(string);
            // Takes characters 8 to 23 of the 32-character hash. A null hash throws on substring,
            // and the catch returns null.
            return md5Text.substring(8, 24);
        } catch (Exception e) {
            return null;
        }
    }
}
