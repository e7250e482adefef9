/*
 * Item decoration whose only offset is a fixed gap under each item, sized from the screen density.
 */
package top.elnera.app.ui.view.custom_view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves an 8dp gap below every item of a content list.
 */
public class ContentItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    private ContentItemDecoration(int space) {
        this.space = space;
    }

    public static ContentItemDecoration getInstance(Context context) {
        // 8dp in pixels, truncated: a density of 2.75 gives 22.
        return new ContentItemDecoration((int) (8 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom is set, so the last item gets the gap too.
        outRect.set(0, 0, 0, space);
    }
}
