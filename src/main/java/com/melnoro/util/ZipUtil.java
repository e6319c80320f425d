/*
 * Extracts and builds ZIP archives through a chain of fallbacks. unzipFile tries Zip4jUtil first
 * and, if that fails, unzipFileWithCharset with UTF-8. That method defers to ZipFixUtil.extractZip
 * below API 24, when the archive yields no entries, or on an IOException. zipFolder tries
 * Zip4jUtil.zipDirectory, then writes the archive itself through the recursive addFilesToZip using
 * GBK entry names. unzipFileWithCharset and zipFolder throw when called on the main thread, and
 * caught exceptions are posted to BUS_KEY_EXCEPTION.
 */
package com.melnoro.util;

import android.os.Build;
import android.os.Looper;

import com.example.livedata_bus.BusConfig;
import com.example.livedata_bus.LiveDataBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

/**
 * ZIP文件处理工具类（支持中文文件名/目录）
 */
public class ZipUtil {


    // ==================== 解压功能 ====================
    // 解压ZIP文件
    public static boolean unzipFile(String zipFilePath, String targetDir) {
        boolean unzip = Zip4jUtil.unzip(zipFilePath, targetDir);
        if (unzip) {
            return true;
        } else {
            return unzipFileWithCharset(zipFilePath, targetDir, "UTF-8");
        }
    }

    /**
     * 必须在子线程调用
     *
     * @param zipFilePath ZIP文件路径
     * @param targetDir   解压目标路径
     * @param charset     指定字符集(如"UTF-8"/"Big5"/"GB18030")
     * @return 是否解压成功
     */
    public static boolean unzipFileWithCharset(String zipFilePath, String targetDir, String charset) {

        // 检查主线程
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("This method must be called on a worker thread");
        }

        // 创建目标目录
        File dir = new File(targetDir);
        // Returns false only when the directory is missing and cannot be created; an existing
        // directory is reused, and files already in it are overwritten by entries of the same
        // name.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }

        // 低版本系统使用备用解压方式
        if (Build.VERSION.SDK_INT < 24) {
            return ZipFixUtil.extractZip(zipFilePath, targetDir);
        }

        // try-with-resources closes the ZipFile on every exit, including the early false returns
        // inside the loop.
        try (ZipFile zipFile = new ZipFile(new File(zipFilePath), charset)) {

            Enumeration<ZipEntry> entries = zipFile.getEntries();

            // Becomes true on the first entry; it stays false only for an archive with no entries,
            // which sends the work to the fallback extractor.
            boolean result = false;

            // The canonical form resolves symlinks and '..', so the containment check below
            // compares real paths.
            String basePath = dir.getCanonicalPath();

            while (entries.hasMoreElements()) {

                result = true;
                ZipEntry entry = entries.nextElement();
                String entryPath = targetDir + "/" + entry.getName();

                // 防止条目路径跳出目标目录
                String entryCanonicalPath = new File(entryPath).getCanonicalPath();
                // Example: targetDir /data/out and entry ../x.txt canonicalize to /data/x.txt,
                // which neither equals nor starts with /data/out/, so extraction stops with false;
                // entries written before it stay on disk.
                if (!entryCanonicalPath.equals(basePath)
                        && !entryCanonicalPath.startsWith(basePath + File.separator)) {
                    return false;
                }

                if (entry.isDirectory()) {
                    File entryDir = new File(entryPath);
                    if (!entryDir.exists() && !entryDir.mkdirs()) {
                        return false;
                    }
                } else {

                    // Cuts the parent at the last '/'; entryPath always contains one because a '/'
                    // follows targetDir, so lastIndexOf never returns -1 here.
                    String entryDir = entryPath.substring(0, entryPath.lastIndexOf("/"));
                    File parentDir = new File(entryDir);
                    if (!parentDir.exists() && !parentDir.mkdirs()) {
                        return false;
                    }

                    try (BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(entryPath));

                         BufferedInputStream bis = new BufferedInputStream(
                            zipFile.getInputStream(entry))) {

                        // Copies in 1 KB chunks until read returns -1; both streams close after
                        // each entry.
                        byte[] buffer = new byte[1024];
                        int readLen;
                        while ((readLen = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, readLen);
                        }
                    }
                }
            }

