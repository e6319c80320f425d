/*
 * Supplies the concrete database behind DropboxFileDataBase. It builds the SQLite open helper,
 * whose callback creates, checks and drops the MapFile, LocalFileRecord and User tables. It
 * registers those same tables with an invalidation tracker and creates each DAO once, on first
 * request. On open, the callback stores the database handle and starts change tracking before any
 * user callbacks run. The SQL in createAllTables and the expected TableInfo in onValidateSchema
 * describe the same tables, so they must be changed together.
 */
package com.melnoro.eddata2.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melnoro.eddata2.dao.DownloadRecordDao;
import com.melnoro.eddata2.dao.DownloadRecordDao_DropboxFileDataBase_Impl;
import com.melnoro.eddata2.dao.MapFileDao;
import com.melnoro.eddata2.dao.MapFileDao_DropboxFileDataBase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class DropboxFileDataBase_Impl extends DropboxFileDataBase {
    /**
     * The DAO is cached in this field. It is volatile so that the lock-free read in getMapFileDao
     * sees an instance that another thread created under the lock.
     */
    private volatile MapFileDao _mapFileDao;

    /**
     * Cached in the same way as _mapFileDao, for getDownloadRecordDao.
     */
    private volatile DownloadRecordDao _downloadRecordDao;

    /**
     * RoomDatabase calls this while it initializes. The delegate below is wrapped in a
     * RoomOpenHelper, which decides on open whether to create, migrate or validate the database.
     * The configured factory is then asked for the actual helper.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is built with version 1, matching the @Database version of
        // DropboxFileDataBase. The two strings passed after the delegate are the identity hash and
        // legacy hash that RoomOpenHelper compares with the value stored in room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // This runs only for a brand-new file. The column layout here must match the
                // TableInfo built in onValidateSchema, or validation fails. file_id is the
                // autoincrement key. parent_id and cloud_type default to 0, so inserts that omit
                // them still satisfy NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MapFile` (`file_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parent_id` INTEGER NOT NULL DEFAULT 0, `file_cloud_id` TEXT, `file_cloud_path` TEXT, `file_display_name` TEXT, `file_cloud_size` INTEGER NOT NULL, `file_type` INTEGER NOT NULL, `encrypt` INTEGER NOT NULL, `etag` TEXT, `user_id` INTEGER NOT NULL, `file_local_path` TEXT, `recycle_flag` INTEGER NOT NULL, `recent_flag` INTEGER NOT NULL, `del_flag` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL DEFAULT ('Created at'), `update_time` INTEGER NOT NULL DEFAULT ('Created at' || CURRENT_TIMESTAMP), `work_id` INTEGER NOT NULL, `share_id` INTEGER NOT NULL, `opened_at` TEXT, `dropbox_rev` TEXT DEFAULT NULL, `cloud_type` INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_parent_id` ON `MapFile` (`parent_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_file_cloud_id` ON `MapFile` (`file_cloud_id`)");
                // The index is unique, so an insert or update that repeats a non-null
                // file_cloud_path fails with a constraint error unless the statement's conflict
                // clause says otherwise. SQLite treats NULLs as distinct in unique indexes, so
                // many rows may have a null path.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MapFile_file_cloud_path` ON `MapFile` (`file_cloud_path`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_modify_time` ON `MapFile` (`modify_time`)");
                // LocalFileRecord is the table behind the DownloadRecord entity, as the validation
                // message below names it. Its unique file_id index allows at most one record per
                // file_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFileRecord` (`local_file_record_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_id` INTEGER NOT NULL, `file_local_path` TEXT, `file_total_size` INTEGER NOT NULL, `etag` TEXT, `download_state` INTEGER NOT NULL, `del_flag` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_flag` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFileRecord_file_id` ON `LocalFileRecord` (`file_id`)");
                // User backs MMUser. Its user_id primary key is declared without AUTOINCREMENT,
                // unlike the keys of the other two tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`user_id` INTEGER NOT NULL, `user_name` TEXT, `nick_name` TEXT, `user_token` TEXT, `user_avatar` TEXT, `user_avatar_url` TEXT, `user_reg_time` INTEGER NOT NULL, `user_max_storage` INTEGER NOT NULL, `user_used_storage` INTEGER NOT NULL, `user_activation` INTEGER NOT NULL, `user_email` TEXT, `user_mobile` TEXT, `user_qq_token` TEXT, `user_wechat` TEXT, `user_weibo` TEXT, `user_facebook` TEXT, `user_twitter` TEXT, `user_buy_deadtime` INTEGER NOT NULL, `user_lang` TEXT, `user_country` TEXT, `user_region` TEXT, `user_sex` TEXT, `user_birthday` TEXT, `user_check_in` TEXT, PRIMARY KEY(`user_id`))");
                // The master table holds the schema identity that RoomOpenHelper reads back on
                // later opens to detect a changed schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, even if
                // creation runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '58650fb8f968ca66467b7030a6fb967a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Room calls this when it recreates the database, for example on a destructive
                // migration fallback. The tables are dropped first, and only then are the
                // registered callbacks told through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `MapFile`");
                db.execSQL("DROP TABLE IF EXISTS `LocalFileRecord`");
                db.execSQL("DROP TABLE IF EXISTS `User`");
                // mCallbacks is RoomDatabase's list of user callbacks and is null when none were
                // added. The index loop walks the list in registration order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // On first creation this runs after createAllTables and forwards to each registered
            // callback's onCreate.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The handle is stored and the tracker initialized before the user onOpen
                // callbacks run, so those callbacks see a fully set-up database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS content-sync triggers a migration may have left behind; none of
                // the three tables here is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity of 22 matches the 22 MapFile columns created above.
                final HashMap<String, TableInfo.Column> _columnsMapFile = new HashMap<String, TableInfo.Column>(22);
                // The Column arguments are name, SQL type, not-null, primary-key position (1 for
                // the key, 0 otherwise) and default-value text. The default text is compared with
                // what is read from the file.
                _columnsMapFile.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("file_cloud_id", new TableInfo.Column("file_cloud_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("file_cloud_path", new TableInfo.Column("file_cloud_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("file_display_name", new TableInfo.Column("file_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("file_cloud_size", new TableInfo.Column("file_cloud_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("encrypt", new TableInfo.Column("encrypt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("file_local_path", new TableInfo.Column("file_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("recycle_flag", new TableInfo.Column("recycle_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("recent_flag", new TableInfo.Column("recent_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("del_flag", new TableInfo.Column("del_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, "('Created at')", TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "('Created at' || CURRENT_TIMESTAMP)", TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("share_id", new TableInfo.Column("share_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("opened_at", new TableInfo.Column("opened_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The default text "NULL" corresponds to the DEFAULT NULL clause in
                // createAllTables.
                _columnsMapFile.put("dropbox_rev", new TableInfo.Column("dropbox_rev", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
                _columnsMapFile.put("cloud_type", new TableInfo.Column("cloud_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys are declared, so an empty set is expected, and any foreign key
                // found in the file fails validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMapFile = new HashSet<TableInfo.ForeignKey>(0);
                // Four indices are expected, and only the file_cloud_path index is unique,
                // mirroring the CREATE INDEX statements.
                final HashSet<TableInfo.Index> _indicesMapFile = new HashSet<TableInfo.Index>(4);
                _indicesMapFile.add(new TableInfo.Index("index_MapFile_parent_id", false, Arrays.asList("parent_id"), Arrays.asList("ASC")));
                _indicesMapFile.add(new TableInfo.Index("index_MapFile_file_cloud_id", false, Arrays.asList("file_cloud_id"), Arrays.asList("ASC")));
                _indicesMapFile.add(new TableInfo.Index("index_MapFile_file_cloud_path", true, Arrays.asList("file_cloud_path"), Arrays.asList("ASC")));
                _indicesMapFile.add(new TableInfo.Index("index_MapFile_modify_time", false, Arrays.asList("modify_time"), Arrays.asList("ASC")));
                final TableInfo _infoMapFile = new TableInfo("MapFile", _columnsMapFile, _foreignKeysMapFile, _indicesMapFile);
                final TableInfo _existingMapFile = TableInfo.read(db, "MapFile");
                // equals compares the table's columns, foreign keys and indices, so a file created
                // with a different schema, such as one with an extra column, mismatches here.
                if (! _infoMapFile.equals(_existingMapFile)) {
                    return new RoomOpenHelper.ValidationResult(false, "MapFile(com.melnoro.eddata2.entity.MapFile).\n"
                            + " Expected:\n" + _infoMapFile + "\n"
                            + " Found:\n" + _existingMapFile);
                }
                // LocalFileRecord has ten columns, and unlike some MapFile columns none of them
                // carries a default.
                final HashMap<String, TableInfo.Column> _columnsLocalFileRecord = new HashMap<String, TableInfo.Column>(10);
                _columnsLocalFileRecord.put("local_file_record_id", new TableInfo.Column("local_file_record_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("file_id", new TableInfo.Column("file_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("file_local_path", new TableInfo.Column("file_local_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("file_total_size", new TableInfo.Column("file_total_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("download_state", new TableInfo.Column("download_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("del_flag", new TableInfo.Column("del_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLocalFileRecord.put("modify_flag", new TableInfo.Column("modify_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFileRecord = new HashSet<TableInfo.ForeignKey>(0);
                // Exactly one index is expected, and it is unique, matching the
                // one-record-per-file_id rule.
                final HashSet<TableInfo.Index> _indicesLocalFileRecord = new HashSet<TableInfo.Index>(1);
                _indicesLocalFileRecord.add(new TableInfo.Index("index_LocalFileRecord_file_id", true, Arrays.asList("file_id"), Arrays.asList("ASC")));
                final TableInfo _infoLocalFileRecord = new TableInfo("LocalFileRecord", _columnsLocalFileRecord, _foreignKeysLocalFileRecord, _indicesLocalFileRecord);
                final TableInfo _existingLocalFileRecord = TableInfo.read(db, "LocalFileRecord");
                if (! _infoLocalFileRecord.equals(_existingLocalFileRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "LocalFileRecord(com.melnoro.eddata2.entity.DownloadRecord).\n"
                            + " Expected:\n" + _infoLocalFileRecord + "\n"
                            + " Found:\n" + _existingLocalFileRecord);
                }
                // Capacity 24 matches the 24 User columns.
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(24);
                _columnsUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_token", new TableInfo.Column("user_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_avatar_url", new TableInfo.Column("user_avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_reg_time", new TableInfo.Column("user_reg_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_max_storage", new TableInfo.Column("user_max_storage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_used_storage", new TableInfo.Column("user_used_storage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_activation", new TableInfo.Column("user_activation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_email", new TableInfo.Column("user_email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_mobile", new TableInfo.Column("user_mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_qq_token", new TableInfo.Column("user_qq_token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_wechat", new TableInfo.Column("user_wechat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_weibo", new TableInfo.Column("user_weibo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_facebook", new TableInfo.Column("user_facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_twitter", new TableInfo.Column("user_twitter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_buy_deadtime", new TableInfo.Column("user_buy_deadtime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_lang", new TableInfo.Column("user_lang", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_country", new TableInfo.Column("user_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_region", new TableInfo.Column("user_region", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_sex", new TableInfo.Column("user_sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_birthday", new TableInfo.Column("user_birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_check_in", new TableInfo.Column("user_check_in", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                // No indices are expected on User.
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(db, "User");
                if (! _infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(com.melnoro.eddata2.entity.MMUser).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // Reached only when all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "58650fb8f968ca66467b7030a6fb967a", "4032dad0c56c7646734cff8a6eeae481");
        // config.name is used as the file name. DropboxFileDataBase.getInstance passes a full path
        // there, so the file is opened at that path.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The builder in getInstance sets no factory, so this is Room's default framework-backed
        // factory.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These are the SQL table names (LocalFileRecord, User), not the entity class names.
        // Writes to these tables notify observers registered with the tracker.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MapFile","LocalFileRecord","User");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the method performs blocking deletes and a
        // VACUUM.
        assertNotMainThread();
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        try {
            // The transaction is begun through RoomDatabase rather than directly on _db, which
            // keeps Room's transaction bookkeeping and invalidation tracking in step.
            super.beginTransaction();
            // All three deletes run in one transaction, so if one fails none of the tables is
            // emptied.
            _db.execSQL("DELETE FROM `MapFile`");
            _db.execSQL("DELETE FROM `LocalFileRecord`");
            _db.execSQL("DELETE FROM `User`");
            super.setTransactionSuccessful();
        } finally {
            // This runs even when a DELETE throws, and it rolls back unless
            // setTransactionSuccessful was reached.
            super.endTransaction();
            // Forces a full WAL checkpoint so the deletions reach the main file before VACUUM
            // rebuilds it. The cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open, for example when this method is called from within runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room checks these
     * against the converters supplied to the builder.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MapFileDao.class, MapFileDao_DropboxFileDataBase_Impl.getRequiredConverters());
        _typeConvertersMap.put(DownloadRecordDao.class, DownloadRecordDao_DropboxFileDataBase_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // The set is empty because no auto-migration specs are needed, which is consistent with
        // this database being at version 1.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no auto-migrations, and the builder in getInstance adds no manual ones either.
        return Arrays.asList();
    }

    /**
     * This is double-checked lazy creation. The unsynchronized read covers the common case, and
     * the lock on this ensures only one MapFileDao_DropboxFileDataBase_Impl is created when
     * threads race.
     */
    @Override
    public MapFileDao getMapFileDao() {
        if (_mapFileDao != null) {
            return _mapFileDao;
        } else {
            synchronized(this) {
                if(_mapFileDao == null) {
                    _mapFileDao = new MapFileDao_DropboxFileDataBase_Impl(this);
                }
                // Returning inside the lock hands the caller whichever instance won, including one
                // that another thread has just set.
                return _mapFileDao;
            }
        }
    }

    /**
     * Uses the same pattern as getMapFileDao, with its own volatile field but the same lock on
     * this, so the two DAO getters also serialize against each other.
     */
    @Override
    public DownloadRecordDao getDownloadRecordDao() {
        if (_downloadRecordDao != null) {
            return _downloadRecordDao;
        } else {
            synchronized(this) {
                if(_downloadRecordDao == null) {
                    _downloadRecordDao = new DownloadRecordDao_DropboxFileDataBase_Impl(this);
                }
                return _downloadRecordDao;
            }
        }
    }
}
