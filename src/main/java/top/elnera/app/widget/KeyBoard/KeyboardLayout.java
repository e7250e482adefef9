/*
 * Compares the window's visible frame with the root view's height on every global layout. It tells
 * the listener whenever the keyboard's shown state or its height changes. The check is hooked up
 * only while the view is attached.
 */
package top.elnera.app.widget.KeyBoard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports when the soft keyboard opens, closes or changes its height.
 */
public class KeyboardLayout extends FrameLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean active, int keyboardHeight);
    }

    private KeyboardLayoutListener listener;
    private boolean active;
    private int keyboardHeight;
    /**
     * Kept in a field so the same instance can be removed on detach.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::check;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    private void check() {
        Rect rect = new Rect();
        getWindowVisibleDisplayFrame(rect);
        int screenHeight = getRootView().getHeight();
        // With a screen height of 2000 and a visible bottom of 1200, the covered part is 800. That
        // is more than 500, so the keyboard counts as active with height 800. A 100 px navigation
        // bar stays below the threshold, so it reads as inactive with height 0.
        int height = screenHeight - rect.bottom;
        // A covered part larger than a quarter of the screen is taken as the keyboard.
        boolean nowActive = height > screenHeight / 4;
        if (!nowActive) height = 0;
        // A height change alone, such as a suggestion bar appearing, is also reported while the
        // keyboard stays open.
        if (nowActive != active || height != keyboardHeight) {
            active = nowActive;
            keyboardHeight = height;
            if (listener != null) listener.onKeyboardStateChanged(active, height);
        }
    }
}
