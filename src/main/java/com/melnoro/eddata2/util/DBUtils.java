/*
 * Chooses which file a database should live in and moves an older copy into place when needed.
 * When external storage isn't mounted, it returns a file in the package directory built from
 * DB_PATH. Otherwise it prefers the file under FileManage's database folder and returns it at once
 * if it is non-empty. If that file is empty or newly created and a copy sits in the package
 * directory, the copy is moved over together with its -shm and -wal files and checked by length.
 * getPackageName supplies the directory name in every branch.
 */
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
        // True when the external file already exists or was just created; it decides between
        // migrating from the package directory and falling back to it.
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
        // A zero-length external file counts as not usable yet, so it goes on to the migration
        // step even though it exists.
        if (exists && FileManage.getFileSize(databaseFile) > 0) {
            return databaseFile;
        }
        File packageDbDir = new File(String.format(MapDataBaseConstants.DB_PATH, getPackageName(context)));
        // The package copy is looked for first at the directory path joined straight to the name,
        // and then with a separator between them.
        File packageDbFile = new File(packageDbDir + dbName);
        if (createFile) {
            if (!packageDbFile.exists()) {
                packageDbFile = new File( packageDbDir.getPath() + File.separator + dbName);
                if (!packageDbFile.exists()) {
                    // No package copy under either path, so the external file, possibly just
                    // created empty, is used as is.
                    return databaseFile;
                }
            }
            // move the database and its -shm/-wal files from the package path
            FileManage.copyFile(packageDbFile.getPath(), path);
            String shmPath = FileManage.getDatabaseDir() + dbName + "-shm";
            String walPath = FileManage.getDatabaseDir() + dbName + "-wal";
            String oldShmPath = packageDbFile.getPath() + "-shm";
            String oldWalPath = packageDbFile.getPath() + "-wal";
            FileManage.copyFile(oldShmPath, shmPath);
            FileManage.copyFile(oldWalPath, walPath);
            File newFile = new File(path);
            // File.length() is 0 for a file that doesn't exist, so a missing -shm or -wal on both
            // sides counts as a match, for example 0 == 0.
            if (newFile.length() != packageDbFile.length()
                    || new File(shmPath).length() != new File(oldShmPath).length()
                    || new File(walPath).length() != new File(oldWalPath).length()) {
                // copy incomplete: drop the copies and keep using the original database
                FileManage.deleteFile(newFile);
                FileManage.deleteFile(new File(shmPath));
                FileManage.deleteFile(new File(walPath));
                return packageDbFile;
            }

            // The originals are removed only after all three lengths match, so a failed copy never
            // leaves both locations empty.
            FileManage.deleteFile(packageDbFile);
            FileManage.deleteFile(new File(oldShmPath));
            FileManage.deleteFile(new File(oldWalPath));

            return new File(path);
        }
        // Reached only when the external file neither existed nor could be created; the package
        // directory is created and a separator added before the name if needed.
        String dirPath = String.format(MapDataBaseConstants.DB_PATH, getPackageName(context));
        File dbDir = new File(dirPath);
        dbDir.mkdirs();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return new File(dirPath + dbName);
    }

    /**
     * Returns "" when the package lookup throws NameNotFoundException or yields null info, which
     * then makes the DB_PATH directory name empty.
     */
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
