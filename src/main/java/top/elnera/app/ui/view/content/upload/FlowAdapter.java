/*
 * Adapts TagProto items for a TagFlowLayout, turning each tag into a topic_select_item view that
 * shows its name. getView stores the view's original background as a view tag keyed by
 * R.id.select_text. onSelected swaps in the highlight drawable, and unSelected puts the stored
 * background back.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import top.elnera.app.R;
import top.elnera.core.rpc.proto.protoentity.TagProto;

public class FlowAdapter extends TagAdapter<TagProto> {
    private Context context;

    public FlowAdapter(Context context, List<TagProto> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, TagProto proto) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_select_item, parent, false);
        TextView selectText = view.findViewById(R.id.select_text);
        selectText.setText(proto.getTagName());
        // This must happen before any selection because unSelected reads the tag to restore the
        // background. The id serves only as a key here.
        view.setTag(R.id.select_text, view.getBackground());
        return view;
    }
    @Override
    public void onSelected(int position, View view) {
        super.onSelected(position, view);
        // Highlights a tag when it is selected. The original background is restored on
        // deselection.
        view.setBackground(context.getDrawable(R.drawable.ic_set_info_shape));
    }

    @Override
    public void unSelected(int position, View view) {
        super.unSelected(position, view);
        // Restores the background that getView saved under the R.id.select_text key.
        view.setBackground((Drawable) view.getTag(R.id.select_text));
    }

}
