/*
 * Room data access for the recentsortcriteriadata table: insert, full read, lookup by path,
 * update, single-row delete and clearing every row.
 */
package com.zenrivo.easysquare.database.roomdatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenrivo.easysquare.database.data.RecentSortCriteriaData

@Dao
interface RecentSortCriteriaDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg rsc: RecentSortCriteriaData)

    @Query("SELECT * FROM recentsortcriteriadata")
    fun getAll(): List<RecentSortCriteriaData>

    /**
     * LIKE treats the path as a pattern, so any % or _ in it works as a wildcard. With no
     * wildcard, SQLite matches the exact text, ignoring case for ASCII letters.
     */
    @Query("SELECT * FROM recentsortcriteriadata WHERE path LIKE :path")
    fun findByPath(path: String): RecentSortCriteriaData

    @Delete
    fun delete(rsc: RecentSortCriteriaData)

    @Update
    fun update(vararg rsc: RecentSortCriteriaData)

    @Query("DELETE FROM recentsortcriteriadata")
    fun deleteAll()
}
