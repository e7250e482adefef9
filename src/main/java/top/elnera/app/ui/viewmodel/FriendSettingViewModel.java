/*
 * Holds one friend entity in liveData for the settings page. init loads it from the local
 * database, and save or a blacklist change posts it again with message set to the result text. A
 * separate deleteLive carries the blacklisted friends. All service work runs on the database pool.
 */
package top.elnera.app.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.core.util.SpringUtil;

/**
 * 好友设置：备注、黑名单。结果通过liveData返回：null表示还不是好友，带message表示操作已完成
 */
public class FriendSettingViewModel extends ViewModel {

    private IChatFriendService friendService = SpringUtil.getBean(IChatFriendService.class);

    private MutableLiveData<ChatFriendEntity> liveData = new MutableLiveData<>();

    private MutableLiveData<List<ChatFriendEntity>> deleteLive = new MutableLiveData<>();

    /**
     * 从本地数据库加载好友
     */
    public void init(String friendId) {
        StarContext.dbThreadPool.execute(() -> liveData.postValue(findFriend(friendId)));
    }

    /**
     * 保存页面上修改的备注和黑名单状态
     */
    public void save() {
        // Saves the entity already held in liveData, with whatever fields the page changed on it;
        // nothing happens before init has posted a friend.
        ChatFriendEntity friendEntity = liveData.getValue();
        if (friendEntity == null) {
            return;
        }
        StarContext.dbThreadPool.execute(() -> {
            // Message is cleared before saving so save gets the entity without status text, then
            // set afterwards for the page.
            friendEntity.setMessage(null);
            friendService.save(friendEntity);
            friendEntity.setMessage("保存成功");
            liveData.postValue(friendEntity);
        });
    }

    /**
     * 加入或移出黑名单
     */
    public void updateBlack(ChatFriendEntity chatFriendEntity, boolean black) {
        StarContext.dbThreadPool.execute(() -> {
            // Reloads the friend by id instead of using the passed entity. When none is found,
            // null is posted, which the page reads as not yet a friend.
            ChatFriendEntity friendEntity = findFriend(chatFriendEntity.getFriendId());
            if (friendEntity != null) {
                friendService.updateBlack(friendEntity.getFriendId(), black);
                friendEntity.setDeleted(black);
                friendEntity.setMessage(black ? "已加入黑名单" : "已移出黑名单");
            }
            liveData.postValue(friendEntity);
        });
    }

    /**
     * 查询黑名单中的好友
     */
    public void findDeleteFriend() {
        StarContext.dbThreadPool.execute(() -> deleteLive.postValue(friendService.findDeleteFriend()));
    }

    private ChatFriendEntity findFriend(String friendId) {
        return friendService.findById(StarContext.getInstance().getMyNode().getHexId(), friendId);
    }

    public LiveData<ChatFriendEntity> getLiveData() {
        return liveData;
    }

    public LiveData<List<ChatFriendEntity>> getDeleteLive() {
        return deleteLive;
    }
}
