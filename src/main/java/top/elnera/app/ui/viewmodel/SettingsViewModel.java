/*
 * Holds the current account and tag search results for a settings screen, exposing them through
 * two LiveData holders. initData and updateMode look up the account for the local node's hex id on
 * a new thread and post it to liveData; updateMode first changes the mode in StarContext and then
 * stores it on the fetched record. logout deletes whatever account liveData holds at that moment,
 * so it relies on initData or updateMode having posted one. Tag calls go to the account service
 * and return results through AndroidExecutor with the caller's activity, except searchTags, which
 * posts its matches to tagLiveData.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.IAccountService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.LuceneTagsProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;
import top.elnera.core.util.SpringUtil;

public class SettingsViewModel extends ViewModel {
    private static final String TAG = SettingsViewModel.class.getSimpleName();

    /**
     * Resolved once per view model from SpringUtil; every account and tag call below goes through
     * this instance.
     */
    private IAccountService accountService = SpringUtil.getBean(IAccountService.class);

    /**
     * Receives the account posted by initData and updateMode; logout reads its current value.
     */
    private MutableLiveData<AccountEntity> liveData = new MutableLiveData<>();

    /**
     * Written only by searchTags, and only when the response is successful and carries data.
     */
    private MutableLiveData<List<TagProto>> tagLiveData = new MutableLiveData<>();

    public void initData() {
        // The node is read on the calling thread before the worker starts, so the lookup uses the
        // node current at call time.
        Node starNode = StarContext.getInstance().getMyNode();
        new Thread(() -> {
            AccountEntity accountEntity = accountService.findAccount(starNode.getHexId());
            Log.e(TAG, "accountEntity从数据库获取-->" + accountEntity);
            // postValue is used because this runs off the main thread; observers get the value
            // later on the main thread, and a null account is posted as it is.
            liveData.postValue(accountEntity);
        }).start();
    }

    /**
     * 修改背景模式
     *
     * @param mode 模式
     */
    public void updateMode(int mode) {
        // StarContext's mode changes at once on the calling thread, while the stored account is
        // only updated once the worker thread runs.
        StarContext.getInstance().changeMode(mode);
        Node starNode = StarContext.getInstance().getMyNode();
        new Thread(() -> {
            Log.d(TAG, "修改背景模式-->" + mode);
            // The account is fetched again from the service instead of taken from liveData; the
            // new mode is set on it, saved, and the saved record is posted so observers see the
            // change.
            AccountEntity accountEntity = accountService.findAccount(starNode.getHexId());
            Log.e(TAG, "liveData未获取到账号--重新从数据库获取-->" + accountEntity);
            accountEntity.setMode(mode);
            accountService.save(accountEntity);
            liveData.postValue(accountEntity);
        }).start();
    }

    public MutableLiveData<AccountEntity> getLiveData() {
        return liveData;
    }

    public MutableLiveData<List<TagProto>> getTagLiveData() {
        return tagLiveData;
    }

    public void logout(Activity activity, CallBack<Boolean> callBack) {
        // Runs on StarContext's database pool; after delete returns, the callback is always given
        // true through AndroidExecutor.
        StarContext.dbThreadPool.execute(() -> {
            accountService.delete(getLiveData().getValue());
            AndroidExecutor.execute(activity, callBack, true);
        });
    }

    public void saveTag(Activity activity, List<TagProto> tagProtoList, CallBack<Response<Boolean>> callBack) {
        // saveTag, findTag and deleteTag all pass the service result on unchanged, so the page
        // receives the raw Response.
        accountService.saveTags(tagProtoList, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    public void findTag(Activity activity, TagProto tagProto, byte[] tagKey, CallBack<Response<ListTagProto>> callBack) {
        accountService.findTags(tagProto, tagKey, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    public void deleteTag(Activity activity, byte[] tagKey, CallBack<Response<Boolean>> callBack) {
        accountService.deleteTag(tagKey, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    /**
     * 根据前缀搜索标签
     *
     * @param tagProto 前缀标签
     */
    public void searchTags(TagProto tagProto) {
        Log.d(TAG, "传入-->" + tagProto);
        // Asks for at most 30 matches; the null argument is passed through to searchTags as it
        // stands.
        int count = 30;
        accountService.searchTags(tagProto, null, count, result -> {
            Log.d(TAG, "返回参数-->" + result);
            // On a failed code or missing data nothing is posted, so observers keep the previous
            // list.
            if (Response.SUCCESS == result.getCode() && null != result.getData()) {

                LuceneTagsProto luceneTagsProto = result.getData();
                List<TagProto> tagProtoList = luceneTagsProto.getTagProtoList();

                Log.d(TAG, "查询到的话题数量-->" + tagProtoList.size());
                tagLiveData.postValue(tagProtoList);
            }
        });
    }

    /**
     * 根据前缀搜索标签
     *
     * @param activity 页面
     * @param tagProto 前缀标签
     * @param callBack 回调，用于将查询结果返回页面
     */
    public void searchListTag(Activity activity,
                              TagProto tagProto,
                              CallBack<List<TagProto>> callBack) {
        // Same request as searchTags, 30 results, but the list goes to callBack instead of
        // tagLiveData.
        int count = 30;
        accountService.searchTags(tagProto, null, count, result -> {
            if (Response.SUCCESS == result.getCode() && null != result.getData()) {

                LuceneTagsProto luceneTagsProto = result.getData();
                List<TagProto> tagProtoList = luceneTagsProto.getTagProtoList();

                Log.d(TAG, "查询到的搜索话题数量-->" + tagProtoList.size());
                // This callback is delivered through AndroidExecutor with the given activity, and
                // is never called on failure.
                AndroidExecutor.execute(activity, callBack, tagProtoList);
            }
        });
    }
}
