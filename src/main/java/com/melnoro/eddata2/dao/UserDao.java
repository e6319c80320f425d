/*
 * Room DAO for user data that declares no operations.
 */
package com.melnoro.eddata2.dao;

import androidx.room.Dao;

@Dao
public interface UserDao {
}
