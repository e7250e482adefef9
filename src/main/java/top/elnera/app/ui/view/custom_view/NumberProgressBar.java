/*
 * Single-line bar: the percentage sits between a reached line on its left and an unreached line on
 * its right, and it slides right as progress grows.
 */
package top.elnera.app.ui.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part.
 */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(2 * density);
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one line of the 10sp text plus vertical padding; width follows the parent's
        // spec.
        int height = (int) (paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percent of max: 1 of 3 gives 33%, and a max of 0 or less shows 0%.
        String text = (max > 0 ? progress * 100 / max : 0) + "%";
        float gap = 3 * density;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float textWidth = paint.measureText(text);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The text travels over the width left after the text and a gap, so at full progress it
        // ends at the right edge. Example: padding 0, width 300, text 30 wide, gap 6: at 50% the
        // text starts at 132, the reached line runs from 0 to 126 and the unreached line from 168
        // to 300.
        float textStart = left + (right - left - textWidth - gap) * (max > 0 ? progress / (float) max : 0);
        paint.setColor(Color.rgb(255, 106, 106));
        // Each line is drawn only when it has room, so 0% shows no reached line and 100% no
        // unreached one.
        if (textStart > left) canvas.drawLine(left, y, textStart - gap, y, paint);
        canvas.drawText(text, textStart, y - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setColor(Color.rgb(204, 204, 204));
        float unreached = textStart + textWidth + gap;
        if (unreached < right) canvas.drawLine(unreached, y, right, y, paint);
    }
}
