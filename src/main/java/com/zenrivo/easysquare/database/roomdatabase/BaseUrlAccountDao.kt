/*
 * Room data access for the baseurlaccountdata table: insert, full read, lookup by id, update,
 * single-row delete and clearing every row.
 */
package com.zenrivo.easysquare.database.roomdatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenrivo.easysquare.database.data.BaseUrlAccountData

@Dao
interface BaseUrlAccountDao {

    /**
     * With REPLACE, inserting a row whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg rsc: BaseUrlAccountData)

    @Query("SELECT * FROM baseurlaccountdata")
    fun getAll(): List<BaseUrlAccountData>

    @Query("SELECT * FROM baseurlaccountdata WHERE id = :id")
    fun findById(id: String): BaseUrlAccountData

    /**
     * Room finds the row to delete by primary key, so only the key fields of the object passed in
     * matter.
     */
    @Delete
    fun delete(rsc: BaseUrlAccountData)

    @Update
    fun update(vararg rsc: BaseUrlAccountData)

    @Query("DELETE FROM baseurlaccountdata")
    fun deleteAll()
}
