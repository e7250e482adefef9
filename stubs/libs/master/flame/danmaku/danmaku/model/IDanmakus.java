// Stand-in for DanmakuFlameMaster's IDanmakus (com.github.ctiao:DanmakuFlameMaster, not served): a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    int size();

    Collection<BaseDanmaku> getCollection();
}
