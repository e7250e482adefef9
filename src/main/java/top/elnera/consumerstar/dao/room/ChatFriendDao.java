/*
 * Declares the Room queries for the friend table, where each row is keyed by the pair myId and
 * friendId and holds an unread count, a last time, a nickname, a block flag and a deleted flag.
 * Every update changes one column for one pair.
 */
package top.elnera.consumerstar.dao.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import top.elnera.consumerstar.entity.room.ChatFriendEntity;

@Dao
public interface ChatFriendDao {

    /**
     * REPLACE overwrites a row that clashes on a key, so inserting an existing friend again resets
     * every column to the new entity's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertFriend(ChatFriendEntity chatFriendEntity);

    @Query("select * from friend where myId=:myId and friendId=:friendId")
    ChatFriendEntity queryOne(String myId, String friendId);

    /**
     * Friends not blocked: a NULL doBlack counts as unblocked, so rows never given a flag still
     * appear; newest lastTime first.
     */
    @Query("select * from friend where myId=:myId and (doBlack is null or doBlack=0) order by lastTime desc")
    List<ChatFriendEntity> queryAll(String myId);

    /**
     * Only rows where doBlack is exactly 1; NULL rows are left out here.
     */
    @Query("select * from friend where myId=:myId and doBlack=1 order by lastTime desc")
    List<ChatFriendEntity> queryBlackList(String myId);

    @Query("delete from friend where myId=:myId and friendId=:friendId")
    void deleteFriend(String myId, String friendId);

    @Query("update friend set unread=:unread where myId=:myId and friendId=:friendId")
    void updateUnread(String myId, String friendId, int unread);

    @Query("update friend set lastTime=:lastTime where myId=:myId and friendId=:friendId")
    void updateLastTime(String myId, String friendId, long lastTime);

    @Query("update friend set nickname=:name where myId=:myId and friendId=:friendId")
    void updateName(String myId, String friendId, String name);

    /**
     * Room stores the boolean as 1 or 0, matching the doBlack=1 and doBlack=0 filters above.
     */
    @Query("update friend set doBlack=:black where myId=:myId and friendId=:friendId")
    void updateBlack(String myId, String friendId, boolean black);

    @Query("update friend set deleted=:deleted where myId=:myId and friendId=:friendId")
    void updateDeleted(String myId, String friendId, int deleted);
}
