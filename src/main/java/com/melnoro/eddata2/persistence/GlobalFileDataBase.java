/*
 * Declares a Room database over MapFile, DownloadRecord and MMUser at schema version 2 and keeps
 * one instance for the whole process. getInstance builds it on first use with double-checked
 * locking on the class and picks the database file through DBUtils. Every later call returns that
 * same object, whatever Context it is given.
 */
package com.melnoro.eddata2.persistence;

import android.content.Context;

import androidx.room.AutoMigration;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melnoro.eddata2.dao.DownloadRecordDao;
import com.melnoro.eddata2.dao.MapFileDao;
import com.melnoro.eddata2.entity.DownloadRecord;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.eddata2.util.DBUtils;
import com.melnoro.util.DeviceInfoUtils;

import java.io.File;

/**
 * Room derives auto migrations from the exported schema files, so exportSchema must stay true
 * while the 1 to 2 migration is declared.
 */
@Database(entities = {MapFile.class, DownloadRecord.class, MMUser.class}, version = 2, autoMigrations = {
        @AutoMigration(from = 1, to = 2)
    }, exportSchema = true)
public abstract class GlobalFileDataBase extends RoomDatabase {

    public abstract MapFileDao getMapFileDao();

    public abstract DownloadRecordDao getDownloadRecordDao();

    private static volatile GlobalFileDataBase mmFileInstance;

    public static GlobalFileDataBase getInstance(final Context cx) {
        if (mmFileInstance == null) {
            synchronized (GlobalFileDataBase.class) {
                if (mmFileInstance == null) {
                    File f = DBUtils.getDatabaseFile(cx, "mm_file.db");
                    String path = f.getPath();
                    // Test environments use a separate database file
                    if (DeviceInfoUtils.isTestEnvironment(cx)) {
                        path = DBUtils.getDatabaseFile(cx, "mm_file_test.db").getPath();
                    }
                    // The full file path is passed as the name, and the application context keeps
                    // the instance from holding the caller's Context.
                    mmFileInstance = Room.databaseBuilder(cx.getApplicationContext(), GlobalFileDataBase.class, path)
                            .build()
                            ;
                }
            }
        }

        return mmFileInstance;
    }
}
