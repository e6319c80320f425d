/*
 * Maps rows of the MapFile table to MapFile objects and back for the MapFileDao interface, using
 * one RoomDatabase. Whole-row writes go through an insert that replaces on conflict and through
 * update and delete adapters keyed on file_id. Narrower request types (recent state, recycle,
 * logical delete, move) each update only their own columns. Bulk column changes use shared
 * prepared statements: each method acquires one, binds it, runs it in a transaction and releases
 * it. Most reads run at once on the calling thread. The observe methods instead wrap their bound
 * query in a MapFileListCallable and hand it to RxRoom as a Single, which runs the query when
 * subscribed.
 */
package com.melnoro.eddata2.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnoro.eddata2.dao.request.DelFile;
import com.melnoro.eddata2.dao.request.LogicDelFile;
import com.melnoro.eddata2.dao.request.MoveFile;
import com.melnoro.eddata2.dao.request.RecentExtState;
import com.melnoro.eddata2.dao.request.RecentState;
import com.melnoro.eddata2.dao.request.RecycleFile;
import com.melnoro.eddata2.entity.MapFile;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapFileDao_FileDataBase_Impl implements MapFileDao {
  /**
   * The one database handle behind every adapter, shared statement and query in this class.
   * MapFileListCallable reaches it through getDatabase, so deferred queries run against the same
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 22 MapFile columns with INSERT OR REPLACE. A row whose file_id already exists is
   * replaced rather than raising a constraint error.
   */
  private final EntityInsertionAdapter<MapFile> __insertionAdapterOfMapFile;

  /**
   * Deletes by file_id alone. Only DelFile.fileId is read, whatever else the request holds.
   */
  private final EntityDeletionOrUpdateAdapter<DelFile> __deletionAdapterOfDelFileAsMapFile;

  /**
   * Each update adapter from here on targets MapFile by file_id and writes only the columns its
   * request type carries. The rest of the row keeps its stored values.
   */
  private final EntityDeletionOrUpdateAdapter<RecentState> __updateAdapterOfRecentStateAsMapFile;

  private final EntityDeletionOrUpdateAdapter<RecentExtState> __updateAdapterOfRecentExtStateAsMapFile;

  private final EntityDeletionOrUpdateAdapter<RecycleFile> __updateAdapterOfRecycleFileAsMapFile;

  /**
   * The full-row counterpart of the insertion adapter: it has the same columns, but it only
   * changes a row that already exists.
   */
  private final EntityDeletionOrUpdateAdapter<MapFile> __updateAdapterOfMapFile;

  private final EntityDeletionOrUpdateAdapter<LogicDelFile> __updateAdapterOfLogicDelFileAsMapFile;

  private final EntityDeletionOrUpdateAdapter<MoveFile> __updateAdapterOfMoveFileAsMapFile;

  /**
   * Each shared statement is compiled once and lent out through acquire(). Every method that
   * acquires one must release it, and the finally blocks below do so even when the update throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearRecentFlag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFile2RecycleBin;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFileStatus;


  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFolderFileCloudPath;


  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileInfoByCloudPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileByFileId;
  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileInfoByLocalPath;
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagByLocalPathWithUserId;

  /**
   * Backs replaceShareId. It deletes nothing: it moves rows from one share_id value to another.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteShareId;
  private final SharedSQLiteStatement __preparedStmtOfUpdateShareId;
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkId;
  /**
   * Backs clearWorkId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkId;

  /**
   * Only creates the adapters and statements; no SQL runs here. Each createQuery is read only when
   * its statement is first compiled on use.
   */
  public MapFileDao_FileDataBase_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapFile = new EntityInsertionAdapter<MapFile>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // The column order in this SQL fixes the bind indexes used below: 1 is file_id, 12 to 14
        // are the three flags, and 22 is cloud_type. nullif(?, 0) turns a fileId of 0 into NULL
        // before it reaches file_id.
        return "INSERT OR REPLACE INTO `MapFile` (`file_id`,`parent_id`,`file_cloud_id`,`file_cloud_path`,`file_display_name`,`file_cloud_size`,`file_type`,`encrypt`,`etag`,`user_id`,`file_local_path`,`recycle_flag`,`recent_flag`,`del_flag`,`modify_time`,`create_time`,`update_time`,`work_id`,`share_id`,`opened_at`,`dropbox_rev`,`cloud_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 22 placeholders from the MapFile in the same order as the column list. Adding a
      // column means changing both the SQL and these indexes together.
      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, MapFile value) {
        stmt.bindLong(1, value.fileId);
        stmt.bindLong(2, value.parentId);
        // A null string field is bound as SQL NULL, so the column holds NULL and reads back as
        // null rather than as text.
        if (value.fileCloudId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileCloudId);
        }
        if (value.fileCloudPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileCloudPath);
        }
        if (value.fileDisplayName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileDisplayName);
        }
        stmt.bindLong(6, value.fileCloudSize);
        stmt.bindLong(7, value.fileType);
        stmt.bindLong(8, value.encrypt);
        if (value.eTag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.eTag);
        }
        stmt.bindLong(10, value.userId);
        if (value.fileLocalPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fileLocalPath);
        }
        // Booleans are written as 1 or 0. The read code turns any non-zero value back into true.
        final int _tmp;
        _tmp = value.recycleFlag ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.recentFlag ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delFlag ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // The three times are stored as plain integers, exactly as the object holds them; no unit
        // conversion happens here.
        stmt.bindLong(15, value.modifyTime);
        stmt.bindLong(16, value.createTime);
        stmt.bindLong(17, value.updateTime);
        stmt.bindLong(18, value.workId);
        stmt.bindLong(19, value.shareId);
        // openedAt is stored as text. observeRecent sorts on this column, so the string form
        // decides the order of recent files.
        if (value.openedAt == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.openedAt);
        }
        if (value.dropbox_rev == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.dropbox_rev);
        }
        stmt.bindLong(22, value.cloudType);
      }
    };
    // Hard delete of the row whose file_id equals DelFile.fileId. If no row matches, nothing is
    // deleted and no error is raised.
    this.__deletionAdapterOfDelFileAsMapFile = new EntityDeletionOrUpdateAdapter<DelFile>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        return "DELETE FROM `MapFile` WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, DelFile value) {
        stmt.bindLong(1, value.fileId);
      }
    };
    this.__updateAdapterOfRecentStateAsMapFile = new EntityDeletionOrUpdateAdapter<RecentState>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // fileId is bound twice, to the SET list at index 1 and to the WHERE at index 3. file_id
        // therefore keeps its value, and only recent_flag changes.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recent_flag` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, RecentState value) {
        stmt.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.recentFlag ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.fileId);
      }
    };
    this.__updateAdapterOfRecentExtStateAsMapFile = new EntityDeletionOrUpdateAdapter<RecentExtState>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Example: a RecentExtState with fileId 7 binds 7 at indexes 1 and 6, and binds its three
        // flags at indexes 2 to 4 as 1 or 0.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recent_flag` = ?,`recycle_flag` = ?,`del_flag` = ?,`opened_at` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, RecentExtState value) {
        stmt.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.recentFlag ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.recycleFlag ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delFlag ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        // A null openedAt sets opened_at to NULL; the old value is not kept.
        if (value.openedAt == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.openedAt);
        }
        stmt.bindLong(6, value.fileId);
      }
    };
    this.__updateAdapterOfRecycleFileAsMapFile = new EntityDeletionOrUpdateAdapter<RecycleFile>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Changes only recycle_flag. del_flag, paths and times stay as stored.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recycle_flag` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, RecycleFile value) {
        stmt.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.recycleFlag ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.fileId);
      }
    };
    this.__updateAdapterOfMapFile = new EntityDeletionOrUpdateAdapter<MapFile>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Uses the same 22 columns in the same order as the insert, plus file_id again as index 23
        // for the WHERE. Unlike the insert, no nullif is applied, so a fileId of 0 targets a row
        // whose file_id is 0.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`parent_id` = ?,`file_cloud_id` = ?,`file_cloud_path` = ?,`file_display_name` = ?,`file_cloud_size` = ?,`file_type` = ?,`encrypt` = ?,`etag` = ?,`user_id` = ?,`file_local_path` = ?,`recycle_flag` = ?,`recent_flag` = ?,`del_flag` = ?,`modify_time` = ?,`create_time` = ?,`update_time` = ?,`work_id` = ?,`share_id` = ?,`opened_at` = ?,`dropbox_rev` = ?,`cloud_type` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, MapFile value) {
        stmt.bindLong(1, value.fileId);
        stmt.bindLong(2, value.parentId);
        if (value.fileCloudId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileCloudId);
        }
        if (value.fileCloudPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileCloudPath);
        }
        if (value.fileDisplayName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileDisplayName);
        }
        stmt.bindLong(6, value.fileCloudSize);
        stmt.bindLong(7, value.fileType);
        stmt.bindLong(8, value.encrypt);
        if (value.eTag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.eTag);
        }
        stmt.bindLong(10, value.userId);
        if (value.fileLocalPath == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fileLocalPath);
        }
        final int _tmp;
        _tmp = value.recycleFlag ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.recentFlag ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delFlag ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        stmt.bindLong(15, value.modifyTime);
        stmt.bindLong(16, value.createTime);
        stmt.bindLong(17, value.updateTime);
        stmt.bindLong(18, value.workId);
        stmt.bindLong(19, value.shareId);
        if (value.openedAt == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.openedAt);
        }
        if (value.dropbox_rev == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.dropbox_rev);
        }
        stmt.bindLong(22, value.cloudType);
        // The WHERE key reuses fileId, so the object updates the row it names. Changing fileId in
        // the object points the update at a different row.
        stmt.bindLong(23, value.fileId);
      }
    };
    this.__updateAdapterOfLogicDelFileAsMapFile = new EntityDeletionOrUpdateAdapter<LogicDelFile>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Sets del_flag and rewrites the cloud path and display name in one statement. A null path
        // or name is stored as NULL.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`del_flag` = ?,`file_cloud_path` = ?,`file_display_name` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, LogicDelFile value) {
        stmt.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.delFlag ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.fileCloudPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileCloudPath);
        }
        if (value.fileDisplayName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileDisplayName);
        }
        stmt.bindLong(5, value.fileId);
      }
    };
    this.__updateAdapterOfMoveFileAsMapFile = new EntityDeletionOrUpdateAdapter<MoveFile>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Reparents a single row and stores its new cloud path. Rows below it keep their old paths
        // unless updatePath is also called.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`parent_id` = ?,`file_cloud_path` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement stmt, MoveFile value) {
        stmt.bindLong(1, value.fileId);
        stmt.bindLong(2, value.parentId);
        if (value.fileCloudPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.fileCloudPath);
        }
        stmt.bindLong(4, value.fileId);
      }
    };
    this.__preparedStmtOfClearRecentFlag = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Clears recent_flag on every row of one user at once. The upper-case table name still
        // matches, because SQLite table names are not case-sensitive.
        final String _query = "UPDATE MAPFILE SET recent_flag = 0 WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFile2RecycleBin = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Recycles every row whose cloud path equals the bound text exactly. Rows below a folder
        // path are left alone, because there is no prefix match.
        final String _query = "UPDATE MapFile SET recycle_flag = 1 where file_cloud_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileStatus = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "update LocalFileRecord set modify_flag = ?  WHERE file_id = ? or file_local_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapFolderFileCloudPath = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Only the leading old text is swapped. With old "/a" and new "/b", "/a/x" becomes "/b/x"
        // and "/a/y/a" becomes "/b/y/a". Any longer prefix also matches ("/a" matches "/ab"); the
        // match keeps case and takes % and _ as they are.
        final String _query = "UPDATE MapFile SET file_cloud_path = ?2 || SUBSTR(file_cloud_path, LENGTH(?1) + 1) WHERE SUBSTR(file_cloud_path, 1, LENGTH(?3)) = ?3";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapFileInfoByCloudPath = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "UPDATE MapFile SET file_cloud_path = ? WHERE file_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapFileByFileId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "update MapFile set file_cloud_size = ?, modify_time = ? where file_local_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapFileInfoByLocalPath = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "update MapFile set etag = ? , file_cloud_size = ?, modify_time = ? where file_local_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETagByLocalPathWithUserId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "update MapFile set etag = ? where file_local_path = ? and user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteShareId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Placeholder 1 is the new share_id; placeholder 2 is the current share_id to match.
        final String _query = "update MapFile set share_id =? where share_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShareId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Placeholder 1 is the share_id to write; placeholder 2 is the exact cloud path to match.
        final String _query = "update MapFile set share_id =? where file_cloud_path =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Same shape as the share_id update: the value comes first, then the exact path.
        final String _query = "update MapFile set work_id =? where file_cloud_path =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkId = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Resets work_id to 0. The 0 is fixed in the SQL, so only the work id is bound.
        final String _query = "update MapFile set work_id =0 where work_id =?";
        return _query;
      }
    };
  }

  // Gives the list callables access to the database.
  public static RoomDatabase getDatabase(MapFileDao_FileDataBase_Impl impl) {
    return impl.__db;
  }

  /**
   * Runs the insert in its own transaction and returns the rowid the insert reports. Because the
   * insert replaces on conflict, an existing file_id is overwritten rather than failing.
   */
  @Override
  public long insertFile(final MapFile mapFile) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds mapFile through the adapter's bind() and runs the compiled insert.
      long _result = __insertionAdapterOfMapFile.insertAndReturnId(mapFile);
      // Marking success before endTransaction is what commits. If the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all rows under one transaction, so an exception on any element rolls back the whole
   * list. An empty list writes nothing.
   */
  @Override
  public void insertFiles(final List<MapFile> mapFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Reuses the one compiled insert, binding and running it once per element.
      __insertionAdapterOfMapFile.insert(mapFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceShareId(final int oldShareId, final int newShareId) {
    __db.assertNotSuspendingTransaction();
    // Despite the statement's name, this binds newShareId as the new share_id and oldShareId as the
    // current share_id to match. Every row holding that share_id changes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShareId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, newShareId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldShareId);
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so the caller cannot tell whether any row held
      // oldShareId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared statement can be lent out again. This also
      // runs when executeUpdateDelete throws.
      __preparedStmtOfDeleteShareId.release(_stmt);
    }
  }

  @Override
  public void updateShareId(final String path, final int shareId) {
    __db.assertNotSuspendingTransaction();
    // Writes shareId into share_id for every row with this cloud path. A null path matches no row,
    // because = NULL is never true.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShareId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, shareId);
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShareId.release(_stmt);
    }
  }

  /**
   * Overwrites every column of the row whose file_id equals mapFile.fileId. If no row matches,
   * nothing changes and nothing is inserted.
   */
  @Override
  public void updateFile(final MapFile mapFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMapFile.handle(mapFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row for good. logicDeleteFiles, by contrast, only sets del_flag and leaves the row
   * visible to listAllByParent.
   */
  @Override
  public void deleteFile(final DelFile delFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDelFileAsMapFile.handle(delFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs one update per element within this transaction, so a failure on any
   * element also undoes the elements already applied.
   */
  @Override
  public void updateFiles(final List<MapFile> mapFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMapFile.handleMultiple(mapFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Picks the row by the request's fileId. recycleByPath sets the same flag by exact cloud path
   * instead.
   */
  @Override
  public void updateRecycleFlag(final RecycleFile recycleFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This updates an existing row's recycle_flag only. It never inserts.
      __updateAdapterOfRecycleFileAsMapFile.handle(recycleFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Each element updates its own row's recent, recycle and delete flags and its opened_at. All
   * elements commit together or not at all.
   */
  @Override
  public void updateRecentExtStates(final List<RecentExtState> mS) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentExtStateAsMapFile.handleMultiple(mS);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets recent_flag on each listed row by fileId, all in one transaction. observeRecent returns
   * only rows left with recent_flag set to 1.
   */
  @Override
  public void updateRecentStates(final List<RecentState> recentStates) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentStateAsMapFile.handleMultiple(recentStates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Soft delete: the rows stay in the table. When del_flag is true, they drop out of
   * observeByParent, listByParent and observeRecent, but findById, findByPath and listAllByParent
   * still return them.
   */
  @Override
  public void logicDeleteFiles(final List<LogicDelFile> delFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLogicDelFileAsMapFile.handleMultiple(delFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One statement clears recent_flag on all of the user's rows. Afterwards observeRecent yields an
   * empty list for that user until some row's flag is set to 1 again.
   */
  @Override
  public void clearRecentFlags(final int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecentFlag.acquire();
    int _argIndex = 1;
    // userId is the only argument, so other users' rows keep their flags.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRecentFlag.release(_stmt);
    }
  }

  /**
   * A null path binds NULL, and file_cloud_path = NULL is never true, so no row is recycled.
   */
  @Override
  public void recycleByPath(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFile2RecycleBin.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFile2RecycleBin.release(_stmt);
    }
  }

  /**
   * Example: clearWorkId(5) sets work_id to 0 on every row that had 5. A workId of 0 matches only
   * rows already at 0, so nothing visibly changes.
   */
  @Override
  public void clearWorkId(final int workId) {
    __db.assertNotSuspendingTransaction();
    // workId is bound to the statement's only placeholder, which is compared against
    // work_id. Matching rows get work_id 0.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkId.release(_stmt);
    }
  }

  /**
   * Example: with oldPath "/docs" (length 5) and newPath "/work", the row "/docs/a.txt" keeps
   * SUBSTR from position 6, which is "/a.txt", and becomes "/work/a.txt". The row "/docs" itself
   * becomes "/work".
   */
  @Override
  public void updatePath(final String oldPath, final String newPath) {
    __db.assertNotSuspendingTransaction();
    // oldPath fills both the length to replace (1) and the prefix to match (3). newPath is only the
    // replacement (2). A null oldPath makes the match NULL, so no row changes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMapFolderFileCloudPath.acquire();
    int _argIndex = 1;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    _argIndex = 2;
    // A null newPath makes the concatenation NULL, so every matching row's file_cloud_path is set
    // to NULL.
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    _argIndex = 3;
    // This must be the same value as index 1, or the rows selected by this prefix would lose a
    // leading part of a different length.
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMapFolderFileCloudPath.release(_stmt);
    }
  }

  /**
   * Returns the first row with this file_id, or null when none exists. The cursor and the pooled
   * query are released in finally on every path.
   */
  @Override
  public MapFile findById(final int id) {
    final String _sql = "SELECT * FROM MapFile WHERE file_id= ?";
    // Takes a pooled query object sized for one argument. The release() in finally hands it back
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the bound query on this database. The null argument passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before any row is read. getColumnIndexOrThrow throws
      // when the result lacks a column, so a missing column fails here rather than reading the
      // wrong one.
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
      final MapFile _result;
      // Only the first row is read; any further rows are ignored.
      if (_cursor.moveToFirst()) {
        _result = new MapFile();
        _result.fileId = _cursor.getInt(_cursorIndexOfFileId);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        if (_cursor.isNull(_cursorIndexOfFileCloudId)) {
          _result.fileCloudId = null;
        } else {
          _result.fileCloudId = _cursor.getString(_cursorIndexOfFileCloudId);
        }
        if (_cursor.isNull(_cursorIndexOfFileCloudPath)) {
          _result.fileCloudPath = null;
        } else {
          _result.fileCloudPath = _cursor.getString(_cursorIndexOfFileCloudPath);
        }
        if (_cursor.isNull(_cursorIndexOfFileDisplayName)) {
          _result.fileDisplayName = null;
        } else {
          _result.fileDisplayName = _cursor.getString(_cursorIndexOfFileDisplayName);
        }
        _result.fileCloudSize = _cursor.getLong(_cursorIndexOfFileCloudSize);
        _result.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.encrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        if (_cursor.isNull(_cursorIndexOfETag)) {
          _result.eTag = null;
        } else {
          _result.eTag = _cursor.getString(_cursorIndexOfETag);
        }
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfFileLocalPath)) {
          _result.fileLocalPath = null;
        } else {
          _result.fileLocalPath = _cursor.getString(_cursorIndexOfFileLocalPath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecycleFlag);
        // Any non-zero stored value reads as true (for example, 2 becomes true); only 0 reads as
        // false.
        _result.recycleFlag = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecentFlag);
        _result.recentFlag = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelFlag);
        _result.delFlag = _tmp_2 != 0;
        _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.workId = _cursor.getInt(_cursorIndexOfWorkId);
        _result.shareId = _cursor.getInt(_cursorIndexOfShareId);
        if (_cursor.isNull(_cursorIndexOfOpenedAt)) {
          _result.openedAt = null;
        } else {
          _result.openedAt = _cursor.getString(_cursorIndexOfOpenedAt);
        }
        if (_cursor.isNull(_cursorIndexOfDropboxRev)) {
          _result.dropbox_rev = null;
        } else {
          _result.dropbox_rev = _cursor.getString(_cursorIndexOfDropboxRev);
        }
        _result.cloudType = _cursor.getInt(_cursorIndexOfCloudType);
      } else {
        // With no row the result is null, not an empty MapFile, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Exact match on the whole path, with no ORDER BY. If several rows share a path, SQLite decides
   * which one comes first and is returned.
   */
  @Override
  public MapFile findByPath(final String cloudPath) {
    final String _sql = "SELECT * FROM MapFile WHERE file_cloud_path= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null cloudPath binds NULL, which = never matches, so the method returns null.
    if (cloudPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cloudPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final MapFile _result;
      if (_cursor.moveToFirst()) {
        _result = new MapFile();
        _result.fileId = _cursor.getInt(_cursorIndexOfFileId);
        _result.parentId = _cursor.getInt(_cursorIndexOfParentId);
        if (_cursor.isNull(_cursorIndexOfFileCloudId)) {
          _result.fileCloudId = null;
        } else {
          _result.fileCloudId = _cursor.getString(_cursorIndexOfFileCloudId);
        }
        if (_cursor.isNull(_cursorIndexOfFileCloudPath)) {
          _result.fileCloudPath = null;
        } else {
          _result.fileCloudPath = _cursor.getString(_cursorIndexOfFileCloudPath);
        }
        if (_cursor.isNull(_cursorIndexOfFileDisplayName)) {
          _result.fileDisplayName = null;
        } else {
          _result.fileDisplayName = _cursor.getString(_cursorIndexOfFileDisplayName);
        }
        _result.fileCloudSize = _cursor.getLong(_cursorIndexOfFileCloudSize);
        _result.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _result.encrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        if (_cursor.isNull(_cursorIndexOfETag)) {
          _result.eTag = null;
        } else {
          _result.eTag = _cursor.getString(_cursorIndexOfETag);
        }
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfFileLocalPath)) {
          _result.fileLocalPath = null;
        } else {
          _result.fileLocalPath = _cursor.getString(_cursorIndexOfFileLocalPath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecycleFlag);
        _result.recycleFlag = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecentFlag);
        _result.recentFlag = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelFlag);
        _result.delFlag = _tmp_2 != 0;
        _result.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.workId = _cursor.getInt(_cursorIndexOfWorkId);
        _result.shareId = _cursor.getInt(_cursorIndexOfShareId);
        if (_cursor.isNull(_cursorIndexOfOpenedAt)) {
          _result.openedAt = null;
        } else {
          _result.openedAt = _cursor.getString(_cursorIndexOfOpenedAt);
        }
        if (_cursor.isNull(_cursorIndexOfDropboxRev)) {
          _result.dropbox_rev = null;
        } else {
          _result.dropbox_rev = _cursor.getString(_cursorIndexOfDropboxRev);
        }
        _result.cloudType = _cursor.getInt(_cursorIndexOfCloudType);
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
   * Returns every row whose path begins with path, including a row equal to it, so "/docs" also
   * matches "/docs2". LIKE treats % and _ inside path as wildcards and, by SQLite's default,
   * ignores ASCII letter case.
   */
  @Override
  public List<MapFile> listByPathPrefix(final String path) {
    final String _sql = "SELECT * FROM MapFile WHERE file_cloud_path LIKE ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path makes NULL || '%' NULL, so LIKE matches nothing and the list is empty.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Pre-sized from the cursor's row count so the list does not grow while it is filled.
      final List<MapFile> _result = new ArrayList<MapFile>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. With no rows
      // the result is an empty list, never null.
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN lists at call time, with one placeholder per element. Returns rows that match
   * any cloud id or any cloud path, each row once.
   */
  @Override
  public List<MapFile> queryByIds(final List<String> fileCloudIds,
      final List<String> fileCloudPaths) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MapFile WHERE file_cloud_id IN (");
    // Example: 2 ids and 3 paths produce IN (?,?) OR file_cloud_path IN (?,?,?) with 5 arguments;
    // ids bind at 1 and 2, paths at 3 to 5. An empty list yields IN (), which SQLite accepts and
    // which matches nothing.
    final int _inputSize = fileCloudIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR file_cloud_path IN (");
    final int _inputSize_1 = fileCloudPaths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : fileCloudIds) {
      // A null element binds NULL, which IN never matches, so that element selects nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Restarts at the first path placeholder after the ids. With 2 ids, the first path binds at
    // index 3.
    _argIndex = 1 + _inputSize;
    for (String _item_1 : fileCloudPaths) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // The pooled query was acquired for exactly _argCount arguments, matching the placeholders
    // appended above.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final List<MapFile> _result = new ArrayList<MapFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MapFile _item_2;
        _item_2 = new MapFile();
        _item_2.fileId = _cursor.getInt(_cursorIndexOfFileId);
        _item_2.parentId = _cursor.getInt(_cursorIndexOfParentId);
        if (_cursor.isNull(_cursorIndexOfFileCloudId)) {
          _item_2.fileCloudId = null;
        } else {
          _item_2.fileCloudId = _cursor.getString(_cursorIndexOfFileCloudId);
        }
        if (_cursor.isNull(_cursorIndexOfFileCloudPath)) {
          _item_2.fileCloudPath = null;
        } else {
          _item_2.fileCloudPath = _cursor.getString(_cursorIndexOfFileCloudPath);
        }
        if (_cursor.isNull(_cursorIndexOfFileDisplayName)) {
          _item_2.fileDisplayName = null;
        } else {
          _item_2.fileDisplayName = _cursor.getString(_cursorIndexOfFileDisplayName);
        }
        _item_2.fileCloudSize = _cursor.getLong(_cursorIndexOfFileCloudSize);
        _item_2.fileType = _cursor.getInt(_cursorIndexOfFileType);
        _item_2.encrypt = _cursor.getInt(_cursorIndexOfEncrypt);
        if (_cursor.isNull(_cursorIndexOfETag)) {
          _item_2.eTag = null;
        } else {
          _item_2.eTag = _cursor.getString(_cursorIndexOfETag);
        }
        _item_2.userId = _cursor.getInt(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfFileLocalPath)) {
          _item_2.fileLocalPath = null;
        } else {
          _item_2.fileLocalPath = _cursor.getString(_cursorIndexOfFileLocalPath);
        }
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRecycleFlag);
        _item_2.recycleFlag = _tmp_3 != 0;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfRecentFlag);
        _item_2.recentFlag = _tmp_4 != 0;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfDelFlag);
        _item_2.delFlag = _tmp_5 != 0;
        _item_2.modifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item_2.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item_2.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item_2.workId = _cursor.getInt(_cursorIndexOfWorkId);
        _item_2.shareId = _cursor.getInt(_cursorIndexOfShareId);
        if (_cursor.isNull(_cursorIndexOfOpenedAt)) {
          _item_2.openedAt = null;
        } else {
          _item_2.openedAt = _cursor.getString(_cursorIndexOfOpenedAt);
        }
        if (_cursor.isNull(_cursorIndexOfDropboxRev)) {
          _item_2.dropbox_rev = null;
        } else {
          _item_2.dropbox_rev = _cursor.getString(_cursorIndexOfDropboxRev);
        }
        _item_2.cloudType = _cursor.getInt(_cursorIndexOfCloudType);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MapFile> listAllByParent(final int parentId, final int userId) {
    // Unlike observeByParent and listByParent, this query includes recycled and deleted rows.
    final String _sql = "SELECT * FROM MapFile WHERE parent_id= ? AND user_id =?";
    // parentId binds at 1 and userId at 2, following the order in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // The WHERE tests only parent and user, so rows with recycle_flag or del_flag set are
    // included.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Each matching row becomes one MapFile. Rows come in whatever order SQLite returns them, as
      // there is no ORDER BY.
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The parameters arrive as (userId, parentId), but the SQL needs parentId first, so parentId
   * binds at 1 and userId at 2.
   */
  @Override
  public Single<List<MapFile>> observeByParent(final int userId, final int parentId) {
    final String _sql = "SELECT * FROM MapFile WHERE parent_id= ? AND user_id =? AND recycle_flag=0 AND del_flag=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // The query does not run here. The bound statement goes to a MapFileListCallable, and RxRoom
    // runs it when the Single is subscribed.
    return RxRoom.createSingle(new MapFileListCallable(this,_statement));
  }

  @Override
  public Single<List<MapFile>> observeRecent(final int userId) {
    // opened_at is text, so DESC orders by string comparison. Rows with a NULL opened_at come
    // last.
    final String _sql = "SELECT * FROM MapFile WHERE user_id= ? AND recent_flag=1 AND recycle_flag=0 AND del_flag=0 ORDER BY opened_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return RxRoom.createSingle(new MapFileListCallable(this,_statement));
  }

  @Override
  public List<MapFile> listByParent(final int userId, final int parentId) {
    // Same filter as observeByParent, run synchronously on the calling thread.
    final String _sql = "SELECT * FROM MapFile WHERE parent_id= ? AND user_id =? AND recycle_flag=0 AND del_flag=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Unlike observeByParent, the query runs now on the calling thread, so this guard applies
    // here.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds and binds the query the same way as queryByIds; only the execution is deferred into a
   * Single.
   */
  @Override
  public Single<List<MapFile>> observeByIds(final List<String> fileCloudIds,
      final List<String> fileCloudPaths) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MapFile WHERE file_cloud_id IN (");
    final int _inputSize = fileCloudIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR file_cloud_path IN (");
    final int _inputSize_1 = fileCloudPaths.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is the two list sizes added. For example, 1 id and 0 paths give 1
    // argument and the clause IN (?) OR file_cloud_path IN ().
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : fileCloudIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    for (String _item_1 : fileCloudPaths) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The callable keeps the bound statement for when the Single runs.
    return RxRoom.createSingle(new MapFileListCallable(this,_statement));
  }

  @Override
  public void updateWorkId(final String cloudPath, final int workId) {
    __db.assertNotSuspendingTransaction();
    // Writes workId into work_id for every row with this cloud path. A null path updates nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkId.acquire();
    int _argIndex = 1;
    // The SET value binds first and the path second, matching the order of the ? marks in the SQL.
    _stmt.bindLong(_argIndex, workId);
    _argIndex = 2;
    if (cloudPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cloudPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateWorkId.release(_stmt);
    }
  }

  /**
   * Returns an empty list. Every MapFile field is bound and read directly as an integer or text
   * column, as the code above shows, so no type converter is needed.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
