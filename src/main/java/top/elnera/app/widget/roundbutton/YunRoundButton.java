/*
 * Gives a button fully rounded ends by installing an outline provider, then clipping all drawing
 * to that outline.
 */
package top.elnera.app.widget.roundbutton;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose ends are fully rounded (corner radius half its height).
 */
public class YunRoundButton extends AppCompatButton {

    public YunRoundButton(Context context) {
        this(context, null);
    }

    public YunRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is computed from the view's current size: a 120 by 40 view gets
                // radius 20, so each end is a half circle 40 tall.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
            }
        });
        // Without clipping, the outline shapes only the shadow, and the background and content
        // would still draw square corners.
        setClipToOutline(true);
    }
}
