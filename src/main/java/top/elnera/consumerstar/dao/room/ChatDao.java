/*
 * Declares the Room queries for the chat table, where every message is selected by the pair myId
 * and friendId. They cover paged and full reads, unread lists and counts, inserts with two
 * conflict rules, read marking and deletion. One query joins the friend table to give each friend
 * their latest message.
 */
package top.elnera.consumerstar.dao.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;

@Dao
public interface ChatDao {

    /**
     * Window size for queryUnreadCount's inner limit; callers may also pass it as pageSize to
     * queryList.
     */
    int PAGE_SIZE = 20;

    /**
     * Newest first, pages counted from 1: the offset is (page-1)*pageSize, so page 1 with size 20
     * starts at row 0 and page 3 starts at row 40.
     */
    @Query("select * from chat where myId=:myId and friendId=:friendId order by createTime desc limit (:page-1)*:pageSize,:pageSize")
    List<ChatEntity> queryList(String myId, String friendId, int page, int pageSize);

    @Query("select * from chat where myId=:myId and friendId=:friendId and id=:chatId")
    ChatEntity queryOne(String myId, String friendId, Long chatId);

    @Query("select * from chat where myId=:myId and friendId=:friendId and isRead=0")
    List<ChatEntity> queryUnreadList(String myId, String friendId);

    /**
     * Counts unread rows only among the newest PAGE_SIZE messages, so if the latest 50 messages
     * are all unread the result is still 20.
     */
    @Query("select count(0) from (" +
            "select * from chat where myId=:myId and friendId=:friendId order by createTime desc limit " + PAGE_SIZE +
            ") where isRead=0")
    int queryUnreadCount(String myId, String friendId);

    /**
     * ABORT makes a clash on a key column throw instead of writing.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    Long insertABORT(ChatEntity chatEntity);

    /**
     * REPLACE deletes the clashing row and writes this one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertREPLACE(ChatEntity chatEntity);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(ChatEntity chatEntity);

    @Query("select * from chat where myId=:myId and friendId=:friendId order by createTime")
    List<ChatEntity> queryList(String myId, String friendId);

    @Query("select count(0) from chat where myId=:myId and friendId=:friendId")
    int queryAllCount(String myId, String friendId);

    /**
     * Room keeps only the first row of the descending list, which is the newest message; a pair
     * with no messages gives null.
     */
    @Query("select * from chat where myId=:myId and friendId=:friendId order by createTime desc")
    ChatEntity queryLastOne(String myId, String friendId);

    @Query("update chat set isRead=1 where myId=:myId and friendId=:friendId")
    void updateRead(String myId, String friendId);

    /**
     * Marks every message of myId as read, across all friends.
     */
    @Query("update chat set isRead=1 where myId=:myId")
    void updateRead(String myId);

    /**
     * One row per friend of myId, joined with that friend's chat of highest id, which is taken as
     * the latest. A friend without chats keeps null chat columns and, through
     * ifnull(createTime,0), sorts after every friend that has one.
     */
    @Query("select t1.myId,t1.friendId,t1.unread,t1.doBlack,t1.deleted,t2.* from friend as t1 left join " +
            "(select chat.id,chat.myId,chat.friendId," +
            "chat.isMine,chat.sense,chat.content,chat.createTime,chat.nebulaId from chat " +
            "where chat.myId=:myId " +
            "and chat.id in (select max(id) from chat where chat.myId == :myId group by chat.friendId)) as t2 " +
            "on t1.myId == t2.myId and t1.friendId == t2.friendId " +
            "order by ifnull(t2.createTime,0) desc")
    List<ChatFriendEntity> findUnreadFriendCount(String myId);

    @Query("delete from chat where myId=:myId and friendId=:friendId")
    void deleteFriendChat(String myId, String friendId);

    @Query("delete from chat where myId=:myId")
    void deleteAllChat(String myId);
}
