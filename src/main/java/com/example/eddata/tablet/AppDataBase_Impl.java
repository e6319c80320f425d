/*
 * Builds the SQLite open helper behind the Room database. On first creation it makes the SyncFile,
 * User and Recent tables plus Room's master table, and on each open it checks the on-disk schema
 * against the column lists below. RoomOpenHelper drives the lifecycle by calling the delegate's
 * create, migrate, validate and open hooks. The RoomDatabase base supplies the shared mDatabase
 * field and the mCallbacks list that those hooks forward to. The same three table names go to the
 * InvalidationTracker, and each DAO implementation reports the type converters it needs; no
 * auto-migrations are declared.
 */
package com.example.eddata.tablet;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.eddata.dao.RecentDao;
import com.example.eddata.dao.RecentDao_Impl;
import com.example.eddata.dao.SyncFileDao;
import com.example.eddata.dao.SyncFileDao_Impl;
import com.example.eddata.dao.UserDao;
import com.example.eddata.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Four places must list the same three tables: the create SQL, the validation in onValidateSchema,
 * the tracked names in createInvalidationTracker and the DAO converter map. A table added or
 * changed in one place has to be changed in the others.
 */
public final class AppDataBase_Impl extends AppDataBase {
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2 goes to the delegate, and RoomOpenHelper compares it with the file's stored
    // version to choose between create, migrate or plain open. The two hash strings after the
    // delegate are checked against room_master_table on open, so a schema that differs under the
    // same version is caught.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each type and NOT NULL flag here must match the TableInfo built in onValidateSchema
        // exactly, or the next open fails validation. local_path is the only primary key, so two
        // rows with the same path conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SyncFile` (`local_path` TEXT NOT NULL, `file_name` TEXT NOT NULL, `cloud_path` TEXT, `sync_price` TEXT, `sync_public` TEXT, `last_modify` TEXT, `sync_tag` TEXT, `parent_path` TEXT, `work_id` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `file_type` INTEGER NOT NULL, `sync_state` INTEGER NOT NULL, `share_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `sync_sign` TEXT, `sync_exp` INTEGER NOT NULL, `sync_encryption` INTEGER NOT NULL, `sync_file_id` INTEGER NOT NULL, PRIMARY KEY(`local_path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`user_id` INTEGER NOT NULL, `user_name` TEXT, `nick_name` TEXT, `user_token` TEXT, `user_avatar` TEXT, `user_avatar_url` TEXT, `user_reg_time` INTEGER NOT NULL, `user_max_storage` INTEGER NOT NULL, `user_used_storage` INTEGER NOT NULL, `user_activation` INTEGER NOT NULL, `user_email` TEXT, `user_mobile` TEXT, `user_qq_token` TEXT, `user_wechat` TEXT, `user_weibo` TEXT, `user_facebook` TEXT, `user_twitter` TEXT, `user_buy_deadtime` INTEGER NOT NULL, `user_lang` TEXT, `user_country` TEXT, `user_region` TEXT, `user_sex` TEXT, `user_birthday` TEXT, `user_check_in` TEXT, PRIMARY KEY(`user_id`))");
        // recent_id is an AUTOINCREMENT rowid key, so SQLite assigns it on insert and does not
        // reuse a deleted value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Recent` (`recent_local_path` TEXT NOT NULL, `recent_thumb` TEXT, `recent_modify` INTEGER NOT NULL, `recent_name` TEXT, `recent_thumb_width` INTEGER NOT NULL, `recent_thumb_height` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `recent_encrypt` INTEGER NOT NULL, `recent_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room's master table keeps a single row under a fixed id. The hash written here must
        // equal the first hash handed to RoomOpenHelper, or the file is treated as holding a
        // different schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps the master table at one row even if table creation runs again on
        // the same file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11e11cd6a2902d1b83b148cd54d11707')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables and leaves room_master_table in place; RoomOpenHelper
        // recreates the tables through createAllTables afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `SyncFile`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Recent`");
        // mCallbacks may be null, so each hook checks it before looping; callbacks run in list
        // order and get onDestructiveMigration with the emptied database.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a brand-new file, after createAllTables, so callbacks can seed data once.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before the tracker is initialised, because the base class and the
        // tracker both work through this connection; callbacks run last and see a fully set-up
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes Room's full-text sync triggers; this schema
        // declares no full-text tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected TableInfo for each table, reads the live one from the file and
        // compares them. Tables are checked in the order SyncFile, User, Recent, and the first
        // mismatch returns at once, so a later table is not checked until earlier ones pass. The
        // initial capacity 18 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsSyncFile = new HashMap<String, TableInfo.Column>(18);
        // Column arguments are name, SQL type, NOT NULL flag and position within the primary key,
        // where 0 means not a key. local_path has position 1 as the sole key column.
        _columnsSyncFile.put("local_path", new TableInfo.Column("local_path", "TEXT", true, 1, null, 1));
        _columnsSyncFile.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
        _columnsSyncFile.put("cloud_path", new TableInfo.Column("cloud_path", "TEXT", false, 0, null, 1));
        _columnsSyncFile.put("sync_price", new TableInfo.Column("sync_price", "TEXT", false, 0, null, 1));
        _columnsSyncFile.put("sync_public", new TableInfo.Column("sync_public", "TEXT", false, 0, null, 1));
        _columnsSyncFile.put("last_modify", new TableInfo.Column("last_modify", "TEXT", false, 0, null, 1));
        _columnsSyncFile.put("sync_tag", new TableInfo.Column("sync_tag", "TEXT", false, 0, null, 1));
        _columnsSyncFile.put("parent_path", new TableInfo.Column("parent_path", "TEXT", false, 0, null, 1));
        _columnsSyncFile.put("work_id", new TableInfo.Column("work_id", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("file_type", new TableInfo.Column("file_type", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("share_id", new TableInfo.Column("share_id", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("sync_sign", new TableInfo.Column("sync_sign", "TEXT", false, 0, null, 1));
        _columnsSyncFile.put("sync_exp", new TableInfo.Column("sync_exp", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("sync_encryption", new TableInfo.Column("sync_encryption", "INTEGER", true, 0, null, 1));
        _columnsSyncFile.put("sync_file_id", new TableInfo.Column("sync_file_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncFile = new TableInfo("SyncFile", _columnsSyncFile, _foreignKeysSyncFile, _indicesSyncFile);
        // TableInfo.read inspects the actual file. Equality also covers foreign keys and indices;
        // the expected sets are empty, so an index or foreign key on disk counts as a mismatch
        // too.
        final TableInfo _existingSyncFile = TableInfo.read(_db, "SyncFile");
        if (! _infoSyncFile.equals(_existingSyncFile)) {
          // A false result stops Room from opening the database, and the error it raises carries
          // this message with the expected and found descriptions.
          return new RoomOpenHelper.ValidationResult(false, "SyncFile(com.example.eddata.entity.SyncFileBean).\n"
                  + " Expected:\n" + _infoSyncFile + "\n"
                  + " Found:\n" + _existingSyncFile);
        }
        // User has 24 columns keyed only by user_id. Its TEXT columns are nullable and its INTEGER
        // columns are NOT NULL, as in the create SQL.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(24);
        _columnsUser.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
        _columnsUser.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
        _columnsUser.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_token", new TableInfo.Column("user_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_avatar", new TableInfo.Column("user_avatar", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_avatar_url", new TableInfo.Column("user_avatar_url", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_reg_time", new TableInfo.Column("user_reg_time", "INTEGER", true, 0, null, 1));
        _columnsUser.put("user_max_storage", new TableInfo.Column("user_max_storage", "INTEGER", true, 0, null, 1));
        _columnsUser.put("user_used_storage", new TableInfo.Column("user_used_storage", "INTEGER", true, 0, null, 1));
        _columnsUser.put("user_activation", new TableInfo.Column("user_activation", "INTEGER", true, 0, null, 1));
        _columnsUser.put("user_email", new TableInfo.Column("user_email", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_mobile", new TableInfo.Column("user_mobile", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_qq_token", new TableInfo.Column("user_qq_token", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_wechat", new TableInfo.Column("user_wechat", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_weibo", new TableInfo.Column("user_weibo", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_facebook", new TableInfo.Column("user_facebook", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_twitter", new TableInfo.Column("user_twitter", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_buy_deadtime", new TableInfo.Column("user_buy_deadtime", "INTEGER", true, 0, null, 1));
        _columnsUser.put("user_lang", new TableInfo.Column("user_lang", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_country", new TableInfo.Column("user_country", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_region", new TableInfo.Column("user_region", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_sex", new TableInfo.Column("user_sex", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_birthday", new TableInfo.Column("user_birthday", "TEXT", false, 0, null, 1));
        _columnsUser.put("user_check_in", new TableInfo.Column("user_check_in", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.example.eddata.tablet.UserBean).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Recent has 9 columns. recent_local_path is required but is not a key.
        final HashMap<String, TableInfo.Column> _columnsRecent = new HashMap<String, TableInfo.Column>(9);
        _columnsRecent.put("recent_local_path", new TableInfo.Column("recent_local_path", "TEXT", true, 0, null, 1));
        _columnsRecent.put("recent_thumb", new TableInfo.Column("recent_thumb", "TEXT", false, 0, null, 1));
        _columnsRecent.put("recent_modify", new TableInfo.Column("recent_modify", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("recent_name", new TableInfo.Column("recent_name", "TEXT", false, 0, null, 1));
        _columnsRecent.put("recent_thumb_width", new TableInfo.Column("recent_thumb_width", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("recent_thumb_height", new TableInfo.Column("recent_thumb_height", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("recent_encrypt", new TableInfo.Column("recent_encrypt", "INTEGER", true, 0, null, 1));
        // Marked NOT NULL with key position 1 to match the INTEGER PRIMARY KEY AUTOINCREMENT
        // column in the create SQL.
        _columnsRecent.put("recent_id", new TableInfo.Column("recent_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecent = new TableInfo("Recent", _columnsRecent, _foreignKeysRecent, _indicesRecent);
        final TableInfo _existingRecent = TableInfo.read(_db, "Recent");
        if (! _infoRecent.equals(_existingRecent)) {
          return new RoomOpenHelper.ValidationResult(false, "Recent(com.example.eddata.tablet.RecentBean).\n"
                  + " Expected:\n" + _infoRecent + "\n"
                  + " Found:\n" + _existingRecent);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No step runs after a migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "11e11cd6a2902d1b83b148cd54d11707", "27b4b89137912998966af742246e790b");
    // The configured factory builds the real SQLite helper from the app context, the database name
    // and the RoomOpenHelper as its callback. Every create, upgrade and open therefore passes
    // through the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(_builder.build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No views and no full-text shadow tables exist, so both maps are empty. Observers can watch
    // only the three names passed next, which must match the table names in the create SQL.
    final HashMap<String, String> _viewTables = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _shadowTablesMap = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _viewTables, _shadowTablesMap, "SyncFile","User","Recent");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are DAO interfaces and values are the converter classes each implementation says it
    // needs. Room checks these against the converters supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SyncFileDao.class, SyncFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentDao.class, RecentDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migrations are declared that would need a spec.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty fixed-size list. Moving between schema versions therefore relies entirely
    // on the migrations or fallback settings given in the configuration.
    return Arrays.asList();
  }
}
