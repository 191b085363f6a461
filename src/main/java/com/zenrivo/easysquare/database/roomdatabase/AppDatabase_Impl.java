/*
 * Builds the Room open helper for a four-table SQLite database and hands out one DAO object of
 * each kind. On first creation the delegate runs the CREATE statements and stores IDENTITY_HASH in
 * Room's master table, and later opens compare that stored hash before the database is used.
 * Opening sets mDatabase and starts the invalidation tracker, which watches the names in TABLES,
 * so TABLES and CREATE_TABLES must name the same tables. clearAllTables and the DAO getters rely
 * on the open helper that createOpenHelper returns.
 */
package com.zenrivo.easysquare.database.roomdatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The generated half of AppDatabase, written by hand because Room's annotation processor is not
 * run (the checked-in *Dao_Impl classes are used as they are). The tables match the SQL of those
 * DAOs.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Table names used for dropping, clearing and change tracking. A table added to CREATE_TABLES
     * but not here would survive dropAllTables and clearAllTables, and changes to it would not
     * reach observers.
     */
    private static final String[] TABLES = {"RFD", "RSC", "BaseUrlAccount", "BS"};

    /**
     * Backticks let column names such as asc, an SQL keyword, stand as plain identifiers. IF NOT
     * EXISTS keeps a rerun on an existing file from failing.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS `RFD` (`key` TEXT NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            "CREATE TABLE IF NOT EXISTS `RSC` (`path` TEXT NOT NULL, `criteria` TEXT NOT NULL, `asc` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`path`))",
            "CREATE TABLE IF NOT EXISTS `BaseUrlAccount` (`id` TEXT NOT NULL, `baseurl` TEXT NOT NULL, `username` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `BS` (`key` TEXT NOT NULL, `phoneNumberEditable` INTEGER, `allowAccountDeletion` INTEGER, PRIMARY KEY(`key`))"
    };

    /** Changes whenever CREATE_TABLES changes; Room compares it with the stored one. */
    private static final String IDENTITY_HASH = "esq-rfd-rsc-baseurlaccount-bs-1";

    /**
     * Volatile, so a DAO that one thread publishes is seen fully built by other threads in the
     * double-checked getters below.
     */
    private volatile NotificationsDao notificationsDao;
    private volatile RecentSortCriteriaDao recentSortCriteriaDao;
    private volatile BaseUrlAccountDao baseUrlAccountDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Schema version 1. A file stored with a different version sends Room to its migrations
        // or, when destructive migration is allowed, to dropAllTables and then createAllTables.
        RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String sql : CREATE_TABLES) {
                    db.execSQL(sql);
                }
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                // Stores the identity hash that RoomOpenHelper reads back and checks on every
                // later open.
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // Callbacks hear of the wipe only after every table has been dropped.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // mDatabase must be set before the tracker starts, because the tracker works on
                // this connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Reports the schema as valid without reading the tables, so the open goes ahead
                // on whatever columns the file holds.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The same hash is passed as both the current and the legacy identity, so a file opens
        // only if its master table holds exactly IDENTITY_HASH.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH);
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since deleting every row blocks.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // One transaction makes the deletes all-or-nothing: an exception skips
        // setTransactionSuccessful, and endTransaction in the finally block then rolls back.
        try {
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public NotificationsDao notificationsDao() {
        // Double-checked creation: the unlocked test skips the lock once the DAO exists, and the
        // second test under the lock stops two threads from each building one.
        if (notificationsDao == null) {
            synchronized (this) {
                if (notificationsDao == null) {
                    notificationsDao = new NotificationsDao_Impl(this);
                }
            }
        }
        return notificationsDao;
    }

    @Override
    public RecentSortCriteriaDao recentSortCriteriaDao() {
        if (recentSortCriteriaDao == null) {
            synchronized (this) {
                if (recentSortCriteriaDao == null) {
                    recentSortCriteriaDao = new RecentSortCriteriaDao_Impl(this);
                }
            }
        }
        return recentSortCriteriaDao;
    }

    @Override
    public BaseUrlAccountDao baseUrlAccountDao() {
        if (baseUrlAccountDao == null) {
            synchronized (this) {
                if (baseUrlAccountDao == null) {
                    baseUrlAccountDao = new BaseUrlAccountDao_Impl(this);
                }
            }
        }
        return baseUrlAccountDao;
    }
}
