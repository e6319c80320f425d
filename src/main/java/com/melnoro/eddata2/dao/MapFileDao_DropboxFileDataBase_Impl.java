/*
 * Reads and writes rows of the MapFile table, each holding a cloud path and id, a local path, a
 * user id, share and work ids, timestamps and recycle, recent and delete flags, through one Room
 * database. Writes come in three kinds: an insertion adapter that binds a whole MapFile, deletion
 * and update adapters that bind smaller request objects and match rows by file_id, and shared
 * single-statement updates keyed by path, user or id. Each write method opens its own transaction
 * around the statement, so a throw part way rolls back that call's changes. Reads acquire a
 * RoomSQLiteQuery, bind it, map every cursor row column by column into a new MapFile and then
 * close the cursor. The three Single-returning reads bind at call time, query only on
 * subscription, and keep their bound query until the callable is finalized.
 */
package com.melnoro.eddata2.dao;

import android.database.Cursor;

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
import java.util.concurrent.Callable;

/**
 * Implements each MapFileDao call against the single RoomDatabase handed to the constructor; every
 * adapter and shared statement below is created once there and reused by all later calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MapFileDao_DropboxFileDataBase_Impl implements MapFileDao {
  // Database that every adapter, shared statement and query in this class runs against;
  // transactions are begun and ended on it directly by the write methods.
  private final RoomDatabase __db;

  // Writes a whole MapFile with INSERT OR REPLACE, so an insert that clashes with an existing row
  // on a unique key deletes that row and stores the new one instead of failing.
  private final EntityInsertionAdapter<MapFile> __insertionAdapterOfMapFile;

  // Deletes by file_id alone; a DelFile supplies nothing but that key.
  private final EntityDeletionOrUpdateAdapter<DelFile> __deletionAdapterOfDelFileAsMapFile;

  // This and the other adapters named ...AsMapFile map a smaller request type onto MapFile
  // columns; each writes only the columns in its own SQL and picks the row by file_id, leaving
  // every other column as it was.
  private final EntityDeletionOrUpdateAdapter<RecentState> __updateAdapterOfRecentStateAsMapFile;

  private final EntityDeletionOrUpdateAdapter<RecentExtState> __updateAdapterOfRecentExtStateAsMapFile;

  private final EntityDeletionOrUpdateAdapter<RecycleFile> __updateAdapterOfRecycleFileAsMapFile;

  // Overwrites every column of the row whose file_id equals the MapFile's own fileId.
  private final EntityDeletionOrUpdateAdapter<MapFile> __updateAdapterOfMapFile;

  private final EntityDeletionOrUpdateAdapter<LogicDelFile> __updateAdapterOfLogicDelFileAsMapFile;

  private final EntityDeletionOrUpdateAdapter<MoveFile> __updateAdapterOfMoveFileAsMapFile;

  // Shared statements compile their SQL once and hand out one statement at a time through acquire
  // and release; each caller binds, executes, then releases in a finally block so the next caller
  // can take it.
  private final SharedSQLiteStatement __preparedStmtOfClearRecentFlag;

  // Only sets recycle_flag to 1; no row is removed. recycleByPath is its caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFile2RecycleBin;

  // Targets the LocalFileRecord table, not MapFile.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileStatus;

  // Backs updatePath: one statement that rewrites the file_cloud_path prefix of every matching
  // row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFolderFileCloudPath;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileInfoByCloudPath;

  // Matches rows by file_local_path, not by id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileByFileId;

  // Same match as the statement above, but also writes etag.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileInfoByLocalPath;

  // Adds a user_id condition to the etag write, so rows of other users with the same local path
  // stay as they are.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagByLocalPathWithUserId;

  // Backs replaceShareId; it moves rows from one share_id to another rather than removing
  // anything.
  private final SharedSQLiteStatement __preparedStmtOfDeleteShareId;

  // Backs updateShareId, matching one exact cloud path.
  private final SharedSQLiteStatement __preparedStmtOfUpdateShareId;

  // Backs updateWorkId, matching one exact cloud path.
  private final SharedSQLiteStatement __preparedStmtOfUpdateWorkId;

  // Backs clearWorkId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkId;

  // Builds every adapter and shared statement up front; none of them touches the database until a
  // DAO method runs, and each anonymous class keeps a reference to __db.
  public MapFileDao_DropboxFileDataBase_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the SQL from createQuery with bind, which must fill exactly the 22
    // placeholders in column order; Room compiles the SQL once and reuses that statement for each
    // insert.
    this.__insertionAdapterOfMapFile = new EntityInsertionAdapter<MapFile>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind indexes below: index n fills the nth listed column.
        // nullif(?, 0) sends a fileId of 0 as NULL, so a new object left with fileId 0 is never
        // stored with 0 as its key.
        return "INSERT OR REPLACE INTO `MapFile` (`file_id`,`parent_id`,`file_cloud_id`,`file_cloud_path`,`file_display_name`,`file_cloud_size`,`file_type`,`encrypt`,`etag`,`user_id`,`file_local_path`,`recycle_flag`,`recent_flag`,`del_flag`,`modify_time`,`create_time`,`update_time`,`work_id`,`share_id`,`opened_at`,`dropbox_rev`,`cloud_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement st, MapFile value) {
        // Bound as it stands; the SQL above is what maps 0 to NULL.
        st.bindLong(1, value.fileId);
        st.bindLong(2, value.parentId);
        // String fields take an explicit null branch because bindString does not accept null; a
        // null field stores SQL NULL.
        if (value.fileCloudId == null) {
          st.bindNull(3);
        } else {
          st.bindString(3, value.fileCloudId);
        }
        if (value.fileCloudPath == null) {
          st.bindNull(4);
        } else {
          st.bindString(4, value.fileCloudPath);
        }
        if (value.fileDisplayName == null) {
          st.bindNull(5);
        } else {
          st.bindString(5, value.fileDisplayName);
        }
        // Numeric fields go through bindLong with no null branch, so this adapter never writes
        // NULL to these columns.
        st.bindLong(6, value.fileCloudSize);
        st.bindLong(7, value.fileType);
        st.bindLong(8, value.encrypt);
        if (value.eTag == null) {
          st.bindNull(9);
        } else {
          st.bindString(9, value.eTag);
        }
        st.bindLong(10, value.userId);
        if (value.fileLocalPath == null) {
          st.bindNull(11);
        } else {
          st.bindString(11, value.fileLocalPath);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; the readers below turn any nonzero value back into true.
        _tmp = value.recycleFlag ? 1 : 0;
        st.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.recentFlag ? 1 : 0;
        st.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delFlag ? 1 : 0;
        st.bindLong(14, _tmp_2);
        st.bindLong(15, value.modifyTime);
        st.bindLong(16, value.createTime);
        st.bindLong(17, value.updateTime);
        st.bindLong(18, value.workId);
        st.bindLong(19, value.shareId);
        // A null openedAt stores NULL, which in SQLite sorts below every text value, so such rows
        // come last in observeRecent's descending order.
        if (value.openedAt == null) {
          st.bindNull(20);
        } else {
          st.bindString(20, value.openedAt);
        }
        if (value.dropbox_rev == null) {
          st.bindNull(21);
        } else {
          st.bindString(21, value.dropbox_rev);
        }
        // Last placeholder; a column added to the SQL above needs a matching bind here at the next
        // index.
        st.bindLong(22, value.cloudType);
      }
    };
    this.__deletionAdapterOfDelFileAsMapFile = new EntityDeletionOrUpdateAdapter<DelFile>(__db) {
      @Override
      public String createQuery() {
        // A fileId that matches no row deletes nothing and raises no error; the count the adapter
        // gets back is not used by deleteFile.
        return "DELETE FROM `MapFile` WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement st, DelFile value) {
        // The only placeholder is the WHERE key.
        st.bindLong(1, value.fileId);
      }
    };
    this.__updateAdapterOfRecentStateAsMapFile = new EntityDeletionOrUpdateAdapter<RecentState>(__db) {
      @Override
      public String createQuery() {
        // SET file_id = ? is bound to the same value as the WHERE key (indexes 1 and 3), so the
        // key never changes and only recent_flag really moves. OR ABORT makes a constraint failure
        // throw and undo this statement.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recent_flag` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement st, RecentState value) {
        // Same value as index 3; a different value here would renumber the row.
        st.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.recentFlag ? 1 : 0;
        // true stores 1, false stores 0.
        st.bindLong(2, _tmp);
        st.bindLong(3, value.fileId);
      }
    };
    this.__updateAdapterOfRecentExtStateAsMapFile = new EntityDeletionOrUpdateAdapter<RecentExtState>(__db) {
      @Override
      public String createQuery() {
        // Writes the three flags and opened_at together, so a caller that means to change only one
        // must still pass the current values of the others; a null openedAt clears the column.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recent_flag` = ?,`recycle_flag` = ?,`del_flag` = ?,`opened_at` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement st, RecentExtState value) {
        // Key written back unchanged, as in the RecentState adapter.
        st.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.recentFlag ? 1 : 0;
        st.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.recycleFlag ? 1 : 0;
        st.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delFlag ? 1 : 0;
        st.bindLong(4, _tmp_2);
        if (value.openedAt == null) {
          st.bindNull(5);
        } else {
          st.bindString(5, value.openedAt);
        }
        // Index 6 fills the WHERE placeholder and must stay last.
        st.bindLong(6, value.fileId);
      }
    };
    this.__updateAdapterOfRecycleFileAsMapFile = new EntityDeletionOrUpdateAdapter<RecycleFile>(__db) {
      @Override
      public String createQuery() {
        // Sets recycle_flag on the single row whose file_id matches; recycleByPath does the same
        // by path instead, and only to 1.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recycle_flag` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement st, RecycleFile value) {
        // Key bound twice, at 1 and 3, with the same value.
        st.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.recycleFlag ? 1 : 0;
        st.bindLong(2, _tmp);
        st.bindLong(3, value.fileId);
      }
    };
    this.__updateAdapterOfMapFile = new EntityDeletionOrUpdateAdapter<MapFile>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten, including create_time and the flags, so the MapFile passed
        // in should be a full current copy, for instance one read by findById, with only the
        // wanted fields changed; null strings clear their columns.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`parent_id` = ?,`file_cloud_id` = ?,`file_cloud_path` = ?,`file_display_name` = ?,`file_cloud_size` = ?,`file_type` = ?,`encrypt` = ?,`etag` = ?,`user_id` = ?,`file_local_path` = ?,`recycle_flag` = ?,`recent_flag` = ?,`del_flag` = ?,`modify_time` = ?,`create_time` = ?,`update_time` = ?,`work_id` = ?,`share_id` = ?,`opened_at` = ?,`dropbox_rev` = ?,`cloud_type` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement st, MapFile value) {
        // Indexes 1 to 22 follow the SET list in order; index 23 below is the WHERE key.
        st.bindLong(1, value.fileId);
        st.bindLong(2, value.parentId);
        if (value.fileCloudId == null) {
          st.bindNull(3);
        } else {
          st.bindString(3, value.fileCloudId);
        }
        if (value.fileCloudPath == null) {
          st.bindNull(4);
        } else {
          st.bindString(4, value.fileCloudPath);
        }
        if (value.fileDisplayName == null) {
          st.bindNull(5);
        } else {
          st.bindString(5, value.fileDisplayName);
        }
        st.bindLong(6, value.fileCloudSize);
        st.bindLong(7, value.fileType);
        st.bindLong(8, value.encrypt);
        if (value.eTag == null) {
          st.bindNull(9);
        } else {
          st.bindString(9, value.eTag);
        }
        st.bindLong(10, value.userId);
        if (value.fileLocalPath == null) {
          st.bindNull(11);
        } else {
          st.bindString(11, value.fileLocalPath);
        }
        final int _tmp;
        _tmp = value.recycleFlag ? 1 : 0;
        st.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.recentFlag ? 1 : 0;
        st.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.delFlag ? 1 : 0;
        st.bindLong(14, _tmp_2);
        st.bindLong(15, value.modifyTime);
        st.bindLong(16, value.createTime);
        st.bindLong(17, value.updateTime);
        st.bindLong(18, value.workId);
        st.bindLong(19, value.shareId);
        if (value.openedAt == null) {
          st.bindNull(20);
        } else {
          st.bindString(20, value.openedAt);
        }
        if (value.dropbox_rev == null) {
          st.bindNull(21);
        } else {
          st.bindString(21, value.dropbox_rev);
        }
        st.bindLong(22, value.cloudType);
        // The row is found by the object's own fileId, so an object whose fileId matches no row
        // updates nothing and raises no error.
        st.bindLong(23, value.fileId);
      }
    };
    this.__updateAdapterOfLogicDelFileAsMapFile = new EntityDeletionOrUpdateAdapter<LogicDelFile>(__db) {
      @Override
      public String createQuery() {
        // Besides del_flag, also writes file_cloud_path and file_display_name, so a request
        // carrying null for either clears that column.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`del_flag` = ?,`file_cloud_path` = ?,`file_display_name` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement st, LogicDelFile value) {
        // Key rewritten to itself; index 5 repeats it for the WHERE clause.
        st.bindLong(1, value.fileId);
        final int _tmp;
        _tmp = value.delFlag ? 1 : 0;
        st.bindLong(2, _tmp);
        if (value.fileCloudPath == null) {
          st.bindNull(3);
        } else {
          st.bindString(3, value.fileCloudPath);
        }
        if (value.fileDisplayName == null) {
          st.bindNull(4);
        } else {
          st.bindString(4, value.fileDisplayName);
        }
        st.bindLong(5, value.fileId);
      }
    };
    this.__updateAdapterOfMoveFileAsMapFile = new EntityDeletionOrUpdateAdapter<MoveFile>(__db) {
      @Override
      public String createQuery() {
        // Changes parent_id and file_cloud_path of this one row only; rows whose paths lie under a
        // moved folder keep their old paths unless updatePath is also called.
        return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`parent_id` = ?,`file_cloud_path` = ? WHERE `file_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement st, MoveFile value) {
        st.bindLong(1, value.fileId);
        // parent_id is a plain number; nothing here checks that a row with that id exists.
        st.bindLong(2, value.parentId);
        if (value.fileCloudPath == null) {
          st.bindNull(3);
        } else {
          st.bindString(3, value.fileCloudPath);
        }
        st.bindLong(4, value.fileId);
      }
    };
    this.__preparedStmtOfClearRecentFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names ignore case, so MAPFILE names the same table as MapFile. Clears
        // recent_flag on every row of one user, whatever their other flags.
        final String _query = "UPDATE MAPFILE SET recent_flag = 0 WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFile2RecycleBin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Exact equality on file_cloud_path: only that row is flagged, not rows whose paths lie
        // under it.
        final String _query = "UPDATE MapFile SET recycle_flag = 1 where file_cloud_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A LocalFileRecord row matches when either its id or its local path equals the bound
        // value; modify_flag is bound first.
        final String _query = "update LocalFileRecord set modify_flag = ?  WHERE file_id = ? or file_local_path = ?";
        return _query;
      }
    };
    // The SQL below uses numbered parameters ?1, ?2 and ?3, so the bind index, not the order in
    // which they appear, decides where each argument lands; ?2 appears before ?1.
    this.__preparedStmtOfUpdateMapFolderFileCloudPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes three arguments in this order: the old path, the new path, and the old path again
        // as the prefix to match. Only rows that start with the old path, in the same case, are
        // changed, and only that leading part is replaced. Example: with old "/a" and new "/b",
        // "/a/x" becomes "/b/x" and "/a/x/a.txt" becomes "/b/x/a.txt".
        final String _query = "UPDATE MapFile SET file_cloud_path = ?2 || SUBSTR(file_cloud_path, LENGTH(?1) + 1) WHERE SUBSTR(file_cloud_path, 1, LENGTH(?3)) = ?3";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapFileInfoByCloudPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE MapFile SET file_cloud_path = ? WHERE file_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapFileByFileId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every row with that local path, for any user, gets the new size and modify time.
        final String _query = "update MapFile set file_cloud_size = ?, modify_time = ? where file_local_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMapFileInfoByLocalPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Etag, size and modify time change together for every row with that local path.
        final String _query = "update MapFile set etag = ? , file_cloud_size = ?, modify_time = ? where file_local_path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETagByLocalPathWithUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Etag alone, limited to one user's rows for that local path.
        final String _query = "update MapFile set etag = ? where file_local_path = ? and user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteShareId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new value and the second the one to replace.
        final String _query = "update MapFile set share_id =? where share_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateShareId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Exact path match; rows under a folder path keep their share_id.
        final String _query = "update MapFile set share_id =? where file_cloud_path =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWorkId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Exact path match, like the share statement above.
        final String _query = "update MapFile set work_id =? where file_cloud_path =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWorkId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears work_id to 0 on the rows with this work id.
        final String _query = "update MapFile set work_id =0 where work_id =?";
        return _query;
      }
    };
  }

  // Returns the row id SQLite assigned to the inserted row; with fileId 0 that is the new key,
  // which this method does not write back into map, so a caller that needs it must take it from
  // the return value.
  @Override
  public long insertFile(final MapFile map) {
    // Room's guard against this blocking call being made while a suspending transaction is open on
    // the database; every blocking method here starts with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds map, executes and releases it before
      // returning.
      long _result = __insertionAdapterOfMapFile.insertAndReturnId(map);
      // Marking success before endTransaction is what commits; if the insert throws, this is
      // skipped and endTransaction rolls the write back. Inside an outer transaction the commit
      // waits for that one.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the list in order within one transaction, so either all rows land or, if any insert
  // throws, none do. Under OR REPLACE, a later element that clashes on a unique key with an
  // earlier one replaces it.
  @Override
  public void insertFiles(final List<MapFile> mapFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapFile.insert(mapFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is bound before the transaction opens and released only after it ends, in the
  // finally block, so it returns to the pool even when the update throws.
  @Override
  public void clearWorkId(final int workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, workId);
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so a workId held by no row is not reported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkId.release(_stmt);
    }
  }

  // Removes the row for good, unlike logicDeleteFiles, updateRecycleFlag and recycleByPath, which
  // only set flags and keep it in the table.
  @Override
  public void deleteFile(final DelFile file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDelFileAsMapFile.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every RecentState in one transaction; one failing update aborts the call and undoes
  // the updates already made by it. States whose fileId matches no row are skipped without error.
  @Override
  public void updateRecentStates(List<RecentState> recentStateList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per element in list order and sums the changed rows;
      // the total is not used.
      __updateAdapterOfRecentStateAsMapFile.handleMultiple(recentStateList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing batch as updateRecentStates, but each element also writes the recycle and
  // delete flags and opened_at.
  @Override
  public void updateRecentExtStates(List<RecentExtState> recentExtStateList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentExtStateAsMapFile.handleMultiple(recentExtStateList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // One full-row overwrite by fileId; see the adapter above for which columns change.
  @Override
  public void updateFile(MapFile mapFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMapFile.handle(mapFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes only recycle_flag, plus the unchanged key, on the row with the request's fileId.
  @Override
  public void updateRecycleFlag(RecycleFile mapFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecycleFileAsMapFile.handle(mapFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Full-row overwrite for each element in one transaction; if any element's update throws, all
  // earlier ones in the list are rolled back too.
  @Override
  public void updateFiles(List<MapFile> mapFileList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMapFile.handleMultiple(mapFileList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Marks rows deleted by flag, keeping them in the table: listAllByParent and findById still
  // return them, while listByParent, observeByParent and observeRecent leave them out.
  @Override
  public void logicDeleteFiles(List<LogicDelFile> fileList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLogicDelFileAsMapFile.handleMultiple(fileList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Once this commits, observeRecent returns an empty list for that user until some update sets
  // recent_flag again.
  @Override
  public void clearRecentFlags(final int userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecentFlag.acquire();
    int _argIndex = 1;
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

  // Writes workId into work_id of the rows whose file_cloud_path equals cloudPath. A null
  // cloudPath matches no row.
  @Override
  public void updateWorkId(final String cloudPath, final int workId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWorkId.acquire();
    int _argIndex = 1;
    // Bind order follows the SQL, not the method's parameters: workId fills ?1 and cloudPath ?2.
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

  // Flags by path rather than by id; a null cloudPath compares as NULL and flags nothing. The flag
  // only goes to 1 here; updateRecycleFlag can set it either way.
  @Override
  public void recycleByPath(final String cloudPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFile2RecycleBin.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteFile2RecycleBin.release(_stmt);
    }
  }

  // newShareId is the new share_id and oldShareId the one being replaced. Example: oldShareId = 5
  // and newShareId = 0 set share_id to 0 on every row that had 5, and rows with any other share_id
  // are untouched.
  @Override
  public void replaceShareId(final int oldShareId, final int newShareId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShareId.acquire();
    int _argIndex = 1;
    // newShareId fills the SET placeholder and oldShareId the WHERE one; swapping these two binds
    // would move the wrong rows.
    _stmt.bindLong(_argIndex, newShareId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldShareId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteShareId.release(_stmt);
    }
  }

  // Sets share_id on the rows whose file_cloud_path equals path exactly; a null path matches
  // nothing. shareId is bound first because it comes first in the SQL.
  @Override
  public void updateShareId(final String path, final int shareId) {
    __db.assertNotSuspendingTransaction();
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

  // Rewrites the cloud path of every row whose path starts with oPath, all in one transaction. A
  // null oPath makes the prefix NULL, so no row matches and nothing changes. A null nPath with a
  // non-null oPath makes the new path NULL, so every matched path is set to NULL.
  @Override
  public void updatePath(final String oPath, final String nPath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMapFolderFileCloudPath.acquire();
    // the old path is bound twice: once for the length to replace, once as the prefix to match
    int _argIndex = 1;
    if (oPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oPath);
    }
    _argIndex = 2;
    if (nPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nPath);
    }
    _argIndex = 3;
    if (oPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oPath);
    }
    // Matching compares characters, not path segments: with oPath "/a" and nPath "/b", a sibling
    // "/ab" also starts with "/a" and becomes "/bb". The row whose path equals oPath itself
    // matches as well and becomes "/b".
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMapFolderFileCloudPath.release(_stmt);
    }
  }

  // Builds one IN list per argument: with two ids and three paths the SQL ends in file_cloud_id IN
  // (?,?) OR file_cloud_path IN (?,?,?), ids bind at 1 and 2, paths at 3 to 5. A row matching both
  // lists is returned once. A null list throws at size(); an empty one gives IN (), which SQLite
  // treats as matching nothing.
  @Override
  public List<MapFile> queryByIds(final List<String> fileIds, final List<String> filePath) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MapFile WHERE file_cloud_id IN (");
    final int _inputSize = fileIds.size();
    // Appends one ? per element, comma separated; zero elements append nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR file_cloud_path IN (");
    // The path list's size sets the second group of placeholders; like fileIds it must not be
    // null.
    final int _inputSize_1 = filePath.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Total placeholders across both lists; very long lists can pass SQLite's limit on bound
    // parameters and make the query fail.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    // Takes a query object from Room's pool sized for _argCount arguments; it goes back to the
    // pool in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : fileIds) {
      // A null element binds NULL, and NULL never equals anything inside IN, so it matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Paths start right after the last id; with three ids the first path binds at 4.
    _argIndex = _inputSize + 1;
    for (String _item_1 : filePath) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the read outside any transaction; false asks Room not to copy the cursor, and null
    // means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the order of SELECT * columns does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfFileCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cloud_id");
      final int _cursorIndexOfFileCloudPath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cloud_path");
      final int _cursorIndexOfFileDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_display_name");
      final int _cursorIndexOfFileCloudSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_cloud_size");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "file_type");
      final int _cursorIndexOfEncrypt = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
      // Presized from the row count; an empty cursor gives an empty list, never null.
      final List<MapFile> _result = new ArrayList<MapFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MapFile _item_2;
        _item_2 = new MapFile();
        // Integer columns are read with no null check, so a NULL stored there reads back as 0.
        _item_2.fileId = _cursor.getInt(_cursorIndexOfFileId);
        _item_2.parentId = _cursor.getInt(_cursorIndexOfParentId);
        // String columns check isNull first so that NULL becomes Java null.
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
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _item_2.eTag = null;
        } else {
          _item_2.eTag = _cursor.getString(_cursorIndexOfEtag);
        }
        _item_2.userId = _cursor.getInt(_cursorIndexOfUserId);
        if (_cursor.isNull(_cursorIndexOfFileLocalPath)) {
          _item_2.fileLocalPath = null;
        } else {
          _item_2.fileLocalPath = _cursor.getString(_cursorIndexOfFileLocalPath);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRecycleFlag);
        // Any nonzero value counts as true, matching the 1 and 0 the adapters write.
        _item_2.recycleFlag = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRecentFlag);
        _item_2.recentFlag = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDelFlag);
        _item_2.delFlag = _tmp_2 != 0;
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
      // The cursor is closed and the pooled query released even when mapping throws, and in that
      // order.
      _cursor.close();
      _statement.release();
    }
  }

  // Prefix match on file_cloud_path, with LIKE's rules: ASCII case is ignored
  // and % or _ in folderPath act as wildcards. Rows are returned whatever their recent, recycle or
  // delete flags. A null folderPath matches nothing and returns an empty list.
  @Override
  public List<MapFile> listByPathPrefix(final String folderPath) {
    // The % is appended in SQL, so callers pass the bare prefix: "/Docs" matches "/Docs",
    // "/Docs/a.txt" and also "/Docsx", since nothing adds a separator.
    final String _sql = "SELECT * FROM MapFile WHERE file_cloud_path LIKE ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (folderPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderPath);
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
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
      while (_cursor.moveToNext()) {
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
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _item.eTag = null;
        } else {
          _item.eTag = _cursor.getString(_cursorIndexOfEtag);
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

  // Returns every child of parentId for this user, including recycled and deleted rows, which
  // listByParent leaves out.
  @Override
  public List<MapFile> listAllByParent(final int parentId, final int userId) {
    // The signature is (parentId, userId), the reverse of listByParent's; both methods bind
    // parentId first because parent_id comes first in the SQL.
    final String _sql = "SELECT * FROM MapFile WHERE parent_id= ? AND user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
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
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
      while (_cursor.moveToNext()) {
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
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _item.eTag = null;
        } else {
          _item.eTag = _cursor.getString(_cursorIndexOfEtag);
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

  // Children of one folder for one user that are neither recycled nor deleted. The signature takes
  // userId first, but the SQL needs parent_id first, so parentId binds to 1 and userId to 2. There
  // is no ORDER BY, so row order is whatever SQLite returns.
  @Override
  public List<MapFile> listByParent(int userId, int parentId) {
    final String _sql = "SELECT * FROM MapFile WHERE parent_id= ? AND user_id =? AND recycle_flag=0 AND del_flag=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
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
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
      while (_cursor.moveToNext()) {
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
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _item.eTag = null;
        } else {
          _item.eTag = _cursor.getString(_cursorIndexOfEtag);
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

  // Returns the first row whose file_cloud_path equals path exactly, or null when none does or
  // path is null. No flags are checked, so recycled or deleted rows can come back. If several rows
  // share a path, which one is first is not fixed, as there is no ORDER BY.
  @Override
  public MapFile findByPath(final String path) {
    final String _sql = "SELECT * FROM MapFile WHERE file_cloud_path= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
      // Only the first row is read; any others are ignored.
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
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _result.eTag = null;
        } else {
          _result.eTag = _cursor.getString(_cursorIndexOfEtag);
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
        // No matching row gives null rather than an exception, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one row by file_id whatever its flags; returns null when no row has that id.
  @Override
  public MapFile findById(final int fileId) {
    final String _sql = "SELECT * FROM MapFile WHERE file_id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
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
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
        if (_cursor.isNull(_cursorIndexOfEtag)) {
          _result.eTag = null;
        } else {
          _result.eTag = _cursor.getString(_cursorIndexOfEtag);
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

  // Same SQL and binding as queryByIds, done right away: the lists are read and bound now, so
  // changing them after this returns has no effect. The query itself runs only when the Single is
  // subscribed, on the subscribing thread, and runs again for each subscription.
  @Override
  public Single<List<MapFile>> observeByIds(final List<String> fileIds, final List<String> filePath) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM MapFile WHERE file_cloud_id IN (");
    final int _inputSize = fileIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR file_cloud_path IN (");
    final int _inputSize_1 = filePath.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : fileIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = _inputSize + 1;
    for (String _item_1 : filePath) {
      if (_item_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item_1);
      }
      _argIndex++;
    }
    // The callable always returns a list, possibly empty, so the Single emits one list per
    // subscription.
    return RxRoom.createSingle(new Callable<List<MapFile>>() {
      @Override
      public List<MapFile> call() {
        // Each subscription opens and closes its own cursor over the same bound query.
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
          final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
          while (_cursor.moveToNext()) {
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
            if (_cursor.isNull(_cursorIndexOfEtag)) {
              _item.eTag = null;
            } else {
              _item.eTag = _cursor.getString(_cursorIndexOfEtag);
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
          // Only the cursor is closed here; the query stays bound so later subscriptions can run
          // it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room's pool only when this callable is garbage collected,
        // not when a subscription ends.
        _statement.release();
      }
    });
  }

  // Recent rows of one user, leaving out recycled and deleted ones, ordered by opened_at
  // descending. opened_at is stored as text, so the order is by text: it comes out newest first
  // only if the stored strings sort that way, and rows with NULL opened_at come last.
  @Override
  public Single<List<MapFile>> observeRecent(int userId) {
    final String _sql = "SELECT * FROM MapFile WHERE user_id= ? AND recent_flag=1 AND recycle_flag=0 AND del_flag=0 ORDER BY opened_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound once here; every subscription reruns the query with this userId.
    _statement.bindLong(1, userId);
    return RxRoom.createSingle(new Callable<List<MapFile>>() {
      @Override
      public List<MapFile> call() {
        // Reads without the transaction guard used by the blocking methods; the work runs wherever
        // the subscriber runs it.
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
          final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
          while (_cursor.moveToNext()) {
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
            if (_cursor.isNull(_cursorIndexOfEtag)) {
              _item.eTag = null;
            } else {
              _item.eTag = _cursor.getString(_cursorIndexOfEtag);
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
          // Rows come back in the ORDER BY order; the list keeps it.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same filter and the same swapped bind order as listByParent. The query is deferred until
  // subscription and runs again on each subscription.
  @Override
  public Single<List<MapFile>> observeByParent(int userId, int parentId) {
    final String _sql = "SELECT * FROM MapFile WHERE parent_id= ? AND user_id =? AND recycle_flag=0 AND del_flag=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Cursor mapping inside is the same as in listByParent; only the timing differs.
    return RxRoom.createSingle(new Callable<List<MapFile>>() {
      @Override
      public List<MapFile> call() {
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
          final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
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
          while (_cursor.moveToNext()) {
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
            if (_cursor.isNull(_cursorIndexOfEtag)) {
              _item.eTag = null;
            } else {
              _item.eTag = _cursor.getString(_cursorIndexOfEtag);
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
        }
      }

      @Override
      protected void finalize() {
        // Releases the query under the same rule as the other Single reads.
        _statement.release();
      }
    });
  }

  // Empty because no TypeConverters are needed: booleans are turned into 1 and 0 and back inline
  // in the adapters and readers, and every other field maps to an integer or text column directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
