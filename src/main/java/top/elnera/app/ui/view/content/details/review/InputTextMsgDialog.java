/*
 * Comment entry dialog pinned to the bottom of the window at full width, with the keyboard shown
 * and the window resized above it. The send button and the keyboard's send action both go through
 * send, which hands the trimmed text to the listener and closes the dialog. Every dismissal, by
 * send or any other way, then reports dismiss to the listener.
 */
package top.elnera.app.ui.view.content.details.review;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import top.elnera.app.R;

/**
 * Bottom input box for writing a comment; send passes the text to the listener and closes it.
 */
public class InputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        /**
         * Called on any dismissal, including the one that follows onTextSend during a send.
         */
        void dismiss();
    }

    private final EditText editText;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text_msg);
        editText = findViewById(R.id.input_msg_edit);
        findViewById(R.id.input_msg_send).setOnClickListener(v -> send());
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Other keyboard actions return false so their default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEND) return false;
            send();
            return true;
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(d -> {
            if (mOnTextSendListener != null) mOnTextSendListener.dismiss();
        });
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    private void send() {
        String msg = editText.getText().toString().trim();
        if (msg.isEmpty()) {
            Toast.makeText(getContext(), "请输入文字", Toast.LENGTH_SHORT).show();
            return;
        }
        // Order matters: the listener gets the text first, the field is cleared so a reused dialog
        // opens empty, and dismiss then fires the listener's dismiss.
        if (mOnTextSendListener != null) mOnTextSendListener.onTextSend(msg);
        editText.setText("");
        dismiss();
    }
}
