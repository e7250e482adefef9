/*
 * Lists selected TagProto topics, each with its name in black 13sp text and a visible delete icon.
 * Tapping the icon removes that tag from the adapter, then tells an optional SetRemoveListener
 * which tag was removed.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import top.elnera.app.R;
import top.elnera.core.rpc.proto.protoentity.TagProto;

public class SelectTopicAdapter extends BaseQuickAdapter<TagProto, BaseViewHolder> {

    private Context context;
    private SetRemoveListener setRemoveListener;

    public SelectTopicAdapter(int layoutResId, List<TagProto> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TagProto item) {
        ImageView imageView = helper.getView(R.id.delete_tag);
        TextView textView = helper.getView(R.id.tag_text);
        imageView.setVisibility(View.VISIBLE);
        textView.setTextSize(13);
        helper.setText(R.id.tag_text, item.getTagName());
        helper.setTextColor(R.id.tag_text, context.getResources().getColor(R.color.black, null));
        // The item is captured for each bind. remove(item) drops it from the adapter's data before
        // the listener is called, so the listener sees the list without it.
        imageView.setOnClickListener(v->{
            remove(item);
            if (setRemoveListener != null) {
                setRemoveListener.removeTag(item);
            }
        });
    }

    public void setSetRemoveListener(SetRemoveListener setRemoveListener) {
        this.setRemoveListener = setRemoveListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface SetRemoveListener{
        void removeTag(TagProto tagProto);
    }
}