            if (!result) {
                return ZipFixUtil.extractZip(zipFilePath, targetDir);
            }

            return true;

        } catch (IOException e) {
            // An IOException at any point, even partway through an entry, is broadcast and then
            // retried with the fallback, which may run over a partly extracted directory.
            LiveDataBus.get().with(BusConfig.BUS_KEY_EXCEPTION, Exception.class).post(e);
            e.printStackTrace();
            return ZipFixUtil.extractZip(zipFilePath, targetDir);
        }
    }

    // ==================== 压缩功能 ====================

    public static void addFilesToZip(File sourceFile, String basePath, ZipOutputStream zos)
            throws IOException {
        // Writes each file under sourceFile as an entry named relative to basePath; basePath must
        // be a prefix of every path, since the +1 skips the separator after it, e.g. basePath /a
        // and file /a/b/c.txt give b/c.txt.
        File[] files;
        if (sourceFile.isDirectory()) {
            files = sourceFile.listFiles();
        } else {
            files = new File[]{sourceFile};
        }

        // listFiles returns null when the path cannot be listed, and that level is then skipped
        // without an entry.
        if (files == null) return;

        byte[] buffer = new byte[1024];
        int length;

        for (File file : files) {
            if (!file.isDirectory()) {
                String relativePath = file.getPath().substring(basePath.length() + 1);
                try (FileInputStream fis = new FileInputStream(file);
                     BufferedInputStream bis = new BufferedInputStream(fis)) {

                    // getBytes uses the platform default charset, which is UTF-8 on Android, so
                    // decoding as UTF-8 yields the same name.
                    ZipEntry zipEntry = new ZipEntry(new String(relativePath.getBytes(), "UTF-8"));
                    zos.putNextEntry(zipEntry);

                    while ((length = bis.read(buffer)) > 0) {
                        zos.write(buffer, 0, length);
                    }
                }
            } else {
                // Directory entries end with '/' so readers treat them as folders; each one is
                // written before the entries of its children.
                String relativePath = file.getPath().substring(basePath.length() + 1) + "/";
                ZipEntry zipEntry = new ZipEntry(relativePath);
                zos.putNextEntry(zipEntry);
                addFilesToZip(file, basePath, zos);
            }
        }
    }

    // 压缩文件或文件夹为ZIP（支持中文文件名）
    public static boolean zipFolder(String srcFolder, String zipPath) {

        // 检查主线程
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("This method must be called on a worker thread");
        }

        boolean result = Zip4jUtil.zipDirectory(srcFolder, zipPath);
        if(result){
            return true;
        }

        try (FileOutputStream fos = new FileOutputStream(zipPath);
             BufferedOutputStream bos = new BufferedOutputStream(fos);
             ZipOutputStream zos = new ZipOutputStream(bos)) {


            // Entry names in this self-written archive are encoded as GBK.
            zos.setEncoding("GBK");

            File folder = new File(srcFolder);

            // For a single file, basePath is its parent, so the entry is just the file name; for a
            // folder, the folder's own name is left out of every entry name.
            String basePath = folder.isDirectory() ? folder.getPath() : folder.getParent();
            addFilesToZip(folder, basePath, zos);
            // Closes the last open entry before the streams close in reverse declaration order.
            zos.closeEntry();
            return true;

        } catch (Exception e) {
            // Any Exception, not only an IOException, is broadcast and turned into false; the
            // partly written file at zipPath stays in place.
            LiveDataBus.get().with(BusConfig.BUS_KEY_EXCEPTION, Exception.class).post(e);
            e.printStackTrace();
            return false;
        }
    }

}
