/*
 * Implements BrandSettingsDao with Room for the BS table, which holds a string key and two flags.
 * Each write method wraps one adapter call in its own transaction. getBrandsettingsList rebuilds
 * each row into a BrandSettings through its no-argument constructor and setters. Booleans are
 * stored as integers: true as 1, false as 0 and a null Boolean as NULL.
 */
package com.zenrivo.easysquare.database.roomdatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenrivo.easysquare.data.onboarding.BrandSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BrandSettingsDao_Impl implements BrandSettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BrandSettings> __insertionAdapterOfBrandSettings;

  private final EntityDeletionOrUpdateAdapter<BrandSettings> __deletionAdapterOfBrandSettings;

  private final EntityDeletionOrUpdateAdapter<BrandSettings> __updateAdapterOfBrandSettings;

  public BrandSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: inserting a key already in BS deletes the old row and writes the new one.
    this.__insertionAdapterOfBrandSettings = new EntityInsertionAdapter<BrandSettings>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BS` (`key`,`phoneNumberEditable`,`allowAccountDeletion`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandSettings value) {
        if (value.realmGet$key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.realmGet$key());
        }
        final Integer _tmp;
        // The getter is called twice. A null result binds NULL; otherwise true becomes 1 and false
        // becomes 0, so Boolean.FALSE binds 0.
        if (value.isPhoneNumberEditable() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPhoneNumberEditable() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        if (value.getAllowAccountDeletion() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowAccountDeletion() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfBrandSettings = new EntityDeletionOrUpdateAdapter<BrandSettings>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the flags of the passed object do not affect which row is
        // deleted.
        return "DELETE FROM `BS` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandSettings value) {
        if (value.realmGet$key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.realmGet$key());
        }
      }
    };
    this.__updateAdapterOfBrandSettings = new EntityDeletionOrUpdateAdapter<BrandSettings>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflict, such as changing to a key another row holds, throw and undo
        // this statement.
        return "UPDATE OR ABORT `BS` SET `key` = ?,`phoneNumberEditable` = ?,`allowAccountDeletion` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandSettings value) {
        if (value.realmGet$key() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.realmGet$key());
        }
        final Integer _tmp;
        if (value.isPhoneNumberEditable() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPhoneNumberEditable() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Integer _tmp_1;
        if (value.getAllowAccountDeletion() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowAccountDeletion() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // Position 4 selects the row by the object's current key.
        if (value.realmGet$key() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.realmGet$key());
        }
      }
    };
  }

  @Override
  public void insertBrandSettings(final BrandSettings brandsettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One object per call; if the insert throws, endTransaction rolls the transaction back.
      __insertionAdapterOfBrandSettings.insert(brandsettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBrandSettings(final BrandSettings brandsettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBrandSettings.handle(brandsettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBrandSettings(final BrandSettings brandsettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Since key is the primary key, at most one row changes, and a key with no match changes
      // nothing.
      __updateAdapterOfBrandSettings.handle(brandsettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BrandSettings> getBrandsettingsList() {
    final String _sql = "Select * from BS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A missing column throws here, before any row is read.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPhoneNumberEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumberEditable");
      final int _cursorIndexOfAllowAccountDeletion = CursorUtil.getColumnIndexOrThrow(_cursor, "allowAccountDeletion");
      final List<BrandSettings> _result = new ArrayList<BrandSettings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BrandSettings _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        // The key is set through realmSet$key after construction rather than passed to the
        // constructor.
        _item = new BrandSettings();
        _item.realmSet$key(_tmpKey);
        final boolean _tmpPhoneNumberEditable;
        // Read as a primitive with no null check: any non-zero integer gives true and 0 gives
        // false.
        _tmpPhoneNumberEditable = _cursor.getInt(_cursorIndexOfPhoneNumberEditable) != 0;
        _item.setPhoneNumberEditable(_tmpPhoneNumberEditable);
        final Boolean _tmpAllowAccountDeletion;
        final Integer _tmp;
        // This flag keeps three states: NULL reads back as null, 0 as false and any other value as
        // true, so a stored 2 gives true.
        if (_cursor.isNull(_cursorIndexOfAllowAccountDeletion)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAllowAccountDeletion);
        }
        if (_tmp == null) {
          _tmpAllowAccountDeletion = null;
        } else {
          _tmpAllowAccountDeletion = _tmp != 0;
        }
        _item.setAllowAccountDeletion(_tmpAllowAccountDeletion);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, on success or failure.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed; the Boolean-to-integer mapping is done inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
