/*
 * Builds and extracts zip archives with zip4j, falling back to ZipFixUtil for extraction below API
 * 24. zipDirectory deletes any old archive and hands the tree to addFilesToZip. addFilesToZip adds
 * one directory level at a time and recurses into subdirectories, naming entries by their path
 * relative to the source root. Both public methods throw on the main thread, and they post caught
 * exceptions to the LiveDataBus key "bus_key_exception" before returning false.
 */
package com.melnoro.util;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class Zip4jUtil {

    public static void addFilesToZip(ZipFile zip, String directory, String rootDir) throws ZipException {
        File[] files = new File(directory).listFiles();
        if (files == null || files.length == 0) return;
        ZipParameters parameters = new ZipParameters();
        // directory must start with rootDir. With root /a and directory /a/b/c, the entries go
        // under "b/c/"; the root itself puts its children at the top of the archive.
        String relativePath = directory.substring(rootDir.length());
        if (relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1);
        }
        parameters.setRootFolderNameInZip(TextUtils.isEmpty(relativePath) ? "" : relativePath + "/");
        zip.addFiles(Arrays.asList(files), parameters);
        // Subdirectories are recursed into after this level is added, with the same rootDir so
        // their prefixes stay relative to it.
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isFile())
                addFilesToZip(zip, files[i].getPath(), rootDir);
        }
    }

    public static boolean unzip(String srcFile, String destDir) {
        // 确保当前不是主线程
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("This method must be called on a worker thread");
        }
        
        File src = new File(srcFile);
        File dest = new File(destDir);
        if (!src.exists() && !dest.exists() && !dest.mkdirs()) return false;
        
        // 对于API 24以下的版本使用ZipInputStream实现解压
        if (Build.VERSION.SDK_INT < 24) {
            return ZipFixUtil.extractZip(srcFile, destDir);
        } else {
            // 对于API 24及以上使用ZipFile实现
            try {
                ZipFile zip = new ZipFile(srcFile);
                // Entry names are decoded as UTF-8.
                zip.setCharset(StandardCharsets.UTF_8);
                zip.extractAll(destDir);
                return true;
            } catch (IOException e) {
                LiveDataBus.getInstance().with("bus_key_exception", Exception.class).post(e);
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns false if the source is missing or not a directory, or any exception occurs. The
     * archive root holds the directory's contents, not the directory itself.
     */
    public static boolean zipDirectory(String srcDirectory, String destZipFile) {
        // 确保当前不是主线程
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("This method must be called on a worker thread");
        }
        
        File f = new File(srcDirectory);
        if (!f.isDirectory()) return false;
        
        try {
            File destFile = new File(destZipFile);
            // Any existing archive is removed first so the output holds only this directory's
            // files; if it cannot be deleted, the method returns false.
            if (destFile.exists() && !destFile.delete()) return false;
            ZipFile zip = new ZipFile(destZipFile);
            addFilesToZip(zip, srcDirectory, srcDirectory);
            return true;
        } catch (Exception e) {
            LiveDataBus.getInstance().with("bus_key_exception", Exception.class).post(e);
            e.printStackTrace();
            return false;
        }
    }
}
