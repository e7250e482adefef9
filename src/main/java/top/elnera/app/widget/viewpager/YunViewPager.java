package top.elnera.app.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages change only through setCurrentItem (the bottom navigation), not by
 * swiping, so the pages keep their own horizontal gestures. Every page stays alive once created,
 * as the pages' own inner pagers mean (they keep their pages on the activity's fragment manager).
 */
public class YunViewPager extends ViewPager {

    public YunViewPager(Context context) {
        super(context);
    }

    public YunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        setOffscreenPageLimit(adapter.getCount());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
