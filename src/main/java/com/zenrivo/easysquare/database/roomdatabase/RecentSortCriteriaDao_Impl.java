/*
 * Saves a sort choice per path in the `RSC` table: the criteria, an ascending flag and a title.
 * The constructor builds the insert, delete, update and delete-all statements once, and each write
 * method runs one of them inside a transaction that rolls back if any row fails. `asc` is stored
 * as 1 or 0 and read back as true for any nonzero value. `getAll` returns every row. `findByPath`
 * builds at most one object from the first row whose path matches, and returns null when none
 * does.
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

import com.zenrivo.easysquare.database.data.RecentSortCriteriaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecentSortCriteriaDao_Impl implements RecentSortCriteriaDao {
    /**
     * Used both to open transactions and to run the two read queries.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RecentSortCriteriaData> __insertionAdapterOfRecentSortCriteriaData;

    private final EntityDeletionOrUpdateAdapter<RecentSortCriteriaData> __deletionAdapterOfRecentSortCriteriaData;

    private final EntityDeletionOrUpdateAdapter<RecentSortCriteriaData> __updateAdapterOfRecentSortCriteriaData;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RecentSortCriteriaDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfRecentSortCriteriaData = new EntityInsertionAdapter<RecentSortCriteriaData>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a path that already has an entry gets the new sort, as the
                // DAO's REPLACE strategy says.
                return "INSERT OR REPLACE INTO `RSC` (`path`,`criteria`,`asc`,`title`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentSortCriteriaData value) {
                // Each string column binds SQL NULL for a null value, because `bindString` rejects
                // null.
                if (value.getPath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPath());
                }
                if (value.getCriteria() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCriteria());
                }
                final int _tmp;
                // Stored as 1 for ascending and 0 for descending.
                _tmp = value.getAsc() ? 1 : 0;
                statement.bindLong(3, _tmp);
                if (value.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTitle());
                }
            }
        };
        this.__deletionAdapterOfRecentSortCriteriaData = new EntityDeletionOrUpdateAdapter<RecentSortCriteriaData>(database) {
            @Override
            public String createQuery() {
                // Only `path` is matched, so criteria, flag and title of the argument are ignored.
                // A null path binds NULL, and `= NULL` never matches a row.
                return "DELETE FROM `RSC` WHERE `path` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentSortCriteriaData value) {
                if (value.getPath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPath());
                }
            }
        };
        this.__updateAdapterOfRecentSortCriteriaData = new EntityDeletionOrUpdateAdapter<RecentSortCriteriaData>(database) {
            @Override
            public String createQuery() {
                // `path` is bound twice from the same getter, at position 1 and position 5, so the
                // row keeps its path while criteria, `asc` and title are overwritten. A path with
                // no row updates nothing. OR ABORT fails the statement on a constraint clash.
                return "UPDATE OR ABORT `RSC` SET `path` = ?,`criteria` = ?,`asc` = ?,`title` = ? WHERE `path` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentSortCriteriaData value) {
                if (value.getPath() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPath());
                }
                if (value.getCriteria() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCriteria());
                }
                final int _tmp;
                _tmp = value.getAsc() ? 1 : 0;
                statement.bindLong(3, _tmp);
                if (value.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getTitle());
                }
                if (value.getPath() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPath());
                }
            }
        };
        // This compiled statement is shared across calls, so each use must be paired with
        // `acquire` and `release`.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM RSC";
                return _query;
            }
        };
    }

    @Override
    public void insert(final RecentSortCriteriaData... rsc) {
        // Room check that keeps this blocking call out of a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All varargs entries go in one transaction; an empty array inserts nothing but still
            // commits.
            __insertionAdapterOfRecentSortCriteriaData.insert(rsc);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final RecentSortCriteriaData rsc) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Takes a single entry, whereas `update` and `insert` accept several.
            __deletionAdapterOfRecentSortCriteriaData.handle(rsc);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final RecentSortCriteriaData... rsc) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the update once per entry; a failure on any one rolls back the whole batch.
            __updateAdapterOfRecentSortCriteriaData.handleMultiple(rsc);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction starts and released in `finally` after it ends, so the
        // statement returns to the pool even if the delete throws.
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
    public List<RecentSortCriteriaData> getAll() {
        // The query has no ORDER BY, so it leaves the order of the rows unspecified.
        final String _sql = "SELECT * FROM  RSC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once, before the loop, and a missing column throws
            // here.
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "criteria");
            final int _cursorIndexOfAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "asc");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final List<RecentSortCriteriaData> _result = new ArrayList<RecentSortCriteriaData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final RecentSortCriteriaData _item;
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpCriteria;
                if (_cursor.isNull(_cursorIndexOfCriteria)) {
                    _tmpCriteria = null;
                } else {
                    _tmpCriteria = _cursor.getString(_cursorIndexOfCriteria);
                }
                final boolean _tmpAsc;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAsc);
                // Any nonzero stored value reads as ascending, for example 1 → true and 0 → false.
                _tmpAsc = _tmp != 0;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                // Unlike `ReadFormData`, this entity is built through its four-argument
                // constructor rather than through setters.
                _item = new RecentSortCriteriaData(_tmpPath,_tmpCriteria,_tmpAsc,_tmpTitle);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public RecentSortCriteriaData findByPath(final String path) {
        // LIKE treats `%` and `_` in `path` as wildcards, and by default SQLite's LIKE ignores
        // ASCII case, so `/Docs` also matches a stored `/docs`. A null `path` binds NULL, which
        // matches nothing, so the method returns null.
        final String _sql = "SELECT * FROM RSC WHERE path LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "criteria");
            final int _cursorIndexOfAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "asc");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final RecentSortCriteriaData _result;
            // Only the first matching row is read; if several paths match the pattern, the others
            // are ignored.
            if(_cursor.moveToFirst()) {
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpCriteria;
                if (_cursor.isNull(_cursorIndexOfCriteria)) {
                    _tmpCriteria = null;
                } else {
                    _tmpCriteria = _cursor.getString(_cursorIndexOfCriteria);
                }
                final boolean _tmpAsc;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAsc);
                _tmpAsc = _tmp != 0;
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result = new RecentSortCriteriaData(_tmpPath,_tmpCriteria,_tmpAsc,_tmpTitle);
            } else {
                // Callers must handle null, which means no stored sort for this path.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released back to Room's pool, whether or
            // not a row was found.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed: all columns are strings or the integer-backed `asc` flag.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
