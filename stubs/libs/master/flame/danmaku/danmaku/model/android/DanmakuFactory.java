// Stand-in for DanmakuFlameMaster's DanmakuFactory (com.github.ctiao:DanmakuFlameMaster, not served).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public static DanmakuFactory create() {
        return new DanmakuFactory();
    }

    public BaseDanmaku createDanmaku(int type) {
        // Always a plain BaseDanmaku here; the library returns a type-specific subclass.
        return new BaseDanmaku(type);
    }
}
