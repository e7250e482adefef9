package top.elnera.app.ui.view.custom_view.float_button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import top.elnera.app.R;

/**
 * Round action button in the app's main colour, or the one set with setColorNormal, its label is read out as its
 * description.
 */
public class FloatingActionButton extends AppCompatImageButton {

    private final GradientDrawable circle = new GradientDrawable();

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, R.color.color_main_1));
        setBackground(circle);
    }

    public void setColorNormal(int color) {
        circle.setColor(color);
    }

    public void setLabelText(String text) {
        setContentDescription(text);
    }
}
