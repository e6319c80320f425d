/*
 * Runs one already bound MapFile query against the database of a MapFileDao_FileDataBase_Impl and
 * turns every result row into a MapFile. The DAO's observe methods build and bind the statement,
 * pass it here and give this callable to RxRoom, so the SQL runs only when call() is invoked.
 * call() closes its cursor each time but keeps the statement, which is released only in finalize.
 * One callable can therefore run more than once with the same arguments.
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

class MapFileListCallable implements Callable<List<MapFile>> {
  /**
   * The bound query this callable runs. It stays acquired across calls and goes back to the pool
   * only in finalize.
   */
  final RoomSQLiteQuery _statement;

  /**
   * Used only to reach the database through getDatabase.
   */
  final MapFileDao_FileDataBase_Impl impl;

  /**
   * Takes over the bound statement. The caller must not release it, because call() and finalize
   * both use it later.
   */
  public MapFileListCallable(MapFileDao_FileDataBase_Impl impl, RoomSQLiteQuery _statement) {
    this.impl = impl;
    this._statement = _statement;
  }

  /**
   * Returns the pooled query when the garbage collector finalizes this callable. call() never
   * releases it, so repeated calls reuse the same bound arguments.
   */
  @Override
  public void finalize() {
    _statement.release();
  }

  /**
   * Each call runs the query again and builds a fresh list. An empty result gives an empty list,
   * never null.
   */
  @Override
  public List<MapFile> call() {
    // Queries the DAO's database with the stored statement and passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(MapFileDao_FileDataBase_Impl.getDatabase(impl), _statement, false, null);
    try {
      // Looks up every column by name once per call. A result missing any of these columns throws
      // before any row is read.
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfFileCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cloud_id");
      final int _cursorIndexOfFileCloudPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cloud_path");
      final int _cursorIndexOfFileDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_display_name");
      final int _cursorIndexOfFileCloudSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cloud_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfETag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfFileLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_local_path");
      final int _cursorIndexOfRecycleFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_flag");
      final int _cursorIndexOfRecentFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "recent_flag");
      final int _cursorIndexOfDelFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "del_flag");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modify_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "work_id");
      final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "share_id");
      final int _cursorIndexOfOpenedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "opened_at");
      final int _cursorIndexOfDropboxRev = CursorUtil.getColumnIndexOrThrow(_cursor, "dropbox_rev");
      final int _cursorIndexOfCloudType = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_type");
      // Pre-sized from the row count, then filled by one pass of moveToNext over all rows.
      final List<MapFile> _result = new ArrayList<MapFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MapFile _item;
        _item = new MapFile();
        _item.fileId = _cursor.getInt(_cursorIndexOfFileId);
        _item.parentId = _cursor.getInt(_cursorIndexOfParentId);
        if (_cursor.isNull(_cursorIndexOfFileCloudId)) {
          _item.fileCloudId = null;
        } else {
          _item.fileCloudId = _cursor.getString(_cursorIndexOfFileCloudId);
        }
        if (_cursor.isNull(_cursorIndexOfFileCloudPath)) {
          _item.fileCloudPath = null;
        } else {
          _item.fileCloudPath = _cursor.getString(_cursorIndexOfFileCloudPath);
        }
        if (_cursor.isNull(_cursorIndexOfFileDisplayName)) {
          _item.fileDisplayName = null;
        } else {
          _item.fileDisplayName = _cursor.getString(_cursorIndexOfFileDisplayName);
        }
        _item.fileCloudSize = _cursor.getLong(_cursorIndexOfFileCloudSize);
        _item.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item.encrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        if (_cursor.isNull(_cursorIndexOfETag)) {
          _item.eTag = null;
        } else {
          _item.eTag = _cursor.getString(_cursorIndexOfETag);
        }
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfFileLocalPath)) {
          _item.fileLocalPath = null;
        } else {
          _item.fileLocalPath = _cursor.getString(_cursorIndexOfFileLocalPath);
        }
        // A stored flag reads as true for any non-zero value and as false only for 0.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecycleFlag);
        _item.recycleFlag = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecentFlag);
        _item.recentFlag = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelFlag);
        _item.delFlag = _tmp_2 != 0;
        _item.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.workId = _cursor.getInt(_cursorIndexOfWorkId);
        _item.shareId = _cursor.getInt(_cursorIndexOfShareId);
        if (_cursor.isNull(_cursorIndexOfOpenedAt)) {
          _item.openedAt = null;
        } else {
          _item.openedAt = _cursor.getString(_cursorIndexOfOpenedAt);
        }
        if (_cursor.isNull(_cursorIndexOfDropboxRev)) {
          _item.dropbox_rev = null;
        } else {
          _item.dropbox_rev = _cursor.getString(_cursorIndexOfDropboxRev);
        }
        _item.cloudType = _cursor.getInt(_cursorIndexOfCloudType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here; the statement must outlive this call for later runs and
      // for finalize.
      _cursor.close();
    }
  }
}
