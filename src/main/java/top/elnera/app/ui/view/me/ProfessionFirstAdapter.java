/*
 * Lists first-level profession entries, fills each row's text fields from the entity, and
 * highlights the row whose index equals position. Only the highlighted row shows count, and only
 * when count is non-zero. setPosition changes the selection without a redraw. setCount stores the
 * number and redraws every row, so a caller that sets the position and then the count gets both
 * applied in one pass.
 */
package top.elnera.app.ui.view.me;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import top.elnera.app.R;
import top.elnera.consumerstar.entity.room.ProfessionEntity;

public class ProfessionFirstAdapter extends BaseQuickAdapter<ProfessionEntity, BaseViewHolder> {

    /**
     * The highlighted row index. As an int field it starts at 0, so the first row is highlighted
     * until setPosition is called.
     */
    public int position;

    private int count;

    private Context context;

    public ProfessionFirstAdapter(int layoutResId, List<ProfessionEntity> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProfessionEntity professionEntity) {
        baseViewHolder.setText(R.id.first_name,professionEntity.getName())
                .setText(R.id.first_id,professionEntity.getId().toString())
                .setText(R.id.first_level,professionEntity.getLevel().toString())
                .setText(R.id.first_parent,professionEntity.getParent().toString())
                .setText(R.id.first_remark,professionEntity.getRemark())
                // 被选中条目名称变紫色，未选中条目为灰色
                .setTextColor(R.id.first_name,baseViewHolder.getLayoutPosition() == position
                                        ? Color.parseColor("#8470FF")
                                        : Color.parseColor("#363636"))
                // 被选中条目色变浅，未选中条目为白色
                .setBackgroundColor(R.id.first_layout,baseViewHolder.getLayoutPosition() == position
                        ? Color.parseColor("#FFCCCCCC")
                        : context.getResources().getColor(R.color.white,null));

        // For example, with position 2 and count 3, row 2 shows "3" in purple and every other row
        // shows an empty count. With count 0, row 2 is blanked as well.
        if (baseViewHolder.getLayoutPosition() == position) {
            baseViewHolder.setText(R.id.text_count,count + "")
                    .setTextColor(R.id.text_count, Color.parseColor("#8470FF"));

            if (count == 0) {
                TextView textView = (TextView) baseViewHolder.getView(R.id.text_count);
                textView.setText("");
            }
        } else {
            baseViewHolder.setText(R.id.text_count, "");
        }
    }

    /**
     * This does not call notifyDataSetChanged, so the new highlight appears only at the next
     * redraw, such as the one setCount triggers.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }
}
