/*
 * Lists the selected profession names as strings. When a row's delete image is tapped, the
 * registered DeleteListener receives that name and the row's position.
 */
package top.elnera.app.ui.view.me;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import top.elnera.app.R;

public class ProfessionSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public interface DeleteListener {
        void setDeleteListener(String name, int position);
    }

    DeleteListener deleteListener;

    public ProfessionSelectAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.select_text,s);
        // The click listener is set again on every bind. The position is read when the tap
        // happens, so it reflects the row's current place after earlier removals.
        baseViewHolder.getView(R.id.delete_iamge).setOnClickListener( v -> {
            if (deleteListener != null) {
                deleteListener.setDeleteListener(s,baseViewHolder.getAbsoluteAdapterPosition());
            }
        });
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
