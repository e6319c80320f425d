/*
 * Hashes a file's bytes with the hasher object and returns the digest as lowercase hex, or null on
 * any failure.
 */
package com.melnoro.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashFile {

    public static String computeContentHash(String filePath) {
        try (InputStream input = new FileInputStream(filePath)) {
            // The file is read in 4,194,304-byte blocks, and each block read is fed to the hasher
            // until read returns -1; try-with-resources closes the stream.
            MessageDigest hasher = new DropboxContentHasher();

            // 4 MiB读取缓冲区
            byte[] buf = new byte[4194304];
            while (true) {
                int n = input.read(buf);
                if (n < 0) break;
                hasher.update(buf, 0, n);
            }
            byte[] digest = hasher.digest();
            return bytesToHex(digest);
        } catch (Exception e) {
            return null;
        }
    }

    //------------------------------------ start 文件内容哈希计算------------------------------------
    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int idx = 0;
        for (byte b : bytes) {
            // The high nibble is written before the low one, so byte 0xAB gives "ab", and the
            // output is twice as long as the input.
            hexChars[idx++] = HEX_DIGITS[(b & 0xF0) >>> 4];
            hexChars[idx++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(hexChars);
    }
    //------------------------------------ end 文件内容哈希计算------------------------------------
}
