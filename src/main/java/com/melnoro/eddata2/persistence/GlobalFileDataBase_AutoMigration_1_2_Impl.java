/*
 * Upgrades a version 1 database to version 2 by rebuilding the MapFile table. It creates a new
 * table with the version 2 column layout, copies every row across column by column, drops the old
 * table, gives the copy its name and creates the four indices again. No other table is touched.
 */
package com.melnoro.eddata2.persistence;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class GlobalFileDataBase_AutoMigration_1_2_Impl extends Migration {
  public GlobalFileDataBase_AutoMigration_1_2_Impl() {
    // Room runs this only when the file's stored version is 1 and the target is 2.
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_MapFile` (`file_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parent_id` INTEGER NOT NULL DEFAULT 0, `file_cloud_id` TEXT, `file_cloud_path` TEXT, `file_display_name` TEXT, `file_cloud_size` INTEGER NOT NULL, `file_type` INTEGER NOT NULL, `encrypt` INTEGER NOT NULL, `etag` TEXT, `user_id` INTEGER NOT NULL, `file_local_path` TEXT, `recycle_flag` INTEGER NOT NULL, `recent_flag` INTEGER NOT NULL, `del_flag` INTEGER NOT NULL, `modify_time` INTEGER NOT NULL, `create_time` INTEGER NOT NULL DEFAULT ('Created at'), `update_time` INTEGER NOT NULL DEFAULT ('Created at' || CURRENT_TIMESTAMP), `work_id` INTEGER NOT NULL, `share_id` INTEGER NOT NULL, `opened_at` TEXT, `dropbox_rev` TEXT DEFAULT NULL, `cloud_type` INTEGER NOT NULL DEFAULT 0)");
    // Columns are matched by their position in the two lists, and each listed column must already
    // exist in the version 1 MapFile or the statement fails; copied rows keep their file_id
    // values.
    db.execSQL("INSERT INTO `_new_MapFile` (`file_id`,`parent_id`,`file_cloud_id`,`file_cloud_path`,`file_display_name`,`file_cloud_size`,`file_type`,`encrypt`,`etag`,`user_id`,`file_local_path`,`recycle_flag`,`recent_flag`,`del_flag`,`modify_time`,`create_time`,`update_time`,`work_id`,`share_id`,`opened_at`,`dropbox_rev`,`cloud_type`) SELECT `file_id`,`parent_id`,`file_cloud_id`,`file_cloud_path`,`file_display_name`,`file_cloud_size`,`file_type`,`encrypt`,`etag`,`user_id`,`file_local_path`,`recycle_flag`,`recent_flag`,`del_flag`,`modify_time`,`create_time`,`update_time`,`work_id`,`share_id`,`opened_at`,`dropbox_rev`,`cloud_type` FROM `MapFile`");
    // Dropping the old table also drops its indices, which is why they are created again after the
    // rename.
    db.execSQL("DROP TABLE `MapFile`");
    db.execSQL("ALTER TABLE `_new_MapFile` RENAME TO `MapFile`");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_parent_id` ON `MapFile` (`parent_id`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_file_cloud_id` ON `MapFile` (`file_cloud_id`)");
    // If the copied rows hold duplicate non-null file_cloud_path values, creating this unique
    // index fails and the migration stops.
    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_MapFile_file_cloud_path` ON `MapFile` (`file_cloud_path`)");
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_MapFile_modify_time` ON `MapFile` (`modify_time`)");
  }
}
