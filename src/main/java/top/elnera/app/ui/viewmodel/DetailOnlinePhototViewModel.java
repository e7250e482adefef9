/*
 * Loads the nodes linked to a content key for display, trying online nodes first. Each loader
 * takes the node list from the response, drops the user's own node and the content author by hex
 * id, removes repeated node ids and posts at most eight nodes. loadOfflinePhoto is started from
 * loadOnlinePhoto only when the online response has no data or nothing is left after filtering.
 * setContentProto must be called before either load, because both callbacks read the author id
 * from contentProto.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.find.IFindContents;
import top.elnera.consumerstar.service.find.impl.FindContentsService;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.SpringUtil;

public class DetailOnlinePhototViewModel extends ViewModel {
    private final String TAG = DetailOnlinePhototViewModel.class.getSimpleName();

    /**
     * Source of the author id that both loaders exclude; null here makes the callbacks throw.
     */
    private FileBlockKeyProto contentProto;

    // 在线头像数据
    private MutableLiveData<List<StarNodeProto>> listStarLiveData = new MutableLiveData<>(new ArrayList<>());

    // 离线头像数据
    private MutableLiveData<List<StarNodeProto>> listOfflineLiveData = new MutableLiveData<>(new ArrayList<>());

    /**
     * Looked up by the FindContentsService class rather than the IFindContents interface.
     */
    private IFindContents findContents = SpringUtil.getBean(FindContentsService.class);

    /**
     * Both lists are replaced by each response and trimmed in place, so they hold the filtered
     * result of the last load.
     */
    private List<StarNodeProto> listOnlineStart = new ArrayList<>();
    private List<StarNodeProto> listOfflineStart = new ArrayList<>();

    /**
     * Returns the online list, which is what the online loader posts to.
     */
    public MutableLiveData<List<StarNodeProto>> getDiscussLiveData() {
        return listStarLiveData;
    }

    public MutableLiveData<List<StarNodeProto>> getListOfflineLiveData() {
        return listOfflineLiveData;
    }

    public void setContentProto(FileBlockKeyProto contentProto) {
        this.contentProto = contentProto;
    }

    /**
     * 显示的好客图片
     */
    public void loadOnlinePhoto(byte[] contentKey) {
        findContents.findOnlineStarsByContent(contentKey, result -> {
            Response<ListStarNodeProto> response = result;
            List<StarNodeProto> tempList = new ArrayList<>();
            List<String> nodeIds = new ArrayList<>();
            String myId = StarContext.getInstance().getMyNode().getHexId();
            String authorId = contentProto.getAuthor();
            ListStarNodeProto lSNP = response.getData();
            if (lSNP != null) {
                this.listOnlineStart = lSNP.getStartNodeList();
                for (int i = 0; i < listOnlineStart.size(); i++) {
                    // Nodes are compared by the hex form of their id against the user's and the
                    // author's hex ids.
                    String friendId = Hex.toHexString(listOnlineStart.get(i).getNodeId());
                    if (myId.equals(friendId) || authorId.equals(friendId)) {
                        tempList.add(listOnlineStart.get(i));
                    }
                }

                // 排除自己和作者
                this.listOnlineStart.removeAll(tempList);
                tempList = new ArrayList<>();

                // 处理重复的starNodeProto
                for (int i = 0; i < listOnlineStart.size(); i++) {
                    String friendId = Hex.toHexString(listOnlineStart.get(i).getNodeId());
                    if (!nodeIds.contains(friendId)) {
                        nodeIds.add(friendId);
                        tempList.add(listOnlineStart.get(i));
                    }
                }

                // 去重后的好客集合
                if (tempList.size() > 0) {
                    // An empty tempList means the list is already empty, so keeping it changes
                    // nothing.
                    this.listOnlineStart = tempList;
                }

                Log.d(TAG, "在线头像数量-->" + listOnlineStart.size());
                // 当好客数量为0时
                if (listOnlineStart.size() == 0) {
                    // No online node is left, so the offline nodes are shown instead and the
                    // online LiveData is not posted.
                    Log.d(TAG, "加载离线头像---");
                    // 查询离线的头像
                    loadOfflinePhoto(contentKey);

                } else if (listOnlineStart.size() > 8) {// 显示前8个在线的熟人
                    // Indices 0 to 7 give the first eight nodes. Example: twelve online nodes post
                    // only the first eight.
                    List<StarNodeProto> stars = new ArrayList<>();
                    for (int i = 0; i <= 7; i++) {
                        stars.add(listOnlineStart.get(i));
                    }
                    listStarLiveData.postValue(stars);
                } else {// 好客数量不超过8个
                    listStarLiveData.postValue(listOnlineStart);
                }

            } else {
                // 没有在线好客- >查询离线头像
                this.listOnlineStart = new ArrayList<>();
                loadOfflinePhoto(contentKey);
            }

        });
    }

    /**
     * Same filtering as loadOnlinePhoto, except that it never falls back further and posts an
     * empty list when the response has no data.
     */
    public void loadOfflinePhoto(byte[] contentKey) {
        findContents.findOfflineStarsByContent(contentKey, result -> {

            Response<ListStarNodeProto> response = result;
            List<StarNodeProto> tempList = new ArrayList<>();
            List<String> nodeIds = new ArrayList<>();
            String myId = StarContext.getInstance().getMyNode().getHexId();
            String authorId = contentProto.getAuthor();

            // 查询离线的资源发布者信息
            ListStarNodeProto lSNP = response.getData();
            if (lSNP != null) {
                this.listOfflineStart = lSNP.getStartNodeList();
                for (int i = 0; i < listOfflineStart.size(); i++) {
                    String friendId = Hex.toHexString(listOfflineStart.get(i).getNodeId());
                    if (myId.equals(friendId) || authorId.equals(friendId)) {
                        tempList.add(listOfflineStart.get(i));
                    }
                }

                // 排除自己和作者
                this.listOfflineStart.removeAll(tempList);
                tempList = new ArrayList<>();

                // 处理重复的starNodeProto
                for (int i = 0; i < listOfflineStart.size(); i++) {
                    String friendId = Hex.toHexString(listOfflineStart.get(i).getNodeId());
                    if (!nodeIds.contains(friendId)) {
                        nodeIds.add(friendId);
                        tempList.add(listOfflineStart.get(i));
                    }
                }
                // 去重后的离线好客集合
                if (tempList.size() > 0) {
                    this.listOfflineStart = tempList;
                }
                // Zero nodes is still posted, so the offline observer always gets a result.
                Log.d(TAG, "离线头像数量-->" + listOfflineStart.size());
                // 最多显示前8个离线头像
                if (listOfflineStart.size() > 8) {
                    List<StarNodeProto> stars = new ArrayList<>();
                    for (int i = 0; i <= 7; i++) {
                        stars.add(listOfflineStart.get(i));
                    }
                    listOfflineLiveData.postValue(stars);
                } else {
                    listOfflineLiveData.postValue(listOfflineStart);
                }

            } else {
                // 也没有离线好客- >默认显示为空
                this.listOfflineStart = new ArrayList<>();
                listOfflineLiveData.postValue(listOfflineStart);
            }
        });
    }
}
