/*
 * Implements BaseUrlAccountDao with Room for the BaseUrlAccount table, whose rows hold an id, a
 * base URL and a username. The constructor prepares an insert, a delete and an update adapter plus
 * a shared delete-all statement, each bound from a BaseUrlAccountData. Every write method runs
 * inside its own transaction, and the two read methods map cursor rows back into
 * BaseUrlAccountData through its three-argument constructor. Any column may be null, so each bind
 * and each read checks for null first.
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

import com.zenrivo.easysquare.database.data.BaseUrlAccountData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BaseUrlAccountDao_Impl implements BaseUrlAccountDao {
  // Database that all adapters and queries run against; it also provides the transaction calls.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BaseUrlAccountData> __insertionAdapterOfBaseUrlAccountData;

  private final EntityDeletionOrUpdateAdapter<BaseUrlAccountData> __deletionAdapterOfBaseUrlAccountData;

  private final EntityDeletionOrUpdateAdapter<BaseUrlAccountData> __updateAdapterOfBaseUrlAccountData;

  // Reusable statement for deleteAll; acquire and release bracket each use so the compiled
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BaseUrlAccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: an id that already exists is overwritten, as the DAO's REPLACE strategy
    // says.
    this.__insertionAdapterOfBaseUrlAccountData = new EntityInsertionAdapter<BaseUrlAccountData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BaseUrlAccount` (`id`,`baseurl`,`username`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseUrlAccountData value) {
        // Null fields bind as SQL NULL, and positions 1 to 3 follow the column list of the INSERT.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBaseurl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBaseurl());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
      }
    };
    // Deletes match on id alone, so the other fields of the passed object play no part.
    this.__deletionAdapterOfBaseUrlAccountData = new EntityDeletionOrUpdateAdapter<BaseUrlAccountData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `BaseUrlAccount` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseUrlAccountData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfBaseUrlAccountData = new EntityDeletionOrUpdateAdapter<BaseUrlAccountData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: a constraint conflict, such as setting id to a value another row
        // already has, aborts the statement and throws.
        return "UPDATE OR ABORT `BaseUrlAccount` SET `id` = ?,`baseurl` = ?,`username` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseUrlAccountData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getBaseurl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBaseurl());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        // Position 4 fills the WHERE clause, so the row is found by the object's own id. If id is
        // null, no row matches, because id = NULL is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BaseUrlAccount";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BaseUrlAccountData... baseUrlAccountData) {
    // Room's check, run before each blocking database call on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All objects are written in one transaction. If any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the whole batch.
      __insertionAdapterOfBaseUrlAccountData.insert(baseUrlAccountData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BaseUrlAccountData baseUrlAccountData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of deleted rows, but the count is dropped. Deleting an id that is
      // absent is not an error.
      __deletionAdapterOfBaseUrlAccountData.handle(baseUrlAccountData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BaseUrlAccountData... baseUrlAccountData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple updates each object in turn within the one transaction. An object whose id
      // matches no row changes nothing.
      __updateAdapterOfBaseUrlAccountData.handleMultiple(baseUrlAccountData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it is returned
    // even when the delete throws.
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
  public List<BaseUrlAccountData> getAll() {
    // Reads every row with no ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM  BaseUrlAccount";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBaseurl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseurl");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      // The list is sized to the row count; an empty table gives an empty list, never null.
      final List<BaseUrlAccountData> _result = new ArrayList<BaseUrlAccountData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BaseUrlAccountData _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpBaseurl;
        if (_cursor.isNull(_cursorIndexOfBaseurl)) {
          _tmpBaseurl = null;
        } else {
          _tmpBaseurl = _cursor.getString(_cursorIndexOfBaseurl);
        }
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _item = new BaseUrlAccountData(_tmpId,_tmpBaseurl,_tmpUsername);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are released in finally, so they are freed on both success and failure.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BaseUrlAccountData findById(final String id) {
    // The id is compared with '=', so only a row with exactly this id matches.
    final String _sql = "SELECT * FROM BaseUrlAccount WHERE id = ?";
    // One bind argument, the id at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since id = NULL never matches, the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBaseurl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseurl");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final BaseUrlAccountData _result;
      // Only the first matching row is read; no row gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpBaseurl;
        if (_cursor.isNull(_cursorIndexOfBaseurl)) {
          _tmpBaseurl = null;
        } else {
          _tmpBaseurl = _cursor.getString(_cursorIndexOfBaseurl);
        }
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _result = new BaseUrlAccountData(_tmpId,_tmpBaseurl,_tmpUsername);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty list: no type converters are needed because every column is a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
