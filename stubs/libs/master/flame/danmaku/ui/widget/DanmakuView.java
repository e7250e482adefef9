// Stand-in for DanmakuFlameMaster's DanmakuView (com.github.ctiao:DanmakuFlameMaster, not served): a View that draws
// the danmakus it is given scrolling right to left in rows, on a timeline that starts with start() and stops while
// paused.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 3800;

    private static class Item {
        final BaseDanmaku danmaku;
        int lane = -1;
        boolean shown;
        float x, width;

        Item(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private volatile boolean prepared, started, paused;
    private long baseTime, pausedAt;
    private int lanesUsed;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus initial = parser.getDanmakus();
        if (initial != null) for (BaseDanmaku d : initial.getCollection()) addDanmaku(d);
        post(() -> {
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        baseTime = SystemClock.uptimeMillis();
        postInvalidate();
    }

    @Override
    public void pause() {
        if (started && !paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (paused) {
            baseTime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            postInvalidate();
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void release() {
        started = false;
        prepared = false;
        synchronized (items) {
            items.clear();
        }
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        return started ? (paused ? pausedAt : SystemClock.uptimeMillis()) - baseTime : 0;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) return;
        synchronized (items) {
            if (config.duplicateMerging) {
                for (Item i : items) if (String.valueOf(i.danmaku.text).equals(String.valueOf(item.text))) return;
            }
            items.add(new Item(item));
        }
        postInvalidate();
    }

    private void setUpPaint(BaseDanmaku d, boolean outline) {
        float size = d.textSize > 0 ? d.textSize : 18 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(size * config.scaleTextSize);
        paint.clearShadowLayer();
        paint.setStyle(outline ? Paint.Style.STROKE : Paint.Style.FILL);
        float v0 = config.styleValues != null && config.styleValues.length > 0 ? config.styleValues[0] : 3f;
        if (outline) {
            paint.setStrokeWidth(v0);
            paint.setColor(d.textShadowColor);
        } else {
            paint.setColor(d.textColor);
            if (config.style == IDisplayer.DANMAKU_STYLE_SHADOW) paint.setShadowLayer(v0, 0, 0, d.textShadowColor);
            if (config.style == IDisplayer.DANMAKU_STYLE_PROJECTION && config.styleValues.length >= 3) {
                paint.setShadowLayer(1, config.styleValues[0], config.styleValues[1],
                        (d.textShadowColor & 0xffffff) | ((int) config.styleValues[2] << 24));
            }
        }
    }

    private int pickLane(int lanes, Item item) {
        boolean noOverlap = Boolean.TRUE.equals(config.preventOverlapping.get(item.danmaku.getType()));
        for (int lane = 0; lane < lanes; lane++) {
            boolean free = true;
            for (Item other : items) {
                if (other.lane == lane && other.x + other.width + config.margin > getWidth()) free = false;
            }
            if (free) return lane;
        }
        return noOverlap ? -1 : lanesUsed++ % lanes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        float duration = DURATION / (config.scrollSpeedFactor > 0 ? config.scrollSpeedFactor : 1f);
        boolean hadItems, hasItems;
        synchronized (items) {
            hadItems = !items.isEmpty();
            for (int n = 0; n < items.size(); n++) {
                Item item = items.get(n);
                BaseDanmaku d = item.danmaku;
                if (d.getTime() > now) continue;
                setUpPaint(d, false);
                String text = String.valueOf(d.text);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float height = fm.descent - fm.ascent + 2 * d.padding;
                if (item.lane < 0) {
                    int lanes = Math.max(1, (int) (getHeight() / (height + config.margin)));
                    Integer max = config.maximumLines.get(d.getType());
                    if (max != null && max > 0) lanes = Math.min(lanes, max);
                    item.width = paint.measureText(text) + 2 * d.padding;
                    item.lane = pickLane(lanes, item);
                    if (item.lane < 0) {
                        d.setTime(now);
                        continue;
                    }
                    d.setTime(now);
                }
                float progress = (now - d.getTime()) / duration;
                if (progress >= 1f) {
                    items.remove(n--);
                    continue;
                }
                item.x = getWidth() - progress * (getWidth() + item.width);
                float top = item.lane * (height + config.margin);
                float baseline = top + d.padding - fm.ascent;
                if (config.style == IDisplayer.DANMAKU_STYLE_STROKEN) {
                    setUpPaint(d, true);
                    canvas.drawText(text, item.x + d.padding, baseline, paint);
                    setUpPaint(d, false);
                }
                canvas.drawText(text, item.x + d.padding, baseline, paint);
                if (d.borderColor != 0) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    paint.setColor(d.borderColor);
                    paint.clearShadowLayer();
                    canvas.drawRect(item.x, top, item.x + item.width, top + height, paint);
                }
                if (!item.shown) {
                    item.shown = true;
                    if (callback != null) callback.danmakuShown(d);
                }
            }
            hasItems = !items.isEmpty();
        }
        if (hadItems && !hasItems && callback != null) callback.drawingFinished();
        if (hasItems && !paused) postInvalidateOnAnimation();
    }
}
