/*
 * Turns every row of a bound MapFile query into a list of MapFile objects, as a Callable that can
 * be run more than once. The owner DAO supplies the database through its static getDatabase
 * accessor, and the query passed in stays bound between runs. Each call opens a cursor, maps it
 * row by row and closes it. The query itself goes back to Room's pool only in finalize.
 */
package com.melnoro.eddata2.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.melnoro.eddata2.entity.MapFile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no state but the owner and the query, so one instance can serve repeated calls for as long
 * as the query stays bound.
 */
class MapFileListCallable implements Callable<List<MapFile>> {
    final MapFileDao_GlobalFileDataBase_Impl owner;

    final RoomSQLiteQuery statement;

    /**
     * The query must already carry all its bindings; call binds nothing.
     */
    public MapFileListCallable(MapFileDao_GlobalFileDataBase_Impl owner, final RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    /**
     * Returns Room's pooled query only when the garbage collector finalizes this object, and until
     * then the query stays bound and held. Releasing it elsewhere as well would return it to the
     * pool while this object still uses it.
     */
    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public List<MapFile> call() {
        // maybeCopy is false and no cancellation signal is passed, so the cursor reads the
        // database directly and is closed in finally on every path.
        final Cursor cursor = DBUtil.query(MapFileDao_GlobalFileDataBase_Impl.getDatabase(this.owner), this.statement, false, null);
        try {
            // Each column index is looked up once by name; a missing column throws
            // IllegalArgumentException before any row is read.
            final int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
            final int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            final int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
            final int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
            final int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
            final int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
            final int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            final int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
            final int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
            final int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
            final int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
            final int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
            final int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            final int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            final int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
            final int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
            final int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
            final int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
            final int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
            final int count = cursor.getCount();
            final ArrayList<MapFile> list = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                final MapFile mapFile = new MapFile();
                // getInt and getLong read a NULL in these columns as 0, while the string columns
                // keep null through their isNull checks.
                mapFile.fileId = cursor.getInt(fileIdIndex);
                mapFile.parentId = cursor.getInt(parentIdIndex);
                if (cursor.isNull(cloudIdIndex)) {
                    mapFile.fileCloudId = null;
                }
                else {
                    mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                }
                if (cursor.isNull(cloudPathIndex)) {
                    mapFile.fileCloudPath = null;
                }
                else {
                    mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                }
                if (cursor.isNull(displayNameIndex)) {
                    mapFile.fileDisplayName = null;
                }
                else {
                    mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                }
                mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                mapFile.fileType = cursor.getInt(fileTypeIndex);
                mapFile.encrypt = cursor.getInt(encryptIndex);
                if (cursor.isNull(eTagIndex)) {
                    mapFile.eTag = null;
                }
                else {
                    mapFile.eTag = cursor.getString(eTagIndex);
                }
                mapFile.userId = cursor.getInt(userIdIndex);
                if (cursor.isNull(localPathIndex)) {
                    mapFile.fileLocalPath = null;
                }
                else {
                    mapFile.fileLocalPath = cursor.getString(localPathIndex);
                }
                // Nonzero means true, so a stored 2 reads as true just as 1 does.
                mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0);
                mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0);
                mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0);
                mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                mapFile.createTime = cursor.getLong(createTimeIndex);
                mapFile.updateTime = cursor.getLong(updateTimeIndex);
                mapFile.workId = cursor.getInt(workIdIndex);
                mapFile.shareId = cursor.getInt(shareIdIndex);
                if (cursor.isNull(openedAtIndex)) {
                    mapFile.openedAt = null;
                }
                else {
                    mapFile.openedAt = cursor.getString(openedAtIndex);
                }
                if (cursor.isNull(dropboxRevIndex)) {
                    mapFile.dropbox_rev = null;
                }
                else {
                    mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                }
                mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                list.add(mapFile);
            }
            // The list is empty, not null, when no row matches.
            return (List<MapFile>)list;
        }
        finally {
            cursor.close();
        }
    }
}
