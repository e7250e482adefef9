package top.elnera.app.widget.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the chat list screen (ChatFragment keeps a field of this type).
 */
public class ChatView extends FrameLayout {

    public ChatView(Context context) {
        super(context);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
