/*
 * Pairs an id with a check-in string as Room columns named after the fields.
 */
package com.melnoro.eddata2.dao;

import androidx.room.ColumnInfo;

public class CheckIn {

    /**
     * id
     */
    @ColumnInfo
    public int id;

    @ColumnInfo
    public String checkIn;

    public CheckIn(int id, String checkIn) {
        this.id = id;
        this.checkIn = checkIn;
    }
}
