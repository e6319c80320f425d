/*
 * Holds one process-wide Room database over the MapFile, DownloadRecord and MMUser entities and
 * hands out its two DAOs. getInstance builds the database on its first call and picks the database
 * file by whether the device reports a test environment. Every later call returns that same
 * object.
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

@Database(entities = {MapFile.class, DownloadRecord.class, MMUser.class}, version = 1)
public abstract class DropboxFileDataBase extends RoomDatabase {
    // The field is volatile so that the first null check in getInstance, which runs without the
    // lock, sees a fully built instance that another thread published.
    private static volatile DropboxFileDataBase dropboxInstance;

    public abstract com.melnoro.eddata2.dao.MapFileDao getMapFileDao();

    public abstract com.melnoro.eddata2.dao.DownloadRecordDao getDownloadRecordDao();

    public static DropboxFileDataBase getInstance(Context context) {
        if (dropboxInstance == null) {
            synchronized (DropboxFileDataBase.class) {
                if (dropboxInstance == null) {
                    String databasePath = DBUtils.getDatabaseFile(context, "dropbox_file.db").getPath();
                    // This test check runs only while the database is being built. The file chosen
                    // on the first call is therefore kept for the life of the process.
                    if (DeviceInfoUtils.isTestEnvironment(context)) {
                        databasePath = DBUtils.getDatabaseFile(context, "dropbox_file_test.db").getPath();
                    }

                    dropboxInstance = Room.databaseBuilder(context.getApplicationContext(), DropboxFileDataBase.class, databasePath).build();
                }
            }
        }

        return dropboxInstance;
    }
}
