package top.elnera.app.util;

import android.content.Context;
import android.widget.EditText;

import io.noties.markwon.Markwon;

/**
 * Renders Markdown text into an edit box for preview.
 */
public class MarkdownUtil {

    private final Markwon markwon;

    public MarkdownUtil(Context context) {
        markwon = Markwon.create(context);
    }

    public void markdownText(EditText editText, String markdown) {
        markwon.setMarkdown(editText, markdown);
    }
}
