/*
 * Declares the abstract Room database type that AppDataBase_Impl extends with its schema.
 */
package com.example.eddata.tablet;

import androidx.room.RoomDatabase;

public abstract class AppDataBase extends RoomDatabase {
}
