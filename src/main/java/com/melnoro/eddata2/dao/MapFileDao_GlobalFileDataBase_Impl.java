/*
 * Stores and reads file mapping records in the MapFile table through Room, converting between
 * MapFile objects and table rows. The constructor builds one reusable statement holder per write.
 * Adapters bind an object's fields by position for insert, delete and partial updates, and fixed
 * UPDATE statements are bound by hand in their methods. Each write method opens a transaction on
 * the shared database, runs its statement and marks success only after the statement returns, so a
 * thrown error undoes everything that call wrote. Every read maps each cursor row into a new
 * MapFile with the same column-by-column loop. The plain reads run at once on the calling thread;
 * the observe methods put that loop in a Callable that RxRoom runs only when the returned Single
 * is subscribed.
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
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance owns a fixed set of statement holders, all bound to the same database. Each adapter
 * and shared statement keeps a cached compiled statement and hands it to one caller at a time,
 * compiling a fresh one for any concurrent caller. As a result, writes from several threads never
 * share bound arguments.
 */
public final class MapFileDao_GlobalFileDataBase_Impl implements MapFileDao {
    /**
     * Every write, transaction and query in this class runs on this database; MapFileListCallable
     * reaches it through getDatabase.
     */
    private final RoomDatabase __db;

    /**
     * Hard delete keyed on file_id alone, so a DelFile needs only its id set.
     */
    private final EntityDeletionOrUpdateAdapter<DelFile> __deletionAdapterOfDelFileAsMapFile;

    /**
     * Writes all 22 columns of a MapFile with INSERT OR REPLACE; insertFile and insertFiles both
     * go through it.
     */
    private final EntityInsertionAdapter<MapFile> __insertionAdapterOfMapFile;

    /**
     * Each shared statement below carries fixed SQL with ? slots. Its method acquires it, binds
     * every slot in order, runs it in a transaction and releases it, so no bound value from one
     * call is left in place for the next.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearRecentFlag;

    private final SharedSQLiteStatement __preparedStmtOfDeleteFile2RecycleBin;

    private final SharedSQLiteStatement __preparedStmtOfDeleteShareId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteWorkId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateETagByLocalPathWithUserId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateFileStatus;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileByFileId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileInfoByCloudPath;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMapFileInfoByLocalPath;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMapFolderFileCloudPath;

    private final SharedSQLiteStatement __preparedStmtOfUpdateShareId;

    private final SharedSQLiteStatement __preparedStmtOfUpdateWorkId;

    /**
     * The update adapters below each write only the columns their request type carries, keyed by
     * file_id. Every column missing from their SET list keeps its stored value, which is how they
     * differ from the full-row MapFile update.
     */
    private final EntityDeletionOrUpdateAdapter<LogicDelFile> __updateAdapterOfLogicDelFileAsMapFile;

    private final EntityDeletionOrUpdateAdapter<MapFile> __updateAdapterOfMapFile;

    private final EntityDeletionOrUpdateAdapter<MoveFile> __updateAdapterOfMoveFileAsMapFile;

    private final EntityDeletionOrUpdateAdapter<RecentExtState> __updateAdapterOfRecentExtStateAsMapFile;

    private final EntityDeletionOrUpdateAdapter<RecentState> __updateAdapterOfRecentStateAsMapFile;

    private final EntityDeletionOrUpdateAdapter<RecycleFile> __updateAdapterOfRecycleFileAsMapFile;

