/*
 * Extracts a zip file entry by entry through a ZipInputStream that decodes entry names as GBK.
 * openZipInputStream chooses how the stream is built for the API level. extractZip walks the
 * entries, creates directories and copies file data, stopping at the first entry that would land
 * outside the destination.
 */
package com.melnoro.util;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 此类提供了修复ZipInputStream解码问题的工具方法，适用于Android API 24以下版本
 */
class ZipFixUtil {

    /**
     * 根据API版本创建适当的ZipInputStream
     * @param inputStream 输入流
     * @return ZipInputStream实例
     */
    public static ZipInputStream openZipInputStream(InputStream inputStream) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ZipEmptyHelper.doNothing();
            return ZipInputStreamFactory.create(inputStream, Charset.forName("GBK"));
        } else {
            // API 24以下版本，使用反射通过构造函数尝试
            try {
                // The (InputStream, Charset) constructor is looked up by reflection. If that
                // lookup or call fails, the plain constructor is used, which decodes names as
                // UTF-8.
                Constructor<ZipInputStream> constructor = ZipInputStream.class.getConstructor(InputStream.class, Charset.class);
                return constructor.newInstance(inputStream, Charset.forName("GBK"));
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                e.printStackTrace();
                // 反射失败时使用基本构造函数
                return new ZipInputStream(inputStream);
            }
        }
    }

    /**
     * 解压zip文件，使用针对低版本优化的ZipInputStream
     * @param zipFilePath zip文件路径
     * @param destDirPath 解压目标路径
     * @return 是否成功解压
     */
    public static boolean extractZip(String zipFilePath, String destDirPath) {
        // 确保目标目录存在
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            if (!destDir.mkdirs()) {
                return false;
            }
        }
        
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(zipFilePath));
             ZipInputStream zis = openZipInputStream(in)) {
            
            ZipEntry entry;
            boolean hasEntries = false;
            // Canonical paths resolve ".." and symbolic links, so the check below compares real
            // locations.
            String destCanonicalPath = destDir.getCanonicalPath();
            
            while ((entry = zis.getNextEntry()) != null) {
                hasEntries = true;
                String entryName = destDirPath + "/" + entry.getName();
                
                // 拒绝解压到目标目录之外的条目
                String entryCanonicalPath = new File(entryName).getCanonicalPath();
                // With destination /d, the entry "../e/f" resolves to /e/f, which is neither /d
                // nor under /d/, so extraction stops with false. Entries already written stay on
                // disk.
                if (!entryCanonicalPath.equals(destCanonicalPath)
                        && !entryCanonicalPath.startsWith(destCanonicalPath + File.separator)) {
                    return false;
                }
                
                if (entry.isDirectory()) {
                    // 创建目录
                    File dir = new File(entryName);
                    if (!dir.exists() && !dir.mkdirs()) {
                        return false;
                    }
                } else {
                    // 创建父目录
                    String parentDir = entryName.substring(0, entryName.lastIndexOf("/"));
                    File parent = new File(parentDir);
                    if (!parent.exists() && !parent.mkdirs()) {
                        return false;
                    }
                    
                    // 写入文件
                    try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(entryName))) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each file gets only its own bytes.
                        while ((len = zis.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            }
            
            // An archive with no entries counts as a failure.
            return hasEntries;
        } catch (IOException e) {
            // Read or write errors, including a missing zip file, give false, and any partly
            // extracted files stay in place.
            e.printStackTrace();
            return false;
        }
    }
}
