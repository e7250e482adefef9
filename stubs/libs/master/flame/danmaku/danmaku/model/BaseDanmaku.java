// Stand-in for DanmakuFlameMaster's BaseDanmaku (com.github.ctiao:DanmakuFlameMaster, not served): one danmaku,
// its text, look and the time (on the view's timeline, ms) it enters the screen.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int padding;
    public int borderColor;
    public byte priority;
    public boolean isLive;
    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