    /**
     * Builds every adapter and shared statement once. No SQL runs here, because each holder
     * compiles its statement the first time a method acquires it, and no holder depends on
     * another, so their order of construction does not matter.
     */
    public MapFileDao_GlobalFileDataBase_Impl(final RoomDatabase __db) {
        this.__db = __db;
        // Positions 1 to 22 follow the column list in createQuery one for one, so adding, removing
        // or reordering a column means changing both. A shifted list would write values into the
        // wrong columns with no error as long as SQLite accepts the types. The full update adapter
        // further down repeats the same 22 bindings and adds the key at 23.
        this.__insertionAdapterOfMapFile = new EntityInsertionAdapter<MapFile>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final MapFile mapFile) {
                // Bound as a plain long, but the SQL wraps this slot in nullif(?, 0). An id of 0
                // is written as NULL, which lets SQLite choose the key when file_id is the table's
                // integer primary key. Any other id is stored as given and can replace an existing
                // row.
                supportSQLiteStatement.bindLong(1, mapFile.fileId);
                supportSQLiteStatement.bindLong(2, mapFile.parentId);
                // Each nullable string goes through bindNull when null, because bindString on
                // Android's statements rejects a null value with IllegalArgumentException.
                if (mapFile.fileCloudId == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, mapFile.fileCloudId);
                }
                if (mapFile.fileCloudPath == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, mapFile.fileCloudPath);
                }
                if (mapFile.fileDisplayName == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, mapFile.fileDisplayName);
                }
                supportSQLiteStatement.bindLong(6, mapFile.fileCloudSize);
                supportSQLiteStatement.bindLong(7, mapFile.fileType);
                supportSQLiteStatement.bindLong(8, mapFile.encrypt);
                if (mapFile.eTag == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, mapFile.eTag);
                }
                supportSQLiteStatement.bindLong(10, mapFile.userId);
                if (mapFile.fileLocalPath == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, mapFile.fileLocalPath);
                }
                // Booleans are stored as 1 or 0; the read loops below turn any nonzero value back
                // into true.
                supportSQLiteStatement.bindLong(12, (long) (mapFile.recycleFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(13, (long) (mapFile.recentFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(14, (long) (mapFile.delFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(15, mapFile.modifyTime);
                supportSQLiteStatement.bindLong(16, mapFile.createTime);
                supportSQLiteStatement.bindLong(17, mapFile.updateTime);
                supportSQLiteStatement.bindLong(18, mapFile.workId);
                supportSQLiteStatement.bindLong(19, mapFile.shareId);
                // opened_at is kept as text, not a number, and observeRecent sorts on it as text.
                if (mapFile.openedAt == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, mapFile.openedAt);
                }
                if (mapFile.dropbox_rev == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, mapFile.dropbox_rev);
                }
                supportSQLiteStatement.bindLong(22, mapFile.cloudType);
            }

            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that clashes with an existing row on the primary key
                // or a unique column makes SQLite delete the old row before inserting. The result
                // holds only the new object's values, never a merge. Example: inserting a MapFile
                // with fileId 5 and recentFlag false over a stored row 5 that had recent_flag 1
                // leaves recent_flag 0.
                return "INSERT OR REPLACE INTO `MapFile` (`file_id`,`parent_id`,`file_cloud_id`,`file_cloud_path`,`file_display_name`,`file_cloud_size`,`file_type`,`encrypt`,`etag`,`user_id`,`file_local_path`,`recycle_flag`,`recent_flag`,`del_flag`,`modify_time`,`create_time`,`update_time`,`work_id`,`share_id`,`opened_at`,`dropbox_rev`,`cloud_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Removes the row outright; the logic delete adapter further down keeps the row and only
        // sets del_flag.
        this.__deletionAdapterOfDelFileAsMapFile = new EntityDeletionOrUpdateAdapter<DelFile>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final DelFile delFile) {
                supportSQLiteStatement.bindLong(1, delFile.fileId);
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `MapFile` WHERE `file_id` = ?";
            }
        };
        // Sets recent_flag alone. The id fills both the SET slot for file_id and the WHERE slot,
        // so the key is written back to itself and never moves.
        this.__updateAdapterOfRecentStateAsMapFile = new EntityDeletionOrUpdateAdapter<RecentState>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final RecentState recentState) {
                supportSQLiteStatement.bindLong(1, recentState.fileId);
                supportSQLiteStatement.bindLong(2, (long) (recentState.recentFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(3, recentState.fileId);
            }

            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a failed constraint undoes this statement and throws. The
                // calling method then ends its transaction without marking success, so rows
                // updated earlier in the same batch are rolled back too. A WHERE that matches no
                // row is not a failure and changes nothing.
                return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recent_flag` = ? WHERE `file_id` = ?";
            }
        };
        // Writes recent_flag, recycle_flag, del_flag and opened_at together from one object,
        // storing whatever the object holds for all four. So it can clear the recycle or delete
        // flag as easily as set it.
        this.__updateAdapterOfRecentExtStateAsMapFile = new EntityDeletionOrUpdateAdapter<RecentExtState>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final RecentExtState recentExtState) {
                supportSQLiteStatement.bindLong(1, recentExtState.fileId);
                supportSQLiteStatement.bindLong(2, (long) (recentExtState.recentFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(3, (long) (recentExtState.recycleFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(4, (long) (recentExtState.delFlag ? 1 : 0));
                // A null openedAt stores NULL, and observeRecent then places that row after every
                // row that has a value.
                if (recentExtState.openedAt == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, recentExtState.openedAt);
                }
                // Slot 6 is the WHERE key; slots 1 to 5 follow the SET list in order.
                supportSQLiteStatement.bindLong(6, recentExtState.fileId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recent_flag` = ?,`recycle_flag` = ?,`del_flag` = ?,`opened_at` = ? WHERE `file_id` = ?";
            }
        };
        // Sets recycle_flag for one row chosen by id, to whatever the object holds; recycleByPath
        // instead picks rows by exact path and can only set the flag to 1.
        this.__updateAdapterOfRecycleFileAsMapFile = new EntityDeletionOrUpdateAdapter<RecycleFile>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final RecycleFile recycleFile) {
                supportSQLiteStatement.bindLong(1, recycleFile.fileId);
                // True is stored as 1 and false as 0, so this adapter can both recycle a row and
                // restore it.
                supportSQLiteStatement.bindLong(2, (long) (recycleFile.recycleFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(3, recycleFile.fileId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`recycle_flag` = ? WHERE `file_id` = ?";
            }
        };
        // Full-row update keyed by file_id: all 22 columns are overwritten from the object, nulls
        // and zeros included. A MapFile filled only in part therefore clears every column it
        // leaves unset. No row is inserted when the id is absent.
        this.__updateAdapterOfMapFile = new EntityDeletionOrUpdateAdapter<MapFile>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final MapFile mapFile) {
                supportSQLiteStatement.bindLong(1, mapFile.fileId);
                supportSQLiteStatement.bindLong(2, mapFile.parentId);
                if (mapFile.fileCloudId == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, mapFile.fileCloudId);
                }
                if (mapFile.fileCloudPath == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, mapFile.fileCloudPath);
                }
                if (mapFile.fileDisplayName == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, mapFile.fileDisplayName);
                }
                supportSQLiteStatement.bindLong(6, mapFile.fileCloudSize);
                supportSQLiteStatement.bindLong(7, mapFile.fileType);
                supportSQLiteStatement.bindLong(8, mapFile.encrypt);
                if (mapFile.eTag == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, mapFile.eTag);
                }
                supportSQLiteStatement.bindLong(10, mapFile.userId);
                if (mapFile.fileLocalPath == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, mapFile.fileLocalPath);
                }
                supportSQLiteStatement.bindLong(12, (long) (mapFile.recycleFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(13, (long) (mapFile.recentFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(14, (long) (mapFile.delFlag ? 1 : 0));
                supportSQLiteStatement.bindLong(15, mapFile.modifyTime);
                supportSQLiteStatement.bindLong(16, mapFile.createTime);
                supportSQLiteStatement.bindLong(17, mapFile.updateTime);
                supportSQLiteStatement.bindLong(18, mapFile.workId);
                supportSQLiteStatement.bindLong(19, mapFile.shareId);
                if (mapFile.openedAt == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, mapFile.openedAt);
                }
                if (mapFile.dropbox_rev == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindString(21, mapFile.dropbox_rev);
                }
                supportSQLiteStatement.bindLong(22, mapFile.cloudType);
                // Slot 23 repeats fileId for WHERE, after the 22 SET values that mirror the
                // insertion binding.
                supportSQLiteStatement.bindLong(23, mapFile.fileId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`parent_id` = ?,`file_cloud_id` = ?,`file_cloud_path` = ?,`file_display_name` = ?,`file_cloud_size` = ?,`file_type` = ?,`encrypt` = ?,`etag` = ?,`user_id` = ?,`file_local_path` = ?,`recycle_flag` = ?,`recent_flag` = ?,`del_flag` = ?,`modify_time` = ?,`create_time` = ?,`update_time` = ?,`work_id` = ?,`share_id` = ?,`opened_at` = ?,`dropbox_rev` = ?,`cloud_type` = ? WHERE `file_id` = ?";
            }
        };
        // Soft delete: writes del_flag together with the cloud path and display name. The row
        // stays in the table; listByParent, observeRecent and observeByParent hide it by checking
        // del_flag=0.
        this.__updateAdapterOfLogicDelFileAsMapFile = new EntityDeletionOrUpdateAdapter<LogicDelFile>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final LogicDelFile logicDelFile) {
                supportSQLiteStatement.bindLong(1, logicDelFile.fileId);
                // del_flag is bound from the object as 1 or 0, so the same adapter can mark rows
                // deleted or bring them back.
                supportSQLiteStatement.bindLong(2, (long) (logicDelFile.delFlag ? 1 : 0));
                // A null cloud path or display name stores NULL in that column. This update always
                // writes all three of del_flag, path and name, never del_flag alone.
                if (logicDelFile.fileCloudPath == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, logicDelFile.fileCloudPath);
                }
                if (logicDelFile.fileDisplayName == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, logicDelFile.fileDisplayName);
                }
                supportSQLiteStatement.bindLong(5, logicDelFile.fileId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`del_flag` = ?,`file_cloud_path` = ?,`file_display_name` = ? WHERE `file_id` = ?";
            }
        };
        // Moves one row by writing parent_id and file_cloud_path together. Rows under a moved
        // folder keep their stored paths, because this statement changes only the one row;
        // updatePath is the statement that rewrites a path prefix.
        this.__updateAdapterOfMoveFileAsMapFile = new EntityDeletionOrUpdateAdapter<MoveFile>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement supportSQLiteStatement, final MoveFile moveFile) {
                supportSQLiteStatement.bindLong(1, moveFile.fileId);
                supportSQLiteStatement.bindLong(2, moveFile.parentId);
                if (moveFile.fileCloudPath == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, moveFile.fileCloudPath);
                }
                supportSQLiteStatement.bindLong(4, moveFile.fileId);
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `MapFile` SET `file_id` = ?,`parent_id` = ?,`file_cloud_path` = ? WHERE `file_id` = ?";
            }
        };
        // MAPFILE names the same table as MapFile, because SQLite ignores case in table names. The
        // only slot is user_id, and in one statement every row of that user loses its recent flag,
        // whatever its recycle or delete state.
        this.__preparedStmtOfClearRecentFlag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE MAPFILE SET recent_flag = 0 WHERE user_id = ?";
            }
        };
        // Sets recycle_flag to 1 on rows whose cloud path equals the bound value exactly. Rows
        // stored under a folder path are not matched, and a null path matches nothing because =
        // NULL is never true.
        this.__preparedStmtOfDeleteFile2RecycleBin = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE MapFile SET recycle_flag = 1 where file_cloud_path = ?";
            }
        };
        // Writes to the LocalFileRecord table rather than MapFile. modify_flag fills the first
        // slot, then a file id and a local path, and a row matching either of those two is
        // updated.
        this.__preparedStmtOfUpdateFileStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update LocalFileRecord set modify_flag = ?  WHERE file_id = ? or file_local_path = ?";
            }
        };
        // Prefix rename. The WHERE picks every path that starts with the old folder path, in the
        // same case and with % and _ taken as they are. The SET then replaces only that leading
        // part. Example: old "/a/", new "/b/" turns "/a/x/a/" into "/b/x/a/".
        this.__preparedStmtOfUpdateMapFolderFileCloudPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matching is by characters, not path segments. Example: old "/a" and new "/b"
                // also pick "/ab/c" and turn it into "/bb/c"; a trailing separator on the old path
                // keeps such siblings out. Rows whose file_cloud_path is NULL never match, since
                // SUBSTR of NULL is NULL.
                return "UPDATE MapFile SET file_cloud_path = ?2 || SUBSTR(file_cloud_path, LENGTH(?1) + 1) WHERE SUBSTR(file_cloud_path, 1, LENGTH(?3)) = ?3";
            }
        };
        // Sets the cloud path of one row chosen by id, with the new path in the first slot and the
        // id in the second. Rows stored under the old path are left unchanged.
        this.__preparedStmtOfUpdateMapFileInfoByCloudPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE MapFile SET file_cloud_path = ? WHERE file_id = ?";
            }
        };
        // Picks rows by file_local_path, not by file_id. Slots run size, modify time, then the
        // path, and every row sharing that local path is changed, for every user.
        this.__preparedStmtOfUpdateMapFileByFileId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update MapFile set file_cloud_size = ?, modify_time = ? where file_local_path = ?";
            }
        };
        // Same match as the statement above, with etag added in front: slots run etag, size,
        // modify time, path.
        this.__preparedStmtOfUpdateMapFileInfoByLocalPath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update MapFile set etag = ? , file_cloud_size = ?, modify_time = ? where file_local_path = ?";
            }
        };
        // Narrows the match with user_id, so of the rows sharing a local path only that user's
        // rows receive the new etag; slots run etag, path, user.
        this.__preparedStmtOfUpdateETagByLocalPathWithUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update MapFile set etag = ? where file_local_path = ? and user_id = ?";
            }
        };
        // The first ? is the new share_id and the second is the share_id being replaced.
        // replaceShareId binds them in that order.
        this.__preparedStmtOfDeleteShareId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update MapFile set share_id =? where share_id =?";
            }
        };
        // Sets share_id on the rows whose cloud path is exactly the bound one, for any user; the
        // new id fills the first slot.
        this.__preparedStmtOfUpdateShareId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update MapFile set share_id =? where file_cloud_path =?";
            }
        };
        // Same shape as the share statement above, for work_id: the new id first, then the exact
        // cloud path.
        this.__preparedStmtOfUpdateWorkId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update MapFile set work_id =? where file_cloud_path =?";
            }
        };
        // Resets work_id to 0 on rows with that work id.
        this.__preparedStmtOfDeleteWorkId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "update MapFile set work_id =0 where work_id =?";
            }
        };
    }

    // This DAO needs no type converters.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    // Gives the query callables access to the database.
    public static RoomDatabase getDatabase(MapFileDao_GlobalFileDataBase_Impl impl) {
        return impl.__db;
    }

    /**
     * Runs the full-row update in its own transaction. If the update throws, endTransaction runs
     * in finally without setTransactionSuccessful and the change rolls back. Inside a transaction
     * the caller already opened, this one nests, and the outer transaction decides whether
     * anything is committed.
     */
    @Override
    public void updateFile(MapFile mapFile) {
        // Room's check that this blocking call is not being made from a suspending transaction's
        // context; it throws before any transaction opens.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfMapFile.handle(mapFile);
            // Success is marked only after handle returns. An exception skips this line, which is
            // what makes endTransaction roll back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * All states go through one transaction. handleMultiple runs the update once per element in
     * list order, and an exception on any element rolls back the ones already written. An empty
     * list opens and commits a transaction that changes nothing.
     */
    @Override
    public void updateRecentExtStates(List mapFiles) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfRecentExtStateAsMapFile.handleMultiple(mapFiles);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Batch form of updateFile. Elements whose id has no row are passed over without an error,
     * since their UPDATE simply matches nothing.
     */
    @Override
    public void updateFiles(List mapFiles) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfMapFile.handleMultiple(mapFiles);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Writes recycle_flag on the one row the object's id names, leaving the recent, delete and
     * path columns as stored.
     */
    @Override
    public void updateRecycleFlag(RecycleFile recycleFile) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfRecycleFileAsMapFile.handle(recycleFile);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Writes only recent_flag for each element, so opened_at keeps its stored value;
     * updateRecentExtStates instead writes opened_at from each element.
     */
    @Override
    public void updateRecentStates(List recentStates) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfRecentStateAsMapFile.handleMultiple(recentStates);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes the row permanently. handle reports how many rows went, but that count is dropped
     * here, so a caller cannot tell a missing id from a deleted one.
     */
    @Override
    public void deleteFile(DelFile delFile) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfDelFileAsMapFile.handle(delFile);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Soft delete in one transaction, so the rows stay. listByParent, observeByParent and
     * observeRecent hide them. listAllByParent, listByPathPrefix, findById, findByPath, queryByIds
     * and observeByIds still return them.
     */
    @Override
    public void logicDeleteFiles(List logicDelFiles) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfLogicDelFileAsMapFile.handleMultiple(logicDelFiles);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the rowid that insertAndReturnId reports for the written row. When fileId was 0,
     * nullif stored NULL in the key, so this return value is how the caller finds the new row.
     */
    @Override
    public long insertFile(MapFile mapFile) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long k = this.__insertionAdapterOfMapFile.insertAndReturnId(mapFile);
            this.__db.setTransactionSuccessful();
            // Returning inside try still runs finally, so the transaction is ended after success
            // has been marked.
            return k;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts each element in list order within one transaction. With OR REPLACE, two elements
     * sharing a non-zero fileId leave only the later one, while elements with fileId 0 each get
     * their own row. A failure on any element rolls back the whole list.
     */
    @Override
    public void insertFiles(List objList) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfMapFile.insert(objList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Binding happens before the transaction opens and the update runs inside it. finally ends the
     * transaction and then releases the statement, so the shared statement goes back even when the
     * update throws. workId fills slot 1 because it is the SET value.
     */
    @Override
    public void updateWorkId(String cloudPath, int workId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateWorkId.acquire();
        statement.bindLong(1, workId);
        // A null path is bound as NULL and matches no row.
        if (cloudPath == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, cloudPath);
        }
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows changed, and that number is
            // discarded, so an unmatched path gives no signal.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Release comes last, after execution and after the transaction ends. Releasing sooner
            // would let another caller acquire and rebind the same compiled statement.
            this.__preparedStmtOfUpdateWorkId.release(statement);
        }
    }

    /**
     * Clears recent_flag on every row of the user in a single UPDATE; the count of changed rows is
     * dropped.
     */
    @Override
    public void clearRecentFlags(int userId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfClearRecentFlag.acquire();
        statement.bindLong(1, userId);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearRecentFlag.release(statement);
        }
    }

    /**
     * Marks as recycled only the row with exactly this path. Clearing the flag again takes
     * updateRecycleFlag or updateRecentExtStates, as this statement only writes 1.
     */
    @Override
    public void recycleByPath(String cloudPath) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteFile2RecycleBin.acquire();
        if (cloudPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, cloudPath);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteFile2RecycleBin.release(statement);
        }
    }

    /**
     * Rewrites the cloud path of every row whose path starts with oldFolderPath. A null
     * oldFolderPath makes the prefix NULL, so no row changes. A null newFolderPath makes the new
     * path NULL, so every matched path becomes NULL.
     */
    @Override
    public void updatePath(String oldFolderPath, String newFolderPath) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateMapFolderFileCloudPath.acquire();
        if (oldFolderPath == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, oldFolderPath);
        }
        if (newFolderPath == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, newFolderPath);
        }
        // Bind 3 repeats the old path for the prefix to match. Binds 1 and 3 must stay equal, or
        // rows picked by one prefix would lose a leading part of a different length.
        if (oldFolderPath == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, oldFolderPath);
        }
        this.__db.beginTransaction();
        try {
            // All matched rows change in this one UPDATE, so another connection sees either the
            // old paths or the new ones, never a mix.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateMapFolderFileCloudPath.release(statement);
        }
    }

    /**
     * Binds run in reverse of the argument order: newShareId goes to SET and oldShareId to
     * WHERE. Example: replaceShareId(7, 0) sets share_id to 0 on every row that had 7, across all
     * users.
     */
    @Override
    public void replaceShareId(int oldShareId, int newShareId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteShareId.acquire();
        // Slot 1 is the SET value and slot 2 the WHERE value; swapping these two binds would turn
        // the replacement around.
        statement.bindLong(1, newShareId);
        statement.bindLong(2, oldShareId);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteShareId.release(statement);
        }
    }

    /**
     * Sets share_id on the rows with exactly this path, for any user; a null path updates nothing.
     */
    @Override
    public void updateShareId(String path, int shareId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfUpdateShareId.acquire();
        statement.bindLong(1, shareId);
        if (path == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, path);
        }
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateShareId.release(statement);
        }
    }

    /**
     * Resets every row holding this work id; passing 0 matches rows already at 0 and leaves them
     * as they are.
     */
    @Override
    public void clearWorkId(int workId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteWorkId.acquire();
        statement.bindLong(1, workId);
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteWorkId.release(statement);
        }
    }

    /**
     * LIKE ignores case for ASCII letters and treats % and _ inside parentPath as wildcards, so a
     * parent of "/a_" also matches "/ab/x". This differs from the exact, case-kept prefix test in
     * updatePath. A null parentPath gives NULL || '%', which is NULL, so no row matches. Rows of
     * every user are included, recycled or deleted ones too.
     */
    @Override
    public List listByPathPrefix(String parentPath) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MapFile WHERE file_cloud_path LIKE ? || '%'", 1);
        if (parentPath == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, parentPath);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs the query at once on the calling thread. maybeCopy is false, so the cursor reads
        // the database directly. finally closes it and then returns the query to Room's pool, on
        // success or on error.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column positions are resolved by name once per query, not per row; a missing column
            // throws IllegalArgumentException before any row is read.
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
            int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
            int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
            int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
            int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
            int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
            int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
            int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
            int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
            int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
            int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
            // Sizes the list to the row count so it does not grow inside the loop.
            int count = cursor.getCount();
            ArrayList arrayList = new ArrayList(count);
            // The cursor starts before the first row, so moveToNext visits each row once and
            // returns false after the last.
            while (cursor.moveToNext()) {
                MapFile mapFile = new MapFile();
                // getInt and getLong return 0 for a NULL in these numeric columns, so a stored
                // NULL reads back as 0 rather than raising an error.
                mapFile.fileId = cursor.getInt(fileIdIndex);
                mapFile.parentId = cursor.getInt(parentIdIndex);
                if (cursor.isNull(cloudIdIndex)) {
                    mapFile.fileCloudId = null;
                } else {
                    mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                }
                if (cursor.isNull(cloudPathIndex)) {
                    mapFile.fileCloudPath = null;
                } else {
                    mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                }
                if (cursor.isNull(displayNameIndex)) {
                    mapFile.fileDisplayName = null;
                } else {
                    mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                }
                mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                mapFile.fileType = cursor.getInt(fileTypeIndex);
                mapFile.encrypt = cursor.getInt(encryptIndex);
                if (cursor.isNull(eTagIndex)) {
                    mapFile.eTag = null;
                } else {
                    mapFile.eTag = cursor.getString(eTagIndex);
                }
                mapFile.userId = cursor.getInt(userIdIndex);
                if (cursor.isNull(localPathIndex)) {
                    mapFile.fileLocalPath = null;
                } else {
                    mapFile.fileLocalPath = cursor.getString(localPathIndex);
                }
                // Any nonzero stored value reads as true and only 0 reads as false, matching the 1
                // or 0 the adapters write.
                mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                mapFile.createTime = cursor.getLong(createTimeIndex);
                mapFile.updateTime = cursor.getLong(updateTimeIndex);
                mapFile.workId = cursor.getInt(workIdIndex);
                mapFile.shareId = cursor.getInt(shareIdIndex);
                if (cursor.isNull(openedAtIndex)) {
                    mapFile.openedAt = null;
                } else {
                    mapFile.openedAt = cursor.getString(openedAtIndex);
                }
                if (cursor.isNull(dropboxRevIndex)) {
                    mapFile.dropbox_rev = null;
                } else {
                    mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                }
                mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                arrayList.add(mapFile);
            }
            // An empty result returns an empty list, never null.
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Builds the IN lists at call time. Example: ids ["a", "b"] and paths ["/x"] give WHERE
     * file_cloud_id IN (?,?) OR file_cloud_path IN (?), with "a" at slot 1, "b" at 2 and "/x" at
     * 3. A row matching both lists is returned once. Rows of every user are included, deleted or
     * recycled ones too. A null list throws NullPointerException at size().
     */
    @Override
    public List queryByIds(List fileCloudIds, List fileCloudPaths) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM MapFile WHERE file_cloud_id IN (");
        int size = fileCloudIds.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") OR file_cloud_path IN (");
        int size2 = fileCloudPaths.size();
        StringUtil.appendPlaceholders(builder, size2);
        builder.append(")");
        // The slot count passed to acquire must equal size + size2, the number of placeholders
        // just appended.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0 + size2);
        Iterator idIterator = fileCloudIds.iterator();
        int index = 1;
        while (idIterator.hasNext()) {
            String cloudId = (String) idIterator.next();
            // A null element is bound as NULL, which IN never matches, so it adds nothing to the
            // result.
            if (cloudId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, cloudId);
            }
            index++;
        }
        // Path slots start right after the last id slot. Starting anywhere else would overwrite id
        // bindings or leave slots unbound, which SQLite treats as NULL.
        int pathIndex = size + 1;
        Iterator pathIterator = fileCloudPaths.iterator();
        while (pathIterator.hasNext()) {
            String path = (String) pathIterator.next();
            if (path == null) {
                query.bindNull(pathIndex);
            } else {
                query.bindString(pathIndex, path);
            }
            pathIndex++;
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
            int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
            int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
            int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
            int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
            int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
            int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
            int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
            int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
            int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
            int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
            int count = cursor.getCount();
            ArrayList arrayList = new ArrayList(count);
            while (cursor.moveToNext()) {
                MapFile mapFile = new MapFile();
                mapFile.fileId = cursor.getInt(fileIdIndex);
                mapFile.parentId = cursor.getInt(parentIdIndex);
                if (cursor.isNull(cloudIdIndex)) {
                    mapFile.fileCloudId = null;
                } else {
                    mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                }
                if (cursor.isNull(cloudPathIndex)) {
                    mapFile.fileCloudPath = null;
                } else {
                    mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                }
                if (cursor.isNull(displayNameIndex)) {
                    mapFile.fileDisplayName = null;
                } else {
                    mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                }
                mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                mapFile.fileType = cursor.getInt(fileTypeIndex);
                mapFile.encrypt = cursor.getInt(encryptIndex);
                if (cursor.isNull(eTagIndex)) {
                    mapFile.eTag = null;
                } else {
                    mapFile.eTag = cursor.getString(eTagIndex);
                }
                mapFile.userId = cursor.getInt(userIdIndex);
                if (cursor.isNull(localPathIndex)) {
                    mapFile.fileLocalPath = null;
                } else {
                    mapFile.fileLocalPath = cursor.getString(localPathIndex);
                }
                mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                mapFile.createTime = cursor.getLong(createTimeIndex);
                mapFile.updateTime = cursor.getLong(updateTimeIndex);
                mapFile.workId = cursor.getInt(workIdIndex);
                mapFile.shareId = cursor.getInt(shareIdIndex);
                if (cursor.isNull(openedAtIndex)) {
                    mapFile.openedAt = null;
                } else {
                    mapFile.openedAt = cursor.getString(openedAtIndex);
                }
                if (cursor.isNull(dropboxRevIndex)) {
                    mapFile.dropbox_rev = null;
                } else {
                    mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                }
                mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                arrayList.add(mapFile);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns every child row of the parent for that user, including rows in the recycle bin or
     * marked deleted; listByParent is the filtered form. Parameters bind in the order they arrive.
     */
    @Override
    public List listAllByParent(int parentId, int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MapFile WHERE parent_id= ? AND user_id =?", 2);
        query.bindLong(1, parentId);
        query.bindLong(2, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
            int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
            int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
            int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
            int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
            int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
            int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
            int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
            int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
            int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
            int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
            int count = cursor.getCount();
            ArrayList arrayList = new ArrayList(count);
            while (cursor.moveToNext()) {
                MapFile mapFile = new MapFile();
                mapFile.fileId = cursor.getInt(fileIdIndex);
                mapFile.parentId = cursor.getInt(parentIdIndex);
                if (cursor.isNull(cloudIdIndex)) {
                    mapFile.fileCloudId = null;
                } else {
                    mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                }
                if (cursor.isNull(cloudPathIndex)) {
                    mapFile.fileCloudPath = null;
                } else {
                    mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                }
                if (cursor.isNull(displayNameIndex)) {
                    mapFile.fileDisplayName = null;
                } else {
                    mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                }
                mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                mapFile.fileType = cursor.getInt(fileTypeIndex);
                mapFile.encrypt = cursor.getInt(encryptIndex);
                if (cursor.isNull(eTagIndex)) {
                    mapFile.eTag = null;
                } else {
                    mapFile.eTag = cursor.getString(eTagIndex);
                }
                mapFile.userId = cursor.getInt(userIdIndex);
                if (cursor.isNull(localPathIndex)) {
                    mapFile.fileLocalPath = null;
                } else {
                    mapFile.fileLocalPath = cursor.getString(localPathIndex);
                }
                mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                mapFile.createTime = cursor.getLong(createTimeIndex);
                mapFile.updateTime = cursor.getLong(updateTimeIndex);
                mapFile.workId = cursor.getInt(workIdIndex);
                mapFile.shareId = cursor.getInt(shareIdIndex);
                if (cursor.isNull(openedAtIndex)) {
                    mapFile.openedAt = null;
                } else {
                    mapFile.openedAt = cursor.getString(openedAtIndex);
                }
                if (cursor.isNull(dropboxRevIndex)) {
                    mapFile.dropbox_rev = null;
                } else {
                    mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                }
                mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                arrayList.add(mapFile);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Parameters arrive as userId then parentId, but bind in the SQL's order: parentId at slot 1,
     * userId at slot 2. Both are ints, so a swap at the call site would compile and silently read
     * the wrong folder.
     */
    @Override
    public List listByParent(int userId, int parentId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MapFile WHERE parent_id= ? AND user_id =? AND recycle_flag=0 AND del_flag=0", 2);
        query.bindLong(1, parentId);
        query.bindLong(2, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
            int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
            int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
            int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
            int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
            int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
            int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
            int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
            int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
            int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
            int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
            int count = cursor.getCount();
            ArrayList arrayList = new ArrayList(count);
            while (cursor.moveToNext()) {
                MapFile mapFile = new MapFile();
                mapFile.fileId = cursor.getInt(fileIdIndex);
                mapFile.parentId = cursor.getInt(parentIdIndex);
                if (cursor.isNull(cloudIdIndex)) {
                    mapFile.fileCloudId = null;
                } else {
                    mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                }
                if (cursor.isNull(cloudPathIndex)) {
                    mapFile.fileCloudPath = null;
                } else {
                    mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                }
                if (cursor.isNull(displayNameIndex)) {
                    mapFile.fileDisplayName = null;
                } else {
                    mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                }
                mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                mapFile.fileType = cursor.getInt(fileTypeIndex);
                mapFile.encrypt = cursor.getInt(encryptIndex);
                if (cursor.isNull(eTagIndex)) {
                    mapFile.eTag = null;
                } else {
                    mapFile.eTag = cursor.getString(eTagIndex);
                }
                mapFile.userId = cursor.getInt(userIdIndex);
                if (cursor.isNull(localPathIndex)) {
                    mapFile.fileLocalPath = null;
                } else {
                    mapFile.fileLocalPath = cursor.getString(localPathIndex);
                }
                mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                mapFile.createTime = cursor.getLong(createTimeIndex);
                mapFile.updateTime = cursor.getLong(updateTimeIndex);
                mapFile.workId = cursor.getInt(workIdIndex);
                mapFile.shareId = cursor.getInt(shareIdIndex);
                if (cursor.isNull(openedAtIndex)) {
                    mapFile.openedAt = null;
                } else {
                    mapFile.openedAt = cursor.getString(openedAtIndex);
                }
                if (cursor.isNull(dropboxRevIndex)) {
                    mapFile.dropbox_rev = null;
                } else {
                    mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                }
                mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                arrayList.add(mapFile);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the row moveToFirst lands on, or null when none matches. With no ORDER BY, which row
     * comes first among several sharing a path is not fixed. Deleted and recycled rows are
     * returned too, and a null path finds nothing.
     */
    @Override
    public MapFile findByPath(String path) {
        MapFile result;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MapFile WHERE file_cloud_path= ?", 1);
        if (path == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, path);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
            int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
            int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
            int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
            int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
            int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
            int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
            int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
            int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
            int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
            int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
            // Only the first row is mapped; any further matches are ignored.
            if (cursor.moveToFirst()) {
                MapFile mapFile = new MapFile();
                mapFile.fileId = cursor.getInt(fileIdIndex);
                mapFile.parentId = cursor.getInt(parentIdIndex);
                if (cursor.isNull(cloudIdIndex)) {
                    mapFile.fileCloudId = null;
                } else {
                    mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                }
                if (cursor.isNull(cloudPathIndex)) {
                    mapFile.fileCloudPath = null;
                } else {
                    mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                }
                if (cursor.isNull(displayNameIndex)) {
                    mapFile.fileDisplayName = null;
                } else {
                    mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                }
                mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                mapFile.fileType = cursor.getInt(fileTypeIndex);
                mapFile.encrypt = cursor.getInt(encryptIndex);
                if (cursor.isNull(eTagIndex)) {
                    mapFile.eTag = null;
                } else {
                    mapFile.eTag = cursor.getString(eTagIndex);
                }
                mapFile.userId = cursor.getInt(userIdIndex);
                if (cursor.isNull(localPathIndex)) {
                    mapFile.fileLocalPath = null;
                } else {
                    mapFile.fileLocalPath = cursor.getString(localPathIndex);
                }
                mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                mapFile.createTime = cursor.getLong(createTimeIndex);
                mapFile.updateTime = cursor.getLong(updateTimeIndex);
                mapFile.workId = cursor.getInt(workIdIndex);
                mapFile.shareId = cursor.getInt(shareIdIndex);
                if (cursor.isNull(openedAtIndex)) {
                    mapFile.openedAt = null;
                } else {
                    mapFile.openedAt = cursor.getString(openedAtIndex);
                }
                if (cursor.isNull(dropboxRevIndex)) {
                    mapFile.dropbox_rev = null;
                } else {
                    mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                }
                mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                result = mapFile;
            } else {
                // No matching row gives null, not an exception.
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks a row up by its key and returns null when no row has that id; del_flag and
     * recycle_flag do not filter it.
     */
    @Override
    public MapFile findById(int fileId) {
        MapFile result;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MapFile WHERE file_id= ?", 1);
        query.bindLong(1, fileId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
            int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
            int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
            int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
            int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
            int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
            int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
            int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
            int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
            int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
            int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
            int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
            int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
            int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
            if (cursor.moveToFirst()) {
                MapFile mapFile = new MapFile();
                mapFile.fileId = cursor.getInt(fileIdIndex);
                mapFile.parentId = cursor.getInt(parentIdIndex);
                if (cursor.isNull(cloudIdIndex)) {
                    mapFile.fileCloudId = null;
                } else {
                    mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                }
                if (cursor.isNull(cloudPathIndex)) {
                    mapFile.fileCloudPath = null;
                } else {
                    mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                }
                if (cursor.isNull(displayNameIndex)) {
                    mapFile.fileDisplayName = null;
                } else {
                    mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                }
                mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                mapFile.fileType = cursor.getInt(fileTypeIndex);
                mapFile.encrypt = cursor.getInt(encryptIndex);
                if (cursor.isNull(eTagIndex)) {
                    mapFile.eTag = null;
                } else {
                    mapFile.eTag = cursor.getString(eTagIndex);
                }
                mapFile.userId = cursor.getInt(userIdIndex);
                if (cursor.isNull(localPathIndex)) {
                    mapFile.fileLocalPath = null;
                } else {
                    mapFile.fileLocalPath = cursor.getString(localPathIndex);
                }
                mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                mapFile.createTime = cursor.getLong(createTimeIndex);
                mapFile.updateTime = cursor.getLong(updateTimeIndex);
                mapFile.workId = cursor.getInt(workIdIndex);
                mapFile.shareId = cursor.getInt(shareIdIndex);
                if (cursor.isNull(openedAtIndex)) {
                    mapFile.openedAt = null;
                } else {
                    mapFile.openedAt = cursor.getString(openedAtIndex);
                }
                if (cursor.isNull(dropboxRevIndex)) {
                    mapFile.dropbox_rev = null;
                } else {
                    mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                }
                mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                result = mapFile;
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Builds and binds the same SQL as queryByIds at once, on the calling thread, but reads
     * nothing until the Single is subscribed. Each subscription runs the query again against the
     * table as it is then, and later changes do not make the Single emit again.
     */
    @Override
    public Single observeByIds(List fileCloudIds, List fileCloudPaths) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT * FROM MapFile WHERE file_cloud_id IN (");
        int size = fileCloudIds.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") OR file_cloud_path IN (");
        int size2 = fileCloudPaths.size();
        StringUtil.appendPlaceholders(builder, size2);
        builder.append(")");
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 0 + size2);
        // Every element is bound here, before createSingle, so changing the lists after this
        // method returns does not reach the query.
        Iterator idIterator = fileCloudIds.iterator();
        int index = 1;
        while (idIterator.hasNext()) {
            String cloudId = (String) idIterator.next();
            if (cloudId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, cloudId);
            }
            index++;
        }
        int pathIndex = size + 1;
        Iterator pathIterator = fileCloudPaths.iterator();
        while (pathIterator.hasNext()) {
            String path = (String) pathIterator.next();
            if (path == null) {
                query.bindNull(pathIndex);
            } else {
                query.bindString(pathIndex, path);
            }
            pathIndex++;
        }
        // The Callable captures the bound query. Its finalize hands the query back to Room's pool
        // only once the Callable is garbage collected, so the bindings stay in place for every
        // subscription until then.
        return RxRoom.createSingle(new Callable<List<MapFile>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<MapFile> call() {
                // This body runs on the subscribing thread, without the
                // assertNotSuspendingTransaction check that the blocking readers make.
                Cursor cursor = DBUtil.query(MapFileDao_GlobalFileDataBase_Impl.this.__db, query, false, null);
                try {
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
                    int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
                    int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
                    int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
                    int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
                    int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
                    int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
                    int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
                    int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
                    int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
                    int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
                    int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
                    int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
                    int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
                    int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
                    int count = cursor.getCount();
                    ArrayList arrayList = new ArrayList(count);
                    while (cursor.moveToNext()) {
                        MapFile mapFile = new MapFile();
                        mapFile.fileId = cursor.getInt(fileIdIndex);
                        mapFile.parentId = cursor.getInt(parentIdIndex);
                        if (cursor.isNull(cloudIdIndex)) {
                            mapFile.fileCloudId = null;
                        } else {
                            mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                        }
                        if (cursor.isNull(cloudPathIndex)) {
                            mapFile.fileCloudPath = null;
                        } else {
                            mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                        }
                        if (cursor.isNull(displayNameIndex)) {
                            mapFile.fileDisplayName = null;
                        } else {
                            mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                        }
                        mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                        mapFile.fileType = cursor.getInt(fileTypeIndex);
                        mapFile.encrypt = cursor.getInt(encryptIndex);
                        if (cursor.isNull(eTagIndex)) {
                            mapFile.eTag = null;
                        } else {
                            mapFile.eTag = cursor.getString(eTagIndex);
                        }
                        mapFile.userId = cursor.getInt(userIdIndex);
                        if (cursor.isNull(localPathIndex)) {
                            mapFile.fileLocalPath = null;
                        } else {
                            mapFile.fileLocalPath = cursor.getString(localPathIndex);
                        }
                        mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                        mapFile.createTime = cursor.getLong(createTimeIndex);
                        mapFile.updateTime = cursor.getLong(updateTimeIndex);
                        mapFile.workId = cursor.getInt(workIdIndex);
                        mapFile.shareId = cursor.getInt(shareIdIndex);
                        if (cursor.isNull(openedAtIndex)) {
                            mapFile.openedAt = null;
                        } else {
                            mapFile.openedAt = cursor.getString(openedAtIndex);
                        }
                        if (cursor.isNull(dropboxRevIndex)) {
                            mapFile.dropbox_rev = null;
                        } else {
                            mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                        }
                        mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                        arrayList.add(mapFile);
                    }
                    // An empty result yields an empty list rather than null, so the Single
                    // succeeds instead of failing with an empty-result error.
                    return arrayList;
                } finally {
                    // Only the cursor closes after each run; the query stays bound for the next
                    // subscription.
                    cursor.close();
                }
            }
        });
    }

    /**
     * Picks the user's rows with recent_flag 1 that are neither recycled nor deleted. opened_at is
     * stored as text, so ORDER BY DESC compares strings from the highest down. Rows with NULL
     * opened_at come last, since SQLite ranks NULL below every value.
     */
    @Override
    public Single observeRecent(int userId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MapFile WHERE user_id= ? AND recent_flag=1 AND recycle_flag=0 AND del_flag=0 ORDER BY opened_at DESC", 1);
        // userId is bound when the Single is built, not when it is subscribed.
        query.bindLong(1, userId);
        return RxRoom.createSingle(new Callable<List<MapFile>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<MapFile> call() {
                Cursor cursor = DBUtil.query(MapFileDao_GlobalFileDataBase_Impl.this.__db, query, false, null);
                try {
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
                    int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
                    int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
                    int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
                    int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
                    int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
                    int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
                    int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
                    int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
                    int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
                    int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
                    int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
                    int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
                    int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
                    int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
                    int count = cursor.getCount();
                    ArrayList arrayList = new ArrayList(count);
                    while (cursor.moveToNext()) {
                        MapFile mapFile = new MapFile();
                        mapFile.fileId = cursor.getInt(fileIdIndex);
                        mapFile.parentId = cursor.getInt(parentIdIndex);
                        if (cursor.isNull(cloudIdIndex)) {
                            mapFile.fileCloudId = null;
                        } else {
                            mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                        }
                        if (cursor.isNull(cloudPathIndex)) {
                            mapFile.fileCloudPath = null;
                        } else {
                            mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                        }
                        if (cursor.isNull(displayNameIndex)) {
                            mapFile.fileDisplayName = null;
                        } else {
                            mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                        }
                        mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                        mapFile.fileType = cursor.getInt(fileTypeIndex);
                        mapFile.encrypt = cursor.getInt(encryptIndex);
                        if (cursor.isNull(eTagIndex)) {
                            mapFile.eTag = null;
                        } else {
                            mapFile.eTag = cursor.getString(eTagIndex);
                        }
                        mapFile.userId = cursor.getInt(userIdIndex);
                        if (cursor.isNull(localPathIndex)) {
                            mapFile.fileLocalPath = null;
                        } else {
                            mapFile.fileLocalPath = cursor.getString(localPathIndex);
                        }
                        mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                        mapFile.createTime = cursor.getLong(createTimeIndex);
                        mapFile.updateTime = cursor.getLong(updateTimeIndex);
                        mapFile.workId = cursor.getInt(workIdIndex);
                        mapFile.shareId = cursor.getInt(shareIdIndex);
                        if (cursor.isNull(openedAtIndex)) {
                            mapFile.openedAt = null;
                        } else {
                            mapFile.openedAt = cursor.getString(openedAtIndex);
                        }
                        if (cursor.isNull(dropboxRevIndex)) {
                            mapFile.dropbox_rev = null;
                        } else {
                            mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                        }
                        mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                        arrayList.add(mapFile);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Same rows as listByParent, delivered lazily through a Single. currentFolderId binds first as
     * parent_id, then userId.
     */
    @Override
    public Single observeByParent(int userId, int currentFolderId) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM MapFile WHERE parent_id= ? AND user_id =? AND recycle_flag=0 AND del_flag=0", 2);
        query.bindLong(1, currentFolderId);
        query.bindLong(2, userId);
        return RxRoom.createSingle(new Callable<List<MapFile>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<MapFile> call() {
                // The list reflects the table at subscription time, so a Single kept and
                // subscribed later can include rows written after observeByParent returned.
                Cursor cursor = DBUtil.query(MapFileDao_GlobalFileDataBase_Impl.this.__db, query, false, null);
                try {
                    int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_id");
                    int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
                    int cloudIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_id");
                    int cloudPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_path");
                    int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_display_name");
                    int cloudSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_cloud_size");
                    int fileTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_type");
                    int encryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encrypt");
                    int eTagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_local_path");
                    int recycleFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recycle_flag");
                    int recentFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "recent_flag");
                    int delFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "del_flag");
                    int modifyTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modify_time");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
                    int workIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_id");
                    int shareIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_id");
                    int openedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opened_at");
                    int dropboxRevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dropbox_rev");
                    int cloudTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cloud_type");
                    int count = cursor.getCount();
                    ArrayList arrayList = new ArrayList(count);
                    while (cursor.moveToNext()) {
                        MapFile mapFile = new MapFile();
                        mapFile.fileId = cursor.getInt(fileIdIndex);
                        mapFile.parentId = cursor.getInt(parentIdIndex);
                        if (cursor.isNull(cloudIdIndex)) {
                            mapFile.fileCloudId = null;
                        } else {
                            mapFile.fileCloudId = cursor.getString(cloudIdIndex);
                        }
                        if (cursor.isNull(cloudPathIndex)) {
                            mapFile.fileCloudPath = null;
                        } else {
                            mapFile.fileCloudPath = cursor.getString(cloudPathIndex);
                        }
                        if (cursor.isNull(displayNameIndex)) {
                            mapFile.fileDisplayName = null;
                        } else {
                            mapFile.fileDisplayName = cursor.getString(displayNameIndex);
                        }
                        mapFile.fileCloudSize = cursor.getLong(cloudSizeIndex);
                        mapFile.fileType = cursor.getInt(fileTypeIndex);
                        mapFile.encrypt = cursor.getInt(encryptIndex);
                        if (cursor.isNull(eTagIndex)) {
                            mapFile.eTag = null;
                        } else {
                            mapFile.eTag = cursor.getString(eTagIndex);
                        }
                        mapFile.userId = cursor.getInt(userIdIndex);
                        if (cursor.isNull(localPathIndex)) {
                            mapFile.fileLocalPath = null;
                        } else {
                            mapFile.fileLocalPath = cursor.getString(localPathIndex);
                        }
                        mapFile.recycleFlag = (cursor.getInt(recycleFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.recentFlag = (cursor.getInt(recentFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.delFlag = (cursor.getInt(delFlagIndex) != 0 ? 1 : 0) != 0;
                        mapFile.modifyTime = cursor.getLong(modifyTimeIndex);
                        mapFile.createTime = cursor.getLong(createTimeIndex);
                        mapFile.updateTime = cursor.getLong(updateTimeIndex);
                        mapFile.workId = cursor.getInt(workIdIndex);
                        mapFile.shareId = cursor.getInt(shareIdIndex);
                        if (cursor.isNull(openedAtIndex)) {
                            mapFile.openedAt = null;
                        } else {
                            mapFile.openedAt = cursor.getString(openedAtIndex);
                        }
                        if (cursor.isNull(dropboxRevIndex)) {
                            mapFile.dropbox_rev = null;
                        } else {
                            mapFile.dropbox_rev = cursor.getString(dropboxRevIndex);
                        }
                        mapFile.cloudType = cursor.getInt(cloudTypeIndex);
                        arrayList.add(mapFile);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
