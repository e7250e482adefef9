/*
 * An AppCompatEditText that carries one extra string, oldStr, through a plain getter and setter.
 * The three constructors only pass their arguments to the parent.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextOwn extends AppCompatEditText {

    public String getOldStr() {
        return oldStr;
    }

    public void setOldStr(String oldStr) {
        this.oldStr = oldStr;
    }

    /**
     * Null until setOldStr is called. The widget itself never reads or changes it.
     */
    private String oldStr;

    public EditTextOwn(Context context) {
        super(context);
    }

    public EditTextOwn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextOwn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
