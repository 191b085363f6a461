package com.zenrivo.easysquare.database.roomdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database: read markers (RFD), recent sort criteria (RSC), saved base-URL
 * accounts (BaseUrlAccount) and brand settings (BS, no caller reads it). Room loads AppDatabase_Impl by name.
 * Its DAOs must not be used on the main thread.
 */
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "easysquare-room.db";

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract NotificationsDao notificationsDao();

    public abstract RecentSortCriteriaDao recentSortCriteriaDao();

    public abstract BaseUrlAccountDao baseUrlAccountDao();
}
