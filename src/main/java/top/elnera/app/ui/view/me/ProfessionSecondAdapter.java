/*
 * Lists second-level profession entries. Any entry whose name appears in nameList is marked as
 * chosen with a purple name and a visible check image.
 */
package top.elnera.app.ui.view.me;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.consumerstar.entity.room.ProfessionEntity;

public class ProfessionSecondAdapter extends BaseQuickAdapter<ProfessionEntity, BaseViewHolder> {

    public ProfessionSecondAdapter(int layoutResId, List<ProfessionEntity> list) {
        super(layoutResId, list);
    }

    private List<String> nameList = new ArrayList<>();

    /**
     * A null argument becomes an empty list, so convert() never sees null. The caller's list is
     * stored as is, not copied, and no redraw is triggered here.
     */
    public void bandData(List<String> list) {
        this.nameList  = list == null ?  new ArrayList<>() : list;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,ProfessionEntity professionEntity) {
        baseViewHolder.setText(R.id.second_name,professionEntity.getName())
                .setText(R.id.second_id,professionEntity.getId().toString())
                .setText(R.id.second_level,professionEntity.getLevel().toString())
                .setText(R.id.second_remark,professionEntity.getRemark());

        // Matching is by name with equals, so two entries with the same name are marked together.
        if (nameList.contains(professionEntity.getName())) {
            baseViewHolder.setTextColor(R.id.second_name,Color.parseColor("#8470FF"));
            baseViewHolder.setVisible(R.id.second_image,true);
        } else {
            baseViewHolder.setTextColor(R.id.second_name,Color.parseColor("#363636"));
            baseViewHolder.setVisible(R.id.second_image,false);
        }
    }
}
