package com.melnoro.eddata2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.melnoro.eddata2.MapDataBaseConstants;
import com.melnoro.util.FileManage;

import java.io.File;
import java.io.IOException;

public class DBUtils {
    public static File getDatabaseFile(Context context, String dbName) {
        boolean createFile = false;
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            File file = new File(String.format(MapDataBaseConstants.DB_PATH, getPackageName(context)));
            file.mkdirs();
            return new File(file, dbName);
        }
        String path = FileManage.getDatabaseDir() + dbName;
        File databaseFile = new File(path);
        boolean exists = databaseFile.exists();
        if (exists) {
            createFile = true;
        } else {
            try {
                createFile = databaseFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (exists && FileManage.getFileSize(databaseFile) > 0) {
            return databaseFile;
        }
        File file2 = new File(String.format(MapDataBaseConstants.DB_PATH, getPackageName(context)));
        File file3 = new File(file2 + dbName);
        if (createFile) {
            if (!file3.exists()) {
                file3 = new File( file2.getPath() + File.separator + dbName);
                if (!file3.exists()) {
                    return databaseFile;
                }
            }
            // move the database and its -shm/-wal files from the package path
            FileManage.copyFile(file3.getPath(), path);
            String shmPath = FileManage.getDatabaseDir() + dbName + "-shm";
            String walPath = FileManage.getDatabaseDir() + dbName + "-wal";
            String oldShmPath = file3.getPath() + "-shm";
            String oldWalPath = file3.getPath() + "-wal";
            FileManage.copyFile(oldShmPath, shmPath);
            FileManage.copyFile(oldWalPath, walPath);
            File newFile = new File(path);
            if (newFile.length() != file3.length()
                    || new File(shmPath).length() != new File(oldShmPath).length()
                    || new File(walPath).length() != new File(oldWalPath).length()) {
                // copy incomplete: drop the copies and keep using the original database
                FileManage.deleteFile(newFile);
                FileManage.deleteFile(new File(shmPath));
                FileManage.deleteFile(new File(walPath));
                return file3;
            }

            FileManage.deleteFile(file3);
            FileManage.deleteFile(new File(oldShmPath));
            FileManage.deleteFile(new File(oldWalPath));

            return new File(path);
        }
        String dirPath = String.format(MapDataBaseConstants.DB_PATH, getPackageName(context));
        File file4 = new File(dirPath);
        file4.mkdirs();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return new File(dirPath + dbName);
    }

    public static String getPackageName(Context context){
        String packageName = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                packageName = info.packageName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
