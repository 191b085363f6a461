/*
 * Declares Room operations on the ReadFormData table. The write methods take whole HashSets, so
 * one call handles many rows. Inserts replace rows with the same primary key, the query returns
 * every row, and deleteAll empties the table.
 */
package com.zenrivo.easysquare.database.roomdatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zenrivo.easysquare.database.data.ReadFormData;

import java.util.HashSet;
import java.util.List;

@Dao
public interface NotificationsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HashSet<ReadFormData> subjects);

    @Delete
    void deleteReadFormData(HashSet<ReadFormData> subjects);

    @Update
    void updateReadFormData(HashSet<ReadFormData> subjects);

    @Query("SELECT * FROM ReadFormData")
    List<ReadFormData> getReadFormDataList();

    @Query("DELETE FROM ReadFormData")
    void deleteAll();
}
