/*
 * Static file helpers for Android: they resolve a Uri to a filesystem path, hash a file with
 * SHA-1, find a file name not yet taken, and check a list of Uris against a size limit.
 * hasFileLargerThan builds on getFilePathFromUri, and getFileSha1 formats its digest with
 * bytesToHex.
 */
package com.melnoro.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class FileUtil {

    public static String bytesToHex(byte[] src) {
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xff turns a negative byte into 0–255; for example, -1 becomes ff, and
            // 10 becomes a and is then padded to 0a.
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Returns the path for a file: Uri directly, and otherwise reads MediaStore's DATA column
     * through the ContentResolver; it returns null when there is no row, no such column, or any
     * exception.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        // 直接文件路径
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        // 从Content URI获取
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // Only the DATA column is requested, and only the first row is read.
            String[] projection = {MediaStore.MediaColumns.DATA};
            android.database.Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                        if (columnIndex != -1) {
                            return cursor.getString(columnIndex);
                        }
                    }
                } finally {
                    // The finally block closes the cursor even when the return above has already
                    // been chosen.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Streams the file through SHA-1 in 8 KiB blocks and returns 40 lowercase hex characters, or
     * null if the file cannot be read.
     */
    public static String getFileSha1(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            FileInputStream inputStream = new FileInputStream(new File(path));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            inputStream.close();
            return bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first path that does not yet exist; for example, if a.txt exists, it tries
     * a_1.txt, then a_2.txt, and so on.
     */
    public static String getUniqueFilePath(String directory, String fileName) {
        String filePath = directory + File.separator + fileName;
        File file = new File(filePath);
        int suffix = 1;
        while (file.exists()) {
            // 构建新的文件名
            int dotIndex = fileName.lastIndexOf('.');
            // With no dot, the suffix goes at the end: readme becomes readme_1.
            if (dotIndex < 0) {
                dotIndex = fileName.length();
            }
            // Each candidate is built from the original name, and only the last dot counts, so
            // archive.tar.gz becomes archive.tar_1.gz.
            String newFileName = fileName.substring(0, dotIndex)
                    + "_" + suffix + fileName.substring(dotIndex);
            filePath = directory + File.separator + newFileName;
            file = new File(filePath);
            suffix++;
        }
        return filePath;
    }

    /**
     * Returns true as soon as one resolvable regular file is strictly larger than maxSize; a null
     * or empty list gives false.
     */
    public static boolean hasFileLargerThan(Context context, List<Uri> uris, long maxSize) {
        if (uris == null || uris.isEmpty()) {
            return false;
        }
        for (Uri uri : uris) {
            try {
                String fileInfo = FileUtil.getFilePathFromUri(context, uri);
                if (fileInfo == null) {
                    continue;
                }
                File file = new File(fileInfo);
                // Uris that resolve to no path, a missing file, or a directory are skipped rather
                // than counted.
                if (!file.exists() || !file.isFile()) {
                    continue;
                }
                long fileSize = file.length();
                System.err.println("hasFileLargerThan, file size: " + FileManage.getFileSize(fileInfo));
                if (fileSize > maxSize) {
                    return true;
                }
            } catch (Exception e) {
                // A failure on one Uri is printed, and the loop goes on to the next one.
                System.err.println("hasFileLargerThan, 无法获取文件大小: " + uri);
            }
        }
        return false;
    }
}
