// Stand-in for DanmakuFlameMaster's IDanmakuView (com.github.ctiao:DanmakuFlameMaster, not served).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * The library's interface also declares seekTo, show and hide.
 */
public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void release();

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();
}
