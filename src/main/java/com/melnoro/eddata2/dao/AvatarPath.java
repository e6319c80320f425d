/*
 * Holds an id and an avatar URL as Room columns named after the fields.
 */
package com.melnoro.eddata2.dao;

import androidx.room.ColumnInfo;

public class AvatarPath {

    /**
     * id
     */
    @ColumnInfo
    public int id;

    /**
     * 头像地址
     */
    @ColumnInfo
    public String avatarUrl;

    public AvatarPath(int id, String avatarUrl) {
        this.id = id;
        this.avatarUrl = avatarUrl;
    }
}
