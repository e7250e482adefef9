/*
 * Moves the layout with the finger. A down records the finger's screen point and the layout's
 * position, a move past the system touch slop becomes a drag, and an up without a drag counts as a
 * click. onInterceptTouchEvent takes the touch from children only once a move has passed the slop,
 * so taps still reach them.
 */
package top.elnera.app.ui.view.content.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Layout the user can drag around inside its parent; a touch that does not move is a click.
 */
public class DragLayout extends LinearLayout {

    private final int touchSlop;
    private float downX, downY, startX, startY;
    /**
     * Latched: once set, it stays true until the next down resets it.
     */
    private boolean drag;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Whether the last touch moved the layout.
     */
    public boolean isDrag() {
        return drag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) down(ev);
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && moved(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (moved(ev)) {
                    View parent = (View) getParent();
                    // Raw screen coordinates are used because the view itself moves under the
                    // finger. The position is clamped to the parent: with a parent 1000 wide, a
                    // layout 200 wide, a start of 700 and a finger move of +200, 900 is clamped to
                    // 800; a layout wider than its parent is pinned at 0.
                    setX(Math.max(0, Math.min(startX + ev.getRawX() - downX, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(startY + ev.getRawY() - downY, parent.getHeight() - getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!drag) performClick();
                break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getRawX();
        downY = ev.getRawY();
        startX = getX();
        startY = getY();
        drag = false;
    }

    private boolean moved(MotionEvent ev) {
        // Example with a slop of 24: a move of (10, 20) is 22.4 away and stays a tap; a move of
        // (18, 24) is 30 away and starts a drag.
        if (!drag) drag = Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > touchSlop;
        return drag;
    }
}
