/*
 * Declares the Room operations on the BS table of BrandSettings. Insert replaces any row with the
 * same primary key, delete and update find the row by that key, and the query returns every row.
 */
package com.zenrivo.easysquare.database.roomdatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zenrivo.easysquare.data.onboarding.BrandSettings;

import java.util.List;

@Dao
public interface BrandSettingsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBrandSettings(BrandSettings brandsettings);

    @Delete
    void deleteBrandSettings(BrandSettings brandsettings);

    @Update
    void updateBrandSettings(BrandSettings brandsettings);

    @Query("Select * from BS")
    List<BrandSettings> getBrandsettingsList();
}
