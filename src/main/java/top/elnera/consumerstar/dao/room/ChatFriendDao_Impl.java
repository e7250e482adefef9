/*
 * Room DAO implementation for the `chat_friend` table, whose rows are addressed by the pair myId
 * plus friendId. The constructor builds one insertion adapter and six reusable write statements
 * tied to the database. Each write method acquires its statement, binds arguments in placeholder
 * order, runs it inside a transaction and releases the statement in `finally`. Each read method
 * takes a pooled query, maps every cursor row to a ChatFriendEntity by column name, then closes
 * the cursor and releases the query. The `deleted` integer splits rows between queryAll (value 0)
 * and queryBlackList (any non-zero value).
 */
package top.elnera.consumerstar.dao.room;

import android.database.Cursor;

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

import top.elnera.consumerstar.entity.room.ChatFriendEntity;

@SuppressWarnings("unchecked")
public final class ChatFriendDao_Impl implements ChatFriendDao {
  /**
   * Database that every statement and query runs against; all transactions in this class are
   * opened and closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE, so a row that clashes with an existing one on a
   * table constraint replaces it instead of failing.
   */
  private final EntityInsertionAdapter<ChatFriendEntity> __insertionAdapterOfChatFriendEntity;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the same statement out through
   * acquire; every acquire in this class is paired with a release in a `finally` block so later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Used by updateBlack; it runs the same SQL as the updateDeleted statement, and the two differ
   * only in how the flag is bound.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBlack;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeleted;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnread;

