/*
 * Base for RecyclerView adapters whose rows live in one list that notifyDiff swaps out.
 * getItemCount reads that list, and subclasses bind their rows from it through getCurrentDatas.
 */
package top.elnera.app.ui.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that keeps its rows itself and updates them through DiffUtil, using the two
 * comparisons its subclasses give.
 */
public abstract class RecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> currentDatas = new ArrayList<>();

    /**
     * Returns the live list, not a copy; changes made to it are not reported to the view, so
     * updates should go through notifyDiff.
     */
    public List<T> getCurrentDatas() {
        return currentDatas;
    }

    /**
     * 比较新旧数据，只刷新变化的子项
     */
    public void notifyDiff(List<T> newDatas) {
        final List<T> oldList = currentDatas;
        // A copy is kept so later edits to the caller's list cannot change the adapter's rows;
        // null clears every row.
        final List<T> newList = newDatas == null ? new ArrayList<>() : new ArrayList<>(newDatas);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return RecyclerAdapter.this.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return RecyclerAdapter.this.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        });
        // Swapped before dispatching so getItemCount already gives the new size while the updates
        // are applied. Example: old [a, b], new [b] with b matching b gives one removal at
        // position 0, and b's row is kept.
        currentDatas = newList;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * 判断是否是同一个子项
     */
    protected abstract boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem);

    /**
     * 判断子项内容是否相同
     */
    protected abstract boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem);

    @Override
    public int getItemCount() {
        return currentDatas.size();
    }
}
