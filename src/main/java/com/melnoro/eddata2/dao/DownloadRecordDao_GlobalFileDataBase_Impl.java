/*
 * Stores and reads download records in the `LocalFileRecord` table through Room. The constructor
 * builds four statement adapters once on the given database. Each write method runs one adapter
 * call inside its own transaction. The two queries copy each cursor row into a DownloadRecord
 * field by field. Updates find their row by local_file_record_id, while deletes and lookups match
 * on file_id. Every read and write method first asserts that the database is not inside a
 * suspending transaction.
 */
package com.melnoro.eddata2.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnoro.eddata2.dao.request.DelFile;
import com.melnoro.eddata2.dao.request.ModifyFile;
import com.melnoro.eddata2.entity.DownloadRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public final class DownloadRecordDao_GlobalFileDataBase_Impl implements DownloadRecordDao {
    /**
     * The one database that all four adapters and both queries run against; it also supplies the
     * transactions that wrap each write.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole records with INSERT OR REPLACE. A row that conflicts on a unique or primary key
     * is replaced instead of making the insert fail.
     */
    private final EntityInsertionAdapter<DownloadRecord> __insertionAdapterOfDownloadRecord;

    /**
     * Deletes by file_id rather than by the row key. DelFile carries only a file id, so every row
     * holding that file id is removed.
     */
    private final EntityDeletionOrUpdateAdapter<DelFile> __deletionAdapterOfDelFileAsDownloadRecord;

    /**
     * Partial update that touches only the row id, file_id and modify_flag. The row is found by
     * local_file_record_id.
     */
    private final EntityDeletionOrUpdateAdapter<ModifyFile> __updateAdapterOfModifyFileAsDownloadRecord;

    /**
     * Full update of all ten columns, matched on local_file_record_id. With OR ABORT, a constraint
     * conflict fails the statement instead of replacing rows.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadRecord> __updateAdapterOfDownloadRecord;

    public DownloadRecordDao_GlobalFileDataBase_Impl(RoomDatabase database) {
        __db = database;
        __insertionAdapterOfDownloadRecord = new EntityInsertionAdapter<DownloadRecord>(database) {
            @Override
            public String createQuery() {
                // The column list order fixes the bind indexes 1–10 used in bind below, so the two
                // must change together. nullif turns a downloadId of 0 into NULL, so a new record
                // is not stored with 0 as its id.
                return "INSERT OR REPLACE INTO `LocalFileRecord` (`local_file_record_id`,`file_id`,`file_local_path`,`file_total_size`,`etag`,`download_state`,`del_flag`,`create_time`,`update_time`,`modify_flag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadRecord entity) {
                // Index 1 is the value wrapped by nullif(?, 0). A record whose downloadId is still
                // 0 inserts NULL here.
                statement.bindLong(1, entity.downloadId);
                statement.bindLong(2, entity.fileId);
                // A missing path is bound as SQL NULL instead of being handed to bindString, which
                // takes a non-null string.
                if (entity.fileLocalPath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.fileLocalPath);
                }
                statement.bindLong(4, entity.fileTotalSize);
                // Same null handling as the path: an absent eTag is stored as NULL.
                if (entity.eTag == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.eTag);
                }
                statement.bindLong(6, entity.downloadState);
                statement.bindLong(7, entity.delFlag);
                statement.bindLong(8, entity.createTime);
                statement.bindLong(9, entity.updateTime);
                statement.bindLong(10, entity.modifyFlag);
            }
        };
        __deletionAdapterOfDelFileAsDownloadRecord = new EntityDeletionOrUpdateAdapter<DelFile>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `LocalFileRecord` WHERE `file_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DelFile entity) {
                statement.bindLong(1, entity.fileId);
            }
        };
        __updateAdapterOfModifyFileAsDownloadRecord = new EntityDeletionOrUpdateAdapter<ModifyFile>(database) {
            @Override
            public String createQuery() {
                // local_file_record_id is set to the same value it is matched on, so the row key
                // stays unchanged while file_id and modify_flag are overwritten.
                return "UPDATE OR ABORT `LocalFileRecord` SET `local_file_record_id` = ?,`file_id` = ?,`modify_flag` = ? WHERE `local_file_record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ModifyFile entity) {
                statement.bindLong(1, entity.downloadId);
                statement.bindLong(2, entity.fileId);
                statement.bindLong(3, entity.modifyFlag);
                // Index 4 is the WHERE key. If no row has this downloadId, the update changes
                // nothing.
                statement.bindLong(4, entity.downloadId);
            }
        };
        __updateAdapterOfDownloadRecord = new EntityDeletionOrUpdateAdapter<DownloadRecord>(database) {
            @Override
            public String createQuery() {
                // The row id appears in both SET and WHERE and gets the same value, so only the
                // other nine columns can really change.
                return "UPDATE OR ABORT `LocalFileRecord` SET `local_file_record_id` = ?,`file_id` = ?,`file_local_path` = ?,`file_total_size` = ?,`etag` = ?,`download_state` = ?,`del_flag` = ?,`create_time` = ?,`update_time` = ?,`modify_flag` = ? WHERE `local_file_record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadRecord entity) {
                statement.bindLong(1, entity.downloadId);
                statement.bindLong(2, entity.fileId);
                if (entity.fileLocalPath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.fileLocalPath);
                }
                statement.bindLong(4, entity.fileTotalSize);
                if (entity.eTag == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.eTag);
                }
                statement.bindLong(6, entity.downloadState);
                statement.bindLong(7, entity.delFlag);
                statement.bindLong(8, entity.createTime);
                statement.bindLong(9, entity.updateTime);
                statement.bindLong(10, entity.modifyFlag);
                // Index 11 is the WHERE key. A record whose downloadId matches no row updates
                // nothing and raises no error.
                statement.bindLong(11, entity.downloadId);
            }
        };
    }

    /**
     * Returns the first row whose file_id equals fileId, or null when there is none. If several
     * rows share the file id, only the first one the cursor yields is returned.
     */
    @Override
    public DownloadRecord findByFileId(final int fileId) {
        final String _sql = "SELECT * FROM LocalFileRecord WHERE file_id =?";
        // The statement comes from Room's shared pool sized for one argument. It has to be
        // released in the finally block so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fileId);
        this.__db.assertNotSuspendingTransaction();
        final RoomDatabase database=__db;
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read.
            // getColumnIndexOrThrow fails at once if the table lacks one of these columns.
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_record_id");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfFileLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_local_path");
            final int _cursorIndexOfFileTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_total_size");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
            final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "del_flag");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_flag");
            final DownloadRecord _result;
            // moveToFirst is false on an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                _result = new DownloadRecord();
                // The id and file id are read as int, while the size and the three time-like
                // columns are read as long.
                _result.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
                _result.fileId = _cursor.getInt(_cursorIndexOfFileId);
                if (_cursor.isNull(_cursorIndexOfFileLocalPath)) {
                    _result.fileLocalPath = null;
                } else {
                    _result.fileLocalPath = _cursor.getString(_cursorIndexOfFileLocalPath);
                }
                _result.fileTotalSize = _cursor.getLong(_cursorIndexOfFileTotalSize);
                if (_cursor.isNull(_cursorIndexOfETag)) {
                    _result.eTag = null;
                } else {
                    _result.eTag = _cursor.getString(_cursorIndexOfETag);
                }
                _result.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _result.delFlag = _cursor.getInt(_cursorIndexOfDelFlag);
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // LocalRecordSource writes either a millisecond timestamp or 0 into modify_flag,
                // so the value is read as a long.
                _result.modifyFlag = _cursor.getLong(_cursorIndexOfModifyFlag);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * All given records are written in one transaction. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls every record back.
     */
    @Override
    public void insert(final DownloadRecord... record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDownloadRecord.insert(record);
            // endTransaction commits only if this line was reached; otherwise the work is rolled
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The count of affected rows from handle is dropped, so callers cannot tell whether a row
     * matched.
     */
    @Override
    public void update(final DownloadRecord record) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfDownloadRecord.handle(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Builds one IN placeholder per list element. For example, [4, 7, 9] gives "file_id in
     * (?,?,?)" bound to 4, 7 and 9. Repeated ids add placeholders but no duplicate rows, and one
     * file id can still return several rows. An empty list gives "in ()", which SQLite treats as
     * matching nothing.
     */
    @Override
    public List<DownloadRecord> findByFileIds(final List<Integer> fileId) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM LocalFileRecord WHERE file_id in (");
        final int _inputSize = fileId.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders appended above, or binding
        // would go past the acquired slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : fileId) {
            // A null element is bound as NULL. NULL never equals a file_id inside IN, so it
            // matches no row.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_record_id");
            final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
            final int _cursorIndexOfFileLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_local_path");
            final int _cursorIndexOfFileTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_total_size");
            final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfDownloadState = CursorUtil.getColumnIndexOrThrow(_cursor, "download_state");
            final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "del_flag");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
            final int _cursorIndexOfModifyFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_flag");
            // The list is presized to the cursor's row count, since each row adds exactly one
            // record.
            final List<DownloadRecord> _result = new ArrayList<DownloadRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DownloadRecord _item_1;
                _item_1 = new DownloadRecord();
                _item_1.downloadId = _cursor.getInt(_cursorIndexOfDownloadId);
                _item_1.fileId = _cursor.getInt(_cursorIndexOfFileId);
                if (_cursor.isNull(_cursorIndexOfFileLocalPath)) {
                    _item_1.fileLocalPath = null;
                } else {
                    _item_1.fileLocalPath = _cursor.getString(_cursorIndexOfFileLocalPath);
                }
                _item_1.fileTotalSize = _cursor.getLong(_cursorIndexOfFileTotalSize);
                if (_cursor.isNull(_cursorIndexOfETag)) {
                    _item_1.eTag = null;
                } else {
                    _item_1.eTag = _cursor.getString(_cursorIndexOfETag);
                }
                _item_1.downloadState = _cursor.getInt(_cursorIndexOfDownloadState);
                _item_1.delFlag = _cursor.getInt(_cursorIndexOfDelFlag);
                _item_1.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _item_1.modifyFlag = _cursor.getLong(_cursorIndexOfModifyFlag);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes every row carrying the given file id in one transaction.
     */
    @Override
    public void delete(final DelFile downloadRecord) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDelFileAsDownloadRecord.handle(downloadRecord);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The row is found by the ModifyFile's downloadId, not by its fileId. The fileId it carries is
     * written into file_id on that row.
     */
    @Override
    public void updateModifyFlag(final ModifyFile modifyFile) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfModifyFileAsDownloadRecord.handle(modifyFile);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * This DAO needs no Room type converters, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