  public ChatFriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatFriendEntity = new EntityInsertionAdapter<ChatFriendEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind indexes 1 to 9 in bind below, so adding or moving a
        // column means changing both places together.
        return "INSERT OR REPLACE INTO `chat_friend` (`myId`,`friendId`,`friendName`,`imgId`,`remark`,`lastTime`,`sendCount`,`deleted`,`unreadCount`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatFriendEntity value) {
        // Nullable strings are bound as SQL NULL because bindString does not accept a null value;
        // the same pattern appears in every method below.
        if (value.getMyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMyId());
        }
        if (value.getFriendId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFriendId());
        }
        if (value.getFriendName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFriendName());
        }
        stmt.bindLong(4, value.getImgId());
        if (value.getRemark() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRemark());
        }
        stmt.bindLong(6, value.getLastTime());
        stmt.bindLong(7, value.getSendCount());
        final int _tmp;
        // The boolean is stored as 1 or 0, and the readers turn any non-zero value back into true.
        _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getUnreadCount());
      }
    };
    this.__preparedStmtOfUpdateLastTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The increment happens inside SQL, so each call adds exactly one to the stored value
        // without reading it first, e.g. sendCount 4 becomes 5 while lastTime is set to the bound
        // time.
        final String _query = "update chat_friend set lastTime=?,sendCount=sendCount+1 where myId=? and friendId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update chat_friend set friendName=? where myId=? and friendId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBlack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With this SQL, a blacklisted friend is a row with `deleted` non-zero, which
        // queryBlackList returns and queryAll hides.
        final String _query = "update chat_friend set deleted=? where myId=? and friendId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the row outright, unlike the flag updates, which keep it and only move it
        // between the two lists.
        final String _query = "delete from chat_friend where myId=? and friendId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update chat_friend set deleted=? where myId=? and friendId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Overwrites the count with the given value rather than adding to it; pass 0 to clear it.
        final String _query = "update chat_friend set unreadCount=? where myId=? and friendId=?";
        return _query;
      }
    };
  }

  @Override
  public Long insertFriend(final ChatFriendEntity entity) {
    // Room throws here if the current thread is inside a suspending (coroutine) transaction,
    // because this method blocks.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that the insert reports; Android's executeInsert reports -1 when no row
      // was inserted.
      long _result = __insertionAdapterOfChatFriendEntity.insertAndReturnId(entity);
      // Marks success before returning, so the `finally` below commits; if the insert throws,
      // endTransaction rolls back instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLastTime(final String myId, final String friendId, final long time) {
    __db.assertNotSuspendingTransaction();
    // Bind positions follow the placeholders in the SQL: time first, then myId, then friendId.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    // A null myId binds NULL, and `myId=NULL` is never true in SQL, so such a call updates no row.
    if (myId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myId);
    }
    _argIndex = 3;
    if (friendId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a pair with no matching row passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it is never handed to
      // another caller while still in use.
      __preparedStmtOfUpdateLastTime.release(_stmt);
    }
  }

  @Override
  public void updateName(final String myId, final String friendId, final String friendName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    // friendName takes position 1 because it comes first in the SET clause, ahead of the two WHERE
    // keys.
    if (friendName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendName);
    }
    _argIndex = 2;
    if (myId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myId);
    }
    _argIndex = 3;
    if (friendId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  @Override
  public void updateBlack(final String myId, final String friendId, final boolean blackFlag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBlack.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true is bound as 1 and false as 0; false therefore returns the friend to queryAll.
    _tmp = blackFlag ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (myId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myId);
    }
    _argIndex = 3;
    if (friendId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBlack.release(_stmt);
    }
  }

  @Override
  public void deleteFriend(final String myId, final String friendId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
    int _argIndex = 1;
    if (myId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myId);
    }
    _argIndex = 2;
    if (friendId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendId);
    }
    __db.beginTransaction();
    try {
      // Deleting a pair that has no row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFriend.release(_stmt);
    }
  }

  @Override
  public void updateDeleted(final String myId, final String friendId, final int deleteFlag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeleted.acquire();
    int _argIndex = 1;
    // The int is bound as given, so any non-zero value, e.g. 2, counts as deleted: queryBlackList
    // includes the row and the readers map it to true.
    _stmt.bindLong(_argIndex, deleteFlag);
    _argIndex = 2;
    if (myId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myId);
    }
    _argIndex = 3;
    if (friendId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeleted.release(_stmt);
    }
  }

  @Override
  public void updateUnread(final String myId, final String friendId, final int unreadCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnread.acquire();
    int _argIndex = 1;
    // A negative count is stored unchanged; nothing here clamps it.
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 2;
    if (myId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, myId);
    }
    _argIndex = 3;
    if (friendId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, friendId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnread.release(_stmt);
    }
  }

  @Override
  public List<ChatFriendEntity> queryAll(final String myId) {
    // `deleted=0` leaves out blacklisted rows, and the newest lastTime comes first.
    final String _sql = "select * from chat_friend where myId=? and deleted=0 order by lastTime desc";
    // Takes a query from Room's pool with one argument slot; it goes back to the pool in the
    // `finally` block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (myId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, myId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory first and has no cancellation signal, so it must be
    // closed, which the `finally` block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // before any row is read.
      final int _cursorIndexOfMyId = CursorUtil.getColumnIndexOrThrow(_cursor, "myId");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendId");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendName");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
      final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sendCount");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      // Presizes the list to the row count; an empty result returns an empty list, never null.
      final List<ChatFriendEntity> _result = new ArrayList<ChatFriendEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatFriendEntity _item;
        _item = new ChatFriendEntity();
        final String _tmpMyId;
        // NULL text columns become null fields instead of being read as strings.
        if (_cursor.isNull(_cursorIndexOfMyId)) {
          _tmpMyId = null;
        } else {
          _tmpMyId = _cursor.getString(_cursorIndexOfMyId);
        }
        _item.setMyId(_tmpMyId);
        final String _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
        }
        _item.setFriendId(_tmpFriendId);
        final String _tmpFriendName;
        if (_cursor.isNull(_cursorIndexOfFriendName)) {
          _tmpFriendName = null;
        } else {
          _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        }
        _item.setFriendName(_tmpFriendName);
        final int _tmpImgId;
        _tmpImgId = _cursor.getInt(_cursorIndexOfImgId);
        _item.setImgId(_tmpImgId);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _item.setRemark(_tmpRemark);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _item.setLastTime(_tmpLastTime);
        final long _tmpSendCount;
        _tmpSendCount = _cursor.getLong(_cursorIndexOfSendCount);
        _item.setSendCount(_tmpSendCount);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        // Any non-zero stored flag maps to true, matching how updateDeleted can store values other
        // than 1.
        _tmpDeleted = _tmp != 0;
        _item.setDeleted(_tmpDeleted);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.setUnreadCount(_tmpUnreadCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatFriendEntity> queryBlackList(final String myId) {
    // The inverse filter of queryAll, so each row of this user appears in exactly one of the two
    // lists.
    final String _sql = "select * from chat_friend where myId=? and deleted!=0 order by lastTime desc";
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
      final int _cursorIndexOfMyId = CursorUtil.getColumnIndexOrThrow(_cursor, "myId");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendId");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendName");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
      final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sendCount");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final List<ChatFriendEntity> _result = new ArrayList<ChatFriendEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatFriendEntity _item;
        _item = new ChatFriendEntity();
        final String _tmpMyId;
        if (_cursor.isNull(_cursorIndexOfMyId)) {
          _tmpMyId = null;
        } else {
          _tmpMyId = _cursor.getString(_cursorIndexOfMyId);
        }
        _item.setMyId(_tmpMyId);
        final String _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
        }
        _item.setFriendId(_tmpFriendId);
        final String _tmpFriendName;
        if (_cursor.isNull(_cursorIndexOfFriendName)) {
          _tmpFriendName = null;
        } else {
          _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        }
        _item.setFriendName(_tmpFriendName);
        final int _tmpImgId;
        _tmpImgId = _cursor.getInt(_cursorIndexOfImgId);
        _item.setImgId(_tmpImgId);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _item.setRemark(_tmpRemark);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _item.setLastTime(_tmpLastTime);
        final long _tmpSendCount;
        _tmpSendCount = _cursor.getLong(_cursorIndexOfSendCount);
        _item.setSendCount(_tmpSendCount);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        _item.setDeleted(_tmpDeleted);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.setUnreadCount(_tmpUnreadCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatFriendEntity queryOne(final String myId, final String friendId) {
    final String _sql = "select * from chat_friend where myId=? and friendId=?";
    // Two argument slots, for myId and friendId in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (myId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, myId);
    }
    _argIndex = 2;
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMyId = CursorUtil.getColumnIndexOrThrow(_cursor, "myId");
      final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "friendId");
      final int _cursorIndexOfFriendName = CursorUtil.getColumnIndexOrThrow(_cursor, "friendName");
      final int _cursorIndexOfImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgId");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTime");
      final int _cursorIndexOfSendCount = CursorUtil.getColumnIndexOrThrow(_cursor, "sendCount");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final ChatFriendEntity _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ChatFriendEntity();
        final String _tmpMyId;
        if (_cursor.isNull(_cursorIndexOfMyId)) {
          _tmpMyId = null;
        } else {
          _tmpMyId = _cursor.getString(_cursorIndexOfMyId);
        }
        _result.setMyId(_tmpMyId);
        final String _tmpFriendId;
        if (_cursor.isNull(_cursorIndexOfFriendId)) {
          _tmpFriendId = null;
        } else {
          _tmpFriendId = _cursor.getString(_cursorIndexOfFriendId);
        }
        _result.setFriendId(_tmpFriendId);
        final String _tmpFriendName;
        if (_cursor.isNull(_cursorIndexOfFriendName)) {
          _tmpFriendName = null;
        } else {
          _tmpFriendName = _cursor.getString(_cursorIndexOfFriendName);
        }
        _result.setFriendName(_tmpFriendName);
        final int _tmpImgId;
        _tmpImgId = _cursor.getInt(_cursorIndexOfImgId);
        _result.setImgId(_tmpImgId);
        final String _tmpRemark;
        if (_cursor.isNull(_cursorIndexOfRemark)) {
          _tmpRemark = null;
        } else {
          _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        }
        _result.setRemark(_tmpRemark);
        final long _tmpLastTime;
        _tmpLastTime = _cursor.getLong(_cursorIndexOfLastTime);
        _result.setLastTime(_tmpLastTime);
        final long _tmpSendCount;
        _tmpSendCount = _cursor.getLong(_cursorIndexOfSendCount);
        _result.setSendCount(_tmpSendCount);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        _result.setDeleted(_tmpDeleted);
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.setUnreadCount(_tmpUnreadCount);
      } else {
        // Returns null when no row matches, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room reads this to learn that the DAO needs no type converters; the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
