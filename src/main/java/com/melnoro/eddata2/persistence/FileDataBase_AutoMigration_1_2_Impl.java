/*
 * Moves MapFile from schema 1 to 2 by adding a nullable dropbox_rev column and a cloud_type column
 * defaulting to 0. Existing rows receive those defaults.
 */
package com.melnoro.eddata2.persistence;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class FileDataBase_AutoMigration_1_2_Impl extends Migration {
  public FileDataBase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // ADD COLUMN fails if the column already exists, so this must run only on a version-1 file.
    db.execSQL("ALTER TABLE `MapFile` ADD COLUMN `dropbox_rev` TEXT DEFAULT NULL");
    // SQLite accepts adding a NOT NULL column to a table only when it has a non-null default,
    // which is why DEFAULT 0 is present.
    db.execSQL("ALTER TABLE `MapFile` ADD COLUMN `cloud_type` INTEGER NOT NULL DEFAULT 0");
  }
}
