/*
 * Loads industry categories from the profession service on StarContext.dbThreadPool. Each method
 * passes the resulting list, together with the given activity and callback, to AndroidExecutor.
 * There are three queries: top-level entries, children of a parent id, and a match by name. Each
 * logs the list before handing it on.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ProfessionEntity;
import top.elnera.consumerstar.service.profession.IProfessionService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.util.SpringUtil;

public class ProfessionViewModel extends ViewModel {

    private final String TAG = ProfessionViewModel.class.getSimpleName();

    private IProfessionService professionService = SpringUtil.getBean(IProfessionService.class);

    /**
     * 获取一级行业
     *
     * @param activity activity
     */
    public void findFirstProfession(Activity activity, CallBack<List<ProfessionEntity>> callBack) {
        // The query runs on the database pool, so the caller's thread is not blocked; the callback
        // is routed through AndroidExecutor instead of being called directly from the pool thread.
        StarContext.dbThreadPool.execute(() -> {
            List<ProfessionEntity> professionEntityList = professionService.findFirstProfession();
            Log.d(TAG, String.valueOf(professionEntityList));
            AndroidExecutor.execute(activity, callBack, professionEntityList);
        });
    }

    /**
     * 获取二级行业
     *
     * @param activity activity
     * @param callBack 回调
     * @param parent   父级ID
     */
    public void findSecondProfession(Activity activity, Integer parent, CallBack<List<ProfessionEntity>> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            // The parent id goes to the service unchanged.
            List<ProfessionEntity> professionEntityList = professionService.findSecondProfession(parent);
            Log.d(TAG, String.valueOf(professionEntityList));
            AndroidExecutor.execute(activity, callBack, professionEntityList);
        });
    }

    /**
     * 根据名称模糊查询
     *
     * @param activity activity
     * @param nameLike 关键词
     * @param callBack 回调
     */
    public void findByName(Activity activity, String nameLike, CallBack<List<ProfessionEntity>> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            // The keyword goes to the service unchanged; how the partial match is built is left to
            // the service.
            List<ProfessionEntity> professionEntityList = professionService.findByName(nameLike);
            Log.d(TAG, String.valueOf(professionEntityList));
            AndroidExecutor.execute(activity, callBack, professionEntityList);
        });
    }

}
