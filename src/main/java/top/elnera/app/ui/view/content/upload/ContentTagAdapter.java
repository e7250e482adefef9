/*
 * Shows a list of tag strings in a RecyclerView, one content_tag_item row per string. Taps pass
 * the tapped tag's text to an optional listener. setListTag replaces the whole list and refreshes
 * every row.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;

public class ContentTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> listTag = new ArrayList<>();
    private Context context;
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View view;

    public ContentTagAdapter(Context context) {
        this.context = context;
    }

    public void setListTag(List<String> listTag) {
        // Keeps the caller's list reference. notifyDataSetChanged redraws all rows.
        this.listTag = listTag;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.content_tag_item, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.tagText.setText(listTag.get(position));
    }

    @Override
    public int getItemCount() {
        return listTag.size();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tag_text);
            // The listener is read at click time, so it can be set after rows exist. It receives
            // the displayed text rather than the position; with no listener set, a tap does
            // nothing.
            tagText.setOnClickListener(view -> {
                if (onItemClickLinstener != null) {
                    onItemClickLinstener.fun(tagText.getText().toString());
                }
            });
        }
    }

    /**
     * Callback that receives the text of the tapped tag.
     */
    interface OnItemClickLinstener {
        void fun(String name);
    }

    private OnItemClickLinstener onItemClickLinstener;

    public void setOnItemClickLinstener(OnItemClickLinstener onItemClickLinstener) {
        this.onItemClickLinstener = onItemClickLinstener;
    }
}
