/*
 * Backs the DownloadRecordDao methods with SQL on the LocalFileRecord table through the
 * RoomDatabase handed to the constructor. Writes go through four adapters built once in the
 * constructor. Each adapter pairs a fixed SQL string with a bind method that copies
 * DownloadRecord, DelFile or ModifyFile fields into numbered parameters, and each write method
 * wraps its adapter call in a transaction. The two finders bind ids into a pooled query, map
 * cursor columns by name onto new DownloadRecord objects, and free the cursor and the query in
 * finally blocks.
 */
package com.melnoro.eddata2.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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

@SuppressWarnings("unchecked")
public final class DownloadRecordDao_DropboxFileDataBase_Impl implements DownloadRecordDao {
  /**
   * Shared by every adapter and query below; all reads and writes in this class run against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadRecord> __insertionAdapterOfDownloadRecord;

  /**
   * Deletes by file_id, using only the fileId carried by a DelFile request.
   */
  private final EntityDeletionOrUpdateAdapter<DelFile> __deletionAdapterOfDelFileAsDownloadRecord;

  /**
   * Writes only the key, file_id and modify_flag from a ModifyFile; the other columns of the row
   * keep their stored values.
   */
  private final EntityDeletionOrUpdateAdapter<ModifyFile> __updateAdapterOfModifyFileAsDownloadRecord;

  private final EntityDeletionOrUpdateAdapter<DownloadRecord> __updateAdapterOfDownloadRecord;

  public DownloadRecordDao_DropboxFileDataBase_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadRecord = new EntityInsertionAdapter<DownloadRecord>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns a downloadId of 0 into NULL so the key column gets NULL and SQLite
        // can assign one; any other value targets that key. For example, downloadId 0 adds a row,
        // while downloadId 7 hits row 7, and OR REPLACE deletes that row before inserting the new
        // one.
        return "INSERT OR REPLACE INTO `LocalFileRecord` (`local_file_record_id`,`file_id`,`file_local_path`,`file_total_size`,`etag`,`download_state`,`del_flag`,`create_time`,`update_time`,`modify_flag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DownloadRecord entity) {
        // Parameters are 1-based and must follow the column order of the INSERT list above; moving
        // a column in the SQL without moving its bind call writes values into the wrong columns.
        statement.bindLong(1, entity.downloadId);
        statement.bindLong(2, entity.fileId);
        // A null path is stored as SQL NULL instead of being passed to bindString.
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
      }
    };
    this.__deletionAdapterOfDelFileAsDownloadRecord = new EntityDeletionOrUpdateAdapter<DelFile>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose file_id matches, so several records for one file all go at once;
        // no match deletes nothing and raises no error.
        return "DELETE FROM `LocalFileRecord` WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DelFile entity) {
        statement.bindLong(1, entity.fileId);
      }
    };
    this.__updateAdapterOfModifyFileAsDownloadRecord = new EntityDeletionOrUpdateAdapter<ModifyFile>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // downloadId is bound twice, as the new key and as the WHERE key, so the key is rewritten
        // with itself. A downloadId with no row updates nothing, and OR ABORT makes any constraint
        // failure throw and undo this statement.
        return "UPDATE OR ABORT `LocalFileRecord` SET `local_file_record_id` = ?,`file_id` = ?,`modify_flag` = ? WHERE `local_file_record_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ModifyFile entity) {
        statement.bindLong(1, entity.downloadId);
        statement.bindLong(2, entity.fileId);
        statement.bindLong(3, entity.modifyFlag);
        statement.bindLong(4, entity.downloadId);
      }
    };
    this.__updateAdapterOfDownloadRecord = new EntityDeletionOrUpdateAdapter<DownloadRecord>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Overwrites all ten columns of the row whose local_file_record_id equals downloadId, so
        // every field of the passed record, timestamps and flags included, replaces what is
        // stored.
        return "UPDATE OR ABORT `LocalFileRecord` SET `local_file_record_id` = ?,`file_id` = ?,`file_local_path` = ?,`file_total_size` = ?,`etag` = ?,`download_state` = ?,`del_flag` = ?,`create_time` = ?,`update_time` = ?,`modify_flag` = ? WHERE `local_file_record_id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DownloadRecord entity) {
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
        // The eleventh parameter fills the WHERE clause and repeats the downloadId bound first.
        statement.bindLong(11, entity.downloadId);
      }
    };
  }

  /**
   * No type converters are needed, because every bound column is a primitive or a String.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final DownloadRecord... record) {
    // Room's guard against blocking access from a coroutine context inherited from a suspending
    // transaction; it throws IllegalStateException in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All records from the varargs go in one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back the earlier inserts too;
      // an empty call inserts nothing and still commits.
      __insertionAdapterOfDownloadRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path and commits only if the transaction was marked successful; without it
      // the transaction would stay open on this connection.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DelFile data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which this method drops, so callers cannot
      // tell whether anything was deleted.
      __deletionAdapterOfDelFileAsDownloadRecord.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateModifyFlag(final ModifyFile data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfModifyFileAsDownloadRecord.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DownloadRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A record whose downloadId matches no row changes nothing and is not inserted; new rows
      // come only from insert.
      __updateAdapterOfDownloadRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DownloadRecord findByFileId(final int fileId) {
    final String _sql = "SELECT * FROM LocalFileRecord WHERE file_id =?";
    // Borrowed from Room's query pool with room for one argument; the release call in the finally
    // block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so column order in the table does not matter, but a renamed or
      // dropped column throws here before any row is read.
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
      // Only the first row is read. When several rows share a file_id, the one returned is
      // whichever SQLite yields first, and no match returns null.
      if (_cursor.moveToFirst()) {
        _result = new DownloadRecord();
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
        _result.modifyFlag = _cursor.getLong(_cursorIndexOfModifyFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both calls run even when mapping throws, so neither the cursor nor the pooled query is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadRecord> findByFileIds(final List<Integer> deleteFileList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one ? per element. For [3, 5, 8] the SQL ends in IN (?,?,?), and 3, 5 and 8
    // bind to parameters 1 to 3. An empty list gives IN (), which SQLite accepts and which matches
    // nothing; a null list throws at size().
    _stringBuilder.append("SELECT * FROM LocalFileRecord WHERE file_id in (");
    final int _inputSize = deleteFileList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : deleteFileList) {
      // A null element binds NULL, which equals no file_id under SQL comparison, so it matches
      // nothing instead of failing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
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
      // Presized to the row count. Duplicate ids in the input still yield each matching row once,
      // and rows come in SQLite's order, not the order of the input.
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
}
