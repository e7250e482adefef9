// Stand-in for DanmakuFlameMaster's Danmakus (com.github.ctiao:DanmakuFlameMaster, not served): a list of danmakus.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * Items stay in insertion order here; the library's default Danmakus keeps its items sorted by
     * time.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public boolean addItem(BaseDanmaku item) {
        return items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}
