/*
 * Holds a second process-wide Room database over the same three entities, at schema version 2,
 * stored in a file separate from DropboxFileDataBase's. getInstance builds it once with
 * double-checked locking and picks a test file name when the device reports a test environment.
 * Later calls return that instance whatever context they pass.
 */
package com.melnoro.eddata2.persistence;

import android.content.Context;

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

@Database(entities = {MapFile.class, DownloadRecord.class, MMUser.class}, version = 2)
public abstract class FileDataBase extends RoomDatabase {
    // The field is volatile for the same reason as in DropboxFileDataBase: the outer null check
    // runs without the lock.
    private static volatile FileDataBase mmFileInstance;

    public abstract com.melnoro.eddata2.dao.MapFileDao getMapFileDao();

    public abstract com.melnoro.eddata2.dao.DownloadRecordDao getDownloadRecordDao();

    public static FileDataBase getInstance(Context context) {
        if (mmFileInstance == null) {
            synchronized (FileDataBase.class) {
                if (mmFileInstance == null) {
                    String databasePath = DBUtils.getDatabaseFile(context, "mm_file.db").getPath();
                    if (DeviceInfoUtils.isTestEnvironment(context)) {
                        databasePath = DBUtils.getDatabaseFile(context, "mm_file_test.db").getPath();
                    }

                    // The application context is used so the singleton does not keep the caller's
                    // short-lived context, such as an Activity, alive.
                    mmFileInstance = Room.databaseBuilder(context.getApplicationContext(),
                            FileDataBase.class,
                            databasePath)
                            .build();
                }
            }
        }

        return mmFileInstance;
    }
}
