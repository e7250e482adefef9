/*
 * Passes crash text unchanged to the crash service taken from the SpringUtil container, after
 * logging the call; nothing is returned or posted.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import top.elnera.consumerstar.service.crash.ICrashService;
import top.elnera.core.util.SpringUtil;

public class CrashViewModel extends ViewModel {

    private static final String TAG = CrashViewModel.class.getSimpleName();
    private ICrashService crashService = SpringUtil.getBean(ICrashService.class);

    /**
     * 保存错误信息
     */
    public void saveCrash(String crash) {
        Log.d(TAG, "addCrash-->");
        crashService.addCrash(crash);
    }

}
