/*
 * Keeps a read or unread flag per key in the `RFD` table through Room. The constructor compiles
 * one insert, delete, update and delete-all statement, and the public methods only drive those
 * objects. Every write method runs its statement inside a transaction that commits only when no
 * exception escapes, so a batch is stored whole or not at all. `isRead` travels as the integer 1
 * or 0 and is read back as true for any nonzero value. `getReadFormDataList` reads every row back
 * into new `ReadFormData` objects.
 */
package com.zenrivo.easysquare.database.roomdatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrivo.easysquare.database.data.ReadFormData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class NotificationsDao_Impl implements NotificationsDao {
    /**
     * Shared by all methods: it opens the transactions and runs the read query.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ReadFormData> __insertionAdapterOfReadFormData;

    private final EntityDeletionOrUpdateAdapter<ReadFormData> __deletionAdapterOfReadFormData;

    private final EntityDeletionOrUpdateAdapter<ReadFormData> __updateAdapterOfReadFormData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public NotificationsDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Because of OR REPLACE, a row that clashes on a unique column is replaced instead of
        // making the insert fail.
        this.__insertionAdapterOfReadFormData = new EntityInsertionAdapter<ReadFormData>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `RFD` (`key`,`isRead`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReadFormData value) {
                // A null key is bound as SQL NULL, because `bindString` cannot take null.
                if (value.realmGet$key() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.realmGet$key());
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0.
                _tmp = value.realmGet$isRead() ? 1 : 0;
                statement.bindLong(2, _tmp);
            }
        };
        // Rows are matched on `key` alone; the `isRead` value of the argument plays no part.
        this.__deletionAdapterOfReadFormData = new EntityDeletionOrUpdateAdapter<ReadFormData>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `RFD` WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReadFormData value) {
                if (value.realmGet$key() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.realmGet$key());
                }
            }
        };
        this.__updateAdapterOfReadFormData = new EntityDeletionOrUpdateAdapter<ReadFormData>(database) {
            @Override
            public String createQuery() {
                // Both the new `key` and the `WHERE` key come from the same getter, so a row keeps
                // its key and only `isRead` changes. OR ABORT makes a constraint clash fail the
                // statement.
                return "UPDATE OR ABORT `RFD` SET `key` = ?,`isRead` = ? WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ReadFormData value) {
                if (value.realmGet$key() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.realmGet$key());
                }
                final int _tmp;
                _tmp = value.realmGet$isRead() ? 1 : 0;
                statement.bindLong(2, _tmp);
                // Parameter 3 feeds the `WHERE` clause, not the `SET` list.
                if (value.realmGet$key() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.realmGet$key());
                }
            }
        };
        // One compiled statement is reused across calls, so each user must acquire it and release
        // it afterwards.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM RFD";
                return _query;
            }
        };
    }

    @Override
    public void insert(final HashSet<ReadFormData> readFormData) {
        // Room check that stops this blocking call from running inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter inserts each element in turn; if one throws, `setTransactionSuccessful`
            // is skipped and `endTransaction` rolls back the earlier inserts.
            __insertionAdapterOfReadFormData.insert(readFormData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteReadFormData(final HashSet<ReadFormData> readFormData) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete once per element; an element whose key has no row changes nothing.
            __deletionAdapterOfReadFormData.handleMultiple(readFormData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateReadFormData(final HashSet<ReadFormData> readFormData) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfReadFormData.handleMultiple(readFormData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction opens and released in `finally`, so the shared statement
        // is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<ReadFormData> getReadFormDataList() {
        final String _sql = "Select * from RFD";
        // The query has no bind parameters, hence the count of 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // `false` asks for no in-memory copy of the cursor, and `null` means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are found once, before the loop, and this throws if a column is
            // missing.
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            // Sized to the row count so the list does not grow while filling.
            final List<ReadFormData> _result = new ArrayList<ReadFormData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ReadFormData _item;
                _item = new ReadFormData();
                final String _tmpKey;
                if (_cursor.isNull(_cursorIndexOfKey)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfKey);
                }
                _item.realmSet$key(_tmpKey);
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                // Any nonzero value reads as true, for example 1 → true and 0 → false.
                _tmpIsRead = _tmp != 0;
                _item.realmSet$isRead(_tmpIsRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object returned to Room's pool even if mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed: every column is a string or an integer-backed boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
