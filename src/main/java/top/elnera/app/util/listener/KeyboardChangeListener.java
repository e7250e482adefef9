package top.elnera.app.util.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's content view and reports when the soft keyboard opens or closes.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean isShow;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - rect.bottom;
        // A covered part larger than a quarter of the screen is taken as the keyboard.
        boolean show = keyboardHeight > screenHeight / 4;
        if (show != isShow) {
            isShow = show;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
