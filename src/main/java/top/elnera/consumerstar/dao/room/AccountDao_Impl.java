/*
 * Stores, changes and reads rows of the account table through a RoomDatabase. The constructor
 * builds the insert and update adapters and the shared delete statement once, all on the same
 * database that every method then uses. Each write runs in its own begin, set-successful, end
 * transaction, so an exception rolls it back. Each read takes a pooled RoomSQLiteQuery, opens a
 * cursor, copies columns by name into new AccountEntity objects, and closes the cursor and
 * releases the query in a finally block.
 */
package top.elnera.consumerstar.dao.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.elnera.consumerstar.entity.room.AccountEntity;

/**
 * Every public method blocks the calling thread until SQLite returns and hands back its result
 * directly; none of them is asynchronous.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Database shared by the adapters and statements below; every transaction and cursor in this
  // class is opened on it.
  private final RoomDatabase __db;

  // Holds the cached INSERT OR REPLACE statement, used only by insertAccount.
  private final EntityInsertionAdapter<AccountEntity> __insertionAdapterOfAccountEntity;

  // Holds the cached UPDATE ... WHERE uid statement, used only by updateAccount.
  private final EntityDeletionOrUpdateAdapter<AccountEntity> __updateAdapterOfAccountEntity;

  // Pooled DELETE statement for deleteByPrivateKey; it has to be acquired before binding and
  // released afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByPrivateKey;

  // The three write helpers are only created here; Room prepares their SQL when a statement is
  // first acquired, on the database passed in.
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountEntity = new EntityInsertionAdapter<AccountEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that clashes with an existing row on a key or unique column
        // deletes that row and writes this one, so saving an account whose uid already exists
        // overwrites it instead of failing. The eleven placeholders follow the column list order,
        // and bind must use the same order.
        return "INSERT OR REPLACE INTO `account` (`uid`,`private_key`,`public_key`,`name`,`mobile`,`ip`,`loginTime`,`nebulaId`,`mode`,`clauseAgree`,`clauseTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        // Every nullable field is checked first and bound as SQL NULL when absent, because
        // bindString and bindLong need a real value; positions 1 to 11 line up with the column
        // list in createQuery.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        if (value.getPrivateKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrivateKey());
        }
        if (value.getPublicKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPublicKey());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobile());
        }
        if (value.getIp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIp());
        }
        if (value.getLoginTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLoginTime());
        }
        if (value.getNebulaId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNebulaId());
        }
        // mode and clauseAgree have no null branch, so they are always stored as integers.
        stmt.bindLong(9, value.getMode());
        stmt.bindLong(10, value.getClauseAgree());
        if (value.getClauseTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getClauseTime());
        }
      }
    };
    this.__updateAdapterOfAccountEntity = new EntityDeletionOrUpdateAdapter<AccountEntity>(__db) {
      @Override
      public String createQuery() {
        // Overwrites every column, uid included, on the row whose uid equals the entity's uid. OR
        // ABORT makes a constraint clash throw, which skips setTransactionSuccessful in
        // updateAccount and rolls the change back.
        return "UPDATE OR ABORT `account` SET `uid` = ?,`private_key` = ?,`public_key` = ?,`name` = ?,`mobile` = ?,`ip` = ?,`loginTime` = ?,`nebulaId` = ?,`mode` = ?,`clauseAgree` = ?,`clauseTime` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountEntity value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUid());
        }
        if (value.getPrivateKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrivateKey());
        }
        if (value.getPublicKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPublicKey());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMobile());
        }
        if (value.getIp() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIp());
        }
        if (value.getLoginTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLoginTime());
        }
        if (value.getNebulaId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNebulaId());
        }
        stmt.bindLong(9, value.getMode());
        stmt.bindLong(10, value.getClauseAgree());
        if (value.getClauseTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getClauseTime());
        }
        // Placeholder 12 is the WHERE key and repeats the uid. If uid is null the condition uid =
        // NULL is never true in SQL, so no row changes and no error is raised.
        if (value.getUid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getUid());
        }
      }
    };
    this.__preparedStmtOfDeleteByPrivateKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this private key, not just the first.
        String _query = "delete from account where private_key=?";
        return _query;
      }
    };
  }

  // Returns the SQLite row id of the written row. setTransactionSuccessful is reached only if the
  // insert returns normally; if it throws, endTransaction in finally rolls the insert back.
  @Override
  public Long insertAccount(final AccountEntity accountEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity into the cached statement, executes it and returns the
      // new row id.
      final Long _result = __insertionAdapterOfAccountEntity.insertAndReturnId(accountEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Changes the row that matches the entity's uid; handle's count of affected rows is discarded,
  // so the caller cannot tell whether any row matched.
  @Override
  public void updateAccount(final AccountEntity accountEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all twelve values into the cached UPDATE and executes it.
      __updateAdapterOfAccountEntity.handle(accountEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The key is bound before the transaction opens. A null key binds NULL, and private_key = NULL
  // matches no row, so nothing is deleted.
  @Override
  public void deleteByPrivateKey(final String privateKey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPrivateKey.acquire();
    int _argIndex = 1;
    if (privateKey == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, privateKey);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows returned here is not passed on to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction so the shared statement is handed back even when
      // the delete throws; otherwise it would stay marked as in use.
      __preparedStmtOfDeleteByPrivateKey.release(_stmt);
    }
  }

  // Picks the account with the largest loginTime. SQLite fills the bare columns beside max() from
  // the row that holds the maximum, so with rows at loginTime 100 and 250 the result carries the
  // uid and keys of the 250 row. An aggregate always yields one row, so on an empty table
  // moveToFirst still succeeds and the entity comes back with null fields and mode and clauseAgree
  // set to 0.
  @Override
  public AccountEntity queryMax() {
    final String _sql = "select max(loginTime) as loginTime,uid,private_key,public_key,name,mobile,ip,nebulaId,mode,clauseAgree,clauseTime from account";
    // No arguments to bind; the query object comes from Room's pool and is returned by the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the alias on max() is what lets loginTime resolve;
      // getColumnIndexOrThrow throws if a name is missing from the select list.
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loginTime");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "private_key");
      final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "public_key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfNebulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "nebulaId");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfClauseAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseAgree");
      final int _cursorIndexOfClauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseTime");
      final AccountEntity _result;
      // Only the first row is read.
      if(_cursor.moveToFirst()) {
        _result = new AccountEntity();
        final Long _tmpLoginTime;
        if (_cursor.isNull(_cursorIndexOfLoginTime)) {
          _tmpLoginTime = null;
        } else {
          _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime);
        }
        _result.setLoginTime(_tmpLoginTime);
        _result.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getLong(_cursorIndexOfUid));
        _result.setPrivateKey(_cursor.isNull(_cursorIndexOfPrivateKey) ? null : _cursor.getString(_cursorIndexOfPrivateKey));
        _result.setPublicKey(_cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey));
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setMobile(_cursor.isNull(_cursorIndexOfMobile) ? null : _cursor.getString(_cursorIndexOfMobile));
        _result.setIp(_cursor.isNull(_cursorIndexOfIp) ? null : _cursor.getString(_cursorIndexOfIp));
        _result.setNebulaId(_cursor.isNull(_cursorIndexOfNebulaId) ? null : _cursor.getString(_cursorIndexOfNebulaId));
        final int _tmpMode;
        // getInt returns 0 for a NULL column, so mode and clauseAgree are never null on the
        // entity.
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpClauseAgree;
        _tmpClauseAgree = _cursor.getInt(_cursorIndexOfClauseAgree);
        _result.setClauseAgree(_tmpClauseAgree);
        final Long _tmpClauseTime;
        if (_cursor.isNull(_cursorIndexOfClauseTime)) {
          _tmpClauseTime = null;
        } else {
          _tmpClauseTime = _cursor.getLong(_cursorIndexOfClauseTime);
        }
        _result.setClauseTime(_tmpClauseTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws: the cursor is closed before the query goes back to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the account whose public_key equals myId. If several rows share that key only the first
  // one the cursor yields is used; no match, or a null argument (public_key = NULL is never true),
  // returns null.
  @Override
  public AccountEntity queryOne(final String myId) {
    final String _sql = "select * from account where public_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (myId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, myId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // select * leaves column order to the table, so each index is looked up by name; any of
      // these names missing from the table makes the lookup throw.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "private_key");
      final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "public_key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loginTime");
      final int _cursorIndexOfNebulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "nebulaId");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfClauseAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseAgree");
      final int _cursorIndexOfClauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseTime");
      final AccountEntity _result;
      // No matching row gives null, not an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new AccountEntity();
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        _result.setPrivateKey(_cursor.isNull(_cursorIndexOfPrivateKey) ? null : _cursor.getString(_cursorIndexOfPrivateKey));
        _result.setPublicKey(_cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey));
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setMobile(_cursor.isNull(_cursorIndexOfMobile) ? null : _cursor.getString(_cursorIndexOfMobile));
        _result.setIp(_cursor.isNull(_cursorIndexOfIp) ? null : _cursor.getString(_cursorIndexOfIp));
        _result.setLoginTime(_cursor.isNull(_cursorIndexOfLoginTime) ? null : _cursor.getLong(_cursorIndexOfLoginTime));
        _result.setNebulaId(_cursor.isNull(_cursorIndexOfNebulaId) ? null : _cursor.getString(_cursorIndexOfNebulaId));
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpClauseAgree;
        _tmpClauseAgree = _cursor.getInt(_cursorIndexOfClauseAgree);
        _result.setClauseAgree(_tmpClauseAgree);
        final Long _tmpClauseTime;
        if (_cursor.isNull(_cursorIndexOfClauseTime)) {
          _tmpClauseTime = null;
        } else {
          _tmpClauseTime = _cursor.getLong(_cursorIndexOfClauseTime);
        }
        _result.setClauseTime(_tmpClauseTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every account, most recent loginTime first; rows whose loginTime is NULL sort last
  // because SQLite ranks NULL below every value. An empty table gives an empty list, never null.
  @Override
  public List<AccountEntity> queryList() {
    final String _sql = "select * from account order by loginTime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "private_key");
      final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "public_key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loginTime");
      final int _cursorIndexOfNebulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "nebulaId");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfClauseAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseAgree");
      final int _cursorIndexOfClauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseTime");
      // Presized to the row count so adding each item does not grow the array.
      final List<AccountEntity> _result = new ArrayList<AccountEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final AccountEntity _item;
        _item = new AccountEntity();
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        _item.setPrivateKey(_cursor.isNull(_cursorIndexOfPrivateKey) ? null : _cursor.getString(_cursorIndexOfPrivateKey));
        _item.setPublicKey(_cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey));
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setMobile(_cursor.isNull(_cursorIndexOfMobile) ? null : _cursor.getString(_cursorIndexOfMobile));
        _item.setIp(_cursor.isNull(_cursorIndexOfIp) ? null : _cursor.getString(_cursorIndexOfIp));
        _item.setLoginTime(_cursor.isNull(_cursorIndexOfLoginTime) ? null : _cursor.getLong(_cursorIndexOfLoginTime));
        _item.setNebulaId(_cursor.isNull(_cursorIndexOfNebulaId) ? null : _cursor.getString(_cursorIndexOfNebulaId));
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _item.setMode(_tmpMode);
        final int _tmpClauseAgree;
        _tmpClauseAgree = _cursor.getInt(_cursorIndexOfClauseAgree);
        _item.setClauseAgree(_tmpClauseAgree);
        final Long _tmpClauseTime;
        if (_cursor.isNull(_cursorIndexOfClauseTime)) {
          _tmpClauseTime = null;
        } else {
          _tmpClauseTime = _cursor.getLong(_cursorIndexOfClauseTime);
        }
        _item.setClauseTime(_tmpClauseTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps like queryOne but filters on private_key; the first matching row wins, and an unmatched
  // or null key returns null.
  @Override
  public AccountEntity queryByPrivateKey(final String privateKey) {
    final String _sql = "select * from account where private_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (privateKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, privateKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPrivateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "private_key");
      final int _cursorIndexOfPublicKey = CursorUtil.getColumnIndexOrThrow(_cursor, "public_key");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "loginTime");
      final int _cursorIndexOfNebulaId = CursorUtil.getColumnIndexOrThrow(_cursor, "nebulaId");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfClauseAgree = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseAgree");
      final int _cursorIndexOfClauseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clauseTime");
      final AccountEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new AccountEntity();
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        _result.setPrivateKey(_cursor.isNull(_cursorIndexOfPrivateKey) ? null : _cursor.getString(_cursorIndexOfPrivateKey));
        _result.setPublicKey(_cursor.isNull(_cursorIndexOfPublicKey) ? null : _cursor.getString(_cursorIndexOfPublicKey));
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setMobile(_cursor.isNull(_cursorIndexOfMobile) ? null : _cursor.getString(_cursorIndexOfMobile));
        _result.setIp(_cursor.isNull(_cursorIndexOfIp) ? null : _cursor.getString(_cursorIndexOfIp));
        _result.setLoginTime(_cursor.isNull(_cursorIndexOfLoginTime) ? null : _cursor.getLong(_cursorIndexOfLoginTime));
        _result.setNebulaId(_cursor.isNull(_cursorIndexOfNebulaId) ? null : _cursor.getString(_cursorIndexOfNebulaId));
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        _result.setMode(_tmpMode);
        final int _tmpClauseAgree;
        _tmpClauseAgree = _cursor.getInt(_cursorIndexOfClauseAgree);
        _result.setClauseAgree(_tmpClauseAgree);
        final Long _tmpClauseTime;
        if (_cursor.isNull(_cursorIndexOfClauseTime)) {
          _tmpClauseTime = null;
        } else {
          _tmpClauseTime = _cursor.getLong(_cursorIndexOfClauseTime);
        }
        _result.setClauseTime(_tmpClauseTime);
      } else {
        _result = null;
      }
      // Either the mapped first row or null when nothing matched.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty list: no column needs a custom type converter, since each one is read with getLong,
  // getInt or getString directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
