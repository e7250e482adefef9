package top.elnera.app.ui.view.chat;

import android.content.Context;
import android.graphics.Color;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Settings of the chat screen's danmaku: items are added one by one, none come from a parser.
 */
public class DanmakuConfigUtil {

    public static DanmakuContext getDanmakuContext() {
        return DanmakuContext.create();
    }

    /**
     * A parser with no danmaku of its own.
     */
    public static BaseDanmakuParser getDefaultDanmakuParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * A white 14sp line of text that scrolls from right to left, starting now.
     */
    public static BaseDanmaku getOneDanmu(Context context, DanmakuContext danmakuContext,
                                          IDanmakuView danmakuView, String text) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.text = text;
        danmaku.textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        danmaku.textColor = Color.WHITE;
        danmaku.setTime(danmakuView.getCurrentTime());
        return danmaku;
    }
}
