/*
 * Defines the on-disk schema of a Room database with three tables, MapFile, LocalFileRecord and
 * User, checks existing files against it, and supplies the database's DAOs. createOpenHelper hands
 * a RoomOpenHelper delegate to the configured SQLite open helper factory. That delegate creates
 * the tables and the identity row on a new file and drops the tables on a destructive migration.
 * On each open it compares the live tables with the expected layout one by one, stopping at the
 * first mismatch. The invalidation tracker and clearAllTables act on the same three tables, and
 * each DAO getter builds its instance once and then shares it across threads.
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
import com.melnoro.eddata2.dao.DownloadRecordDao_FileDataBase_Impl;
import com.melnoro.eddata2.dao.MapFileDao;
import com.melnoro.eddata2.dao.MapFileDao_FileDataBase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FileDataBase_Impl extends FileDataBase {
  /**
   * Null until the first getMapFileDao call; volatile so a thread that reads it outside the lock
   * sees the fully constructed instance published by another thread.
   */
  private volatile MapFileDao _mapFileDao;

  /**
   * Same lazy, volatile publication as the MapFile DAO, used by getDownloadRecordDao.
   */
  private volatile DownloadRecordDao _downloadRecordDao;

  /**
   * The helper returned here routes every create, upgrade, downgrade and open event on the file
   * through the delegate defined inside this method.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version: RoomOpenHelper compares it with the file's stored version to
    // choose between creating, migrating or simply opening, so it must match the version in the
    // @Database annotation. The two hash strings passed after the delegate are checked against the
    // identity row kept in room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types, NOT NULL flags and DEFAULT clauses here must match onValidateSchema
        // exactly, because defaults are compared as text; for example DEFAULT 0 on parent_id
        // corresponds to the default string "0" expected there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MapFile` (`file_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parent_id` INTEGER NOT NULL DEFAULT 0, `file_cloud_id` TEXT, `file_cloud_path` TEXT, `file_display_name` TEXT, `file_cloud_size` INTEGER NOT NULL, `file_type` INTEGER NOT NULL, `encrypt` INTEGER NOT NULL, `etag` TEXT, `user_id` INTEGER NOT NULL, `file_local_path` TEXT, `recycle_flag` INTEGER NOT NULL, `recent_flag` INTEGER NOT NULL, `del_flag` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL DEFAULT ('Created at'), `update_time` INTEGER NOT NULL DEFAULT ('Created at' || CURRENT_TIMESTAMP), `work_id` INTEGER NOT NULL, `share_id` INTEGER NOT NULL, `opened_at` TEXT, `dropbox_rev` TEXT DEFAULT NULL, `cloud_type` INTEGER NOT NULL DEFAULT 0)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_parent_id` ON `MapFile` (`parent_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_file_cloud_id` ON `MapFile` (`file_cloud_id`)");
        // Unique on file_cloud_path: a second row with the same non-null path makes the insert
        // fail, while SQLite lets any number of rows leave the path NULL.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MapFile_file_cloud_path` ON `MapFile` (`file_cloud_path`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_modify_time` ON `MapFile` (`modify_time`)");
        // file_id is not declared with REFERENCES, so SQLite does not require a matching MapFile
        // row for a record.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFileRecord` (`local_file_record_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_id` INTEGER NOT NULL, `file_local_path` TEXT, `file_total_size` INTEGER NOT NULL, `etag` TEXT, `download_state` INTEGER NOT NULL, `del_flag` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `modify_flag` INTEGER NOT NULL)");
        // Because this index is unique, there is at most one LocalFileRecord row per file_id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_LocalFileRecord_file_id` ON `LocalFileRecord` (`file_id`)");
        // user_id is the key without AUTOINCREMENT, so callers supply the id, and inserting an id
        // that already exists conflicts with the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`user_id` INTEGER NOT NULL, `user_name` TEXT, `nick_name` TEXT, `user_token` TEXT, `user_avatar` TEXT, `user_avatar_url` TEXT, `user_reg_time` INTEGER NOT NULL, `user_max_storage` INTEGER NOT NULL, `user_used_storage` INTEGER NOT NULL, `user_activation` INTEGER NOT NULL, `user_email` TEXT, `user_mobile` TEXT, `user_qq_token` TEXT, `user_wechat` TEXT, `user_weibo` TEXT, `user_facebook` TEXT, `user_twitter` TEXT, `user_buy_deadtime` INTEGER NOT NULL, `user_lang` TEXT, `user_country` TEXT, `user_region` TEXT, `user_sex` TEXT, `user_birthday` TEXT, `user_check_in` TEXT, PRIMARY KEY(`user_id`))");
        // room_master_table holds a single row with id 42 whose identity_hash later opens compare
        // with the hash given to RoomOpenHelper; INSERT OR REPLACE keeps it to one row if this
        // runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '58650fb8f968ca66467b7030a6fb967a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when the stored version has no migration path and destructive fallback is allowed.
        // All three tables are dropped before the callbacks are told, so onDestructiveMigration
        // sees them already gone, and RoomOpenHelper then calls createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `MapFile`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFileRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        // mCallbacks is null when no callbacks were added to the builder; otherwise the indexed
        // loop calls each one in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables on a brand-new file, so callbacks can seed rows into tables
        // that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is attached to it before the user
        // onOpen callbacks run, so anything those callbacks write is already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations run; this schema declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected layout of each table and compares it with what the file actually
      // contains, returning at the first difference; RoomOpenHelper refuses to open the database
      // when the result is invalid.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, type affinity, NOT NULL flag, primary key position (1 for
        // the key, 0 otherwise) and default SQL text; file_id is INTEGER, not null, at position 1.
        // The map is sized for its 22 columns.
        final HashMap<String, TableInfo.Column> _columnsMapFile = new HashMap<String, TableInfo.Column>(22);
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
        // Defaults are held as the exact text of the DEFAULT clause, parentheses included, so
        // editing the CREATE statement without editing these strings fails validation.
        _columnsMapFile.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, "('Created at')", TableInfo.CREATED_FROM_ENTITY));
        _columnsMapFile.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "('Created at' || CURRENT_TIMESTAMP)", TableInfo.CREATED_FROM_ENTITY));
        _columnsMapFile.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapFile.put("share_id", new TableInfo.Column("share_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapFile.put("opened_at", new TableInfo.Column("opened_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapFile.put("dropbox_rev", new TableInfo.Column("dropbox_rev", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY));
        _columnsMapFile.put("cloud_type", new TableInfo.Column("cloud_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected, so one present in the live table would count as a
        // mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMapFile = new HashSet<TableInfo.Index>(4);
        _indicesMapFile.add(new TableInfo.Index("index_MapFile_parent_id", false, Arrays.asList("parent_id"), Arrays.asList("ASC")));
        _indicesMapFile.add(new TableInfo.Index("index_MapFile_file_cloud_id", false, Arrays.asList("file_cloud_id"), Arrays.asList("ASC")));
        // Only this index is unique, matching CREATE UNIQUE INDEX; changing the flag on one side
        // alone fails validation.
        _indicesMapFile.add(new TableInfo.Index("index_MapFile_file_cloud_path", true, Arrays.asList("file_cloud_path"), Arrays.asList("ASC")));
        _indicesMapFile.add(new TableInfo.Index("index_MapFile_modify_time", false, Arrays.asList("modify_time"), Arrays.asList("ASC")));
        final TableInfo _infoMapFile = new TableInfo("MapFile", _columnsMapFile, _foreignKeysMapFile, _indicesMapFile);
        final TableInfo _existingMapFile = TableInfo.read(_db, "MapFile");
        if (!_infoMapFile.equals(_existingMapFile)) {
          // The message names the table, the entity class and both layouts, so a failed open shows
          // which part differs; LocalFileRecord and User are not checked after this return.
          return new RoomOpenHelper.ValidationResult(false, "MapFile(com.melnoro.eddata2.entity.MapFile).\n"
                  + " Expected:\n" + _infoMapFile + "\n"
                  + " Found:\n" + _existingMapFile);
        }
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
        final HashSet<TableInfo.Index> _indicesLocalFileRecord = new HashSet<TableInfo.Index>(1);
        _indicesLocalFileRecord.add(new TableInfo.Index("index_LocalFileRecord_file_id", true, Arrays.asList("file_id"), Arrays.asList("ASC")));
        final TableInfo _infoLocalFileRecord = new TableInfo("LocalFileRecord", _columnsLocalFileRecord, _foreignKeysLocalFileRecord, _indicesLocalFileRecord);
        final TableInfo _existingLocalFileRecord = TableInfo.read(_db, "LocalFileRecord");
        if (!_infoLocalFileRecord.equals(_existingLocalFileRecord)) {
          // The LocalFileRecord table is checked against the DownloadRecord entity, so the class
          // and table names differ in this message.
          return new RoomOpenHelper.ValidationResult(false, "LocalFileRecord(com.melnoro.eddata2.entity.DownloadRecord).\n"
                  + " Expected:\n" + _infoLocalFileRecord + "\n"
                  + " Found:\n" + _existingLocalFileRecord);
        }
        // 24 columns, none with a default; user_id is the primary key at position 1.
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
        // User expects no indices, so an index added only to the live table would fail validation.
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.melnoro.eddata2.entity.MMUser).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "58650fb8f968ca66467b7030a6fb967a", "4032dad0c56c7646734cff8a6eeae481");
    // RoomOpenHelper is installed as the SQLite callback, which is how open events reach the
    // delegate; the file name comes from the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration decides which SQLite implementation actually opens the
    // file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empty shadow-table and view maps mean there are no FTS tables or views. The tracker observes
   * exactly the three table names listed, so a table added to the schema must also be added here
   * for observers to hear of its changes.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MapFile","LocalFileRecord","User");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure partway rolls back and leaves every
      // table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MapFile`");
      _db.execSQL("DELETE FROM `LocalFileRecord`");
      _db.execSQL("DELETE FROM `User`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached and otherwise rolls
      // back; the checkpoint and VACUUM below still run after either outcome.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file; the cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open; otherwise it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Room uses this map to check that the builder was given every type converter instance each DAO
   * needs.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO is registered with the list its implementation returns from getRequiredConverters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MapFileDao.class, MapFileDao_FileDataBase_Impl.getRequiredConverters());
    _typeConvertersMap.put(DownloadRecordDao.class, DownloadRecordDao_FileDataBase_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The 1 to 2 auto migration uses no spec class, so no spec instances are required.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Each call builds a new list holding one migration from version 1 to 2, which brings older
    // files up to the version given to the delegate.
    return Arrays.asList(new Migration[] {new FileDataBase_AutoMigration_1_2_Impl()});
  }

  @Override
  public MapFileDao getMapFileDao() {
    // Fast path without locking once the DAO exists.
    if (_mapFileDao != null) {
      return _mapFileDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads racing past the first test still create only
        // one DAO; both getters lock on the same database object.
        if(_mapFileDao == null) {
          _mapFileDao = new MapFileDao_FileDataBase_Impl(this);
        }
        return _mapFileDao;
      }
    }
  }

  @Override
  public DownloadRecordDao getDownloadRecordDao() {
    // Same double-checked pattern as getMapFileDao.
    if (_downloadRecordDao != null) {
      return _downloadRecordDao;
    } else {
      synchronized(this) {
        if(_downloadRecordDao == null) {
          _downloadRecordDao = new DownloadRecordDao_FileDataBase_Impl(this);
        }
        return _downloadRecordDao;
      }
    }
  }
}
