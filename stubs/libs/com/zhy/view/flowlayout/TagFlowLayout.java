// Stand-in for FlowLayout's TagFlowLayout (com.hyman:flowlayout-lib, not served): a FlowLayout filled from a
// TagAdapter; a tap selects or unselects a tag (at most maxSelectCount, -1 = any) and is reported to the listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * These constructors ignore the max_select attribute that the library reads from XML, so the
     * limit stays -1 until setMaxSelectCount is called.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
        if (count >= 0 && selected.size() > count) {
            for (int p : selected) adapter.unSelected(p, getChildAt(p));
            selected.clear();
        }
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.onDataChanged = this::changeAdapter;
        changeAdapter();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changeAdapter() {
        removeAllViews();
        selected.clear();
        TagAdapter a = adapter;
        for (int i = 0; i < a.getCount(); i++) {
            View view = a.getView(this, i, a.getItem(i));
            final int position = i;
            view.setOnClickListener(v -> onTap(v, position));
            // Each tag view is added directly here, where the library wraps it in a checkable
            // TagView, so getChildAt(i) returns the adapter's own view.
            addView(view);
            if (a.checked.contains(i)) setChecked(i, view, true);
        }
    }

    private void setChecked(int position, View view, boolean checked) {
        if (checked) {
            selected.add(position);
            adapter.onSelected(position, view);
        } else {
            selected.remove(position);
            adapter.unSelected(position, view);
        }
    }

    private void onTap(View view, int position) {
        if (selected.contains(position)) {
            setChecked(position, view, false);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            setChecked(old, getChildAt(old), false);
            setChecked(position, view, true);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            setChecked(position, view, true);
        }
        if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, this);
    }
}
