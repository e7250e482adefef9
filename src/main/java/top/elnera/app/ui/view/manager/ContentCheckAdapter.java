/*
 * Renders each string in its list as a numbered row and reports long presses to the single
 * listener the activity registers. The list comes only from setReviewProtoList, which keeps the
 * caller's reference, so the caller must call notifyDataSetChanged afterwards. The constructor
 * casts its context to FragmentActivity to get the view model scoped to that activity.
 */
package top.elnera.app.ui.view.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.viewmodel.ContentCheckViewModel;

public class ContentCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ContentCheckAdapter";
    /**
     * Starts as an empty list so getItemCount returns 0 before any data is set.
     */
    private List<String> checkList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private ContentCheckViewModel contentCheckViewModel;

    public ContentCheckAdapter(Context context) {
        checkList = new ArrayList<>();
        this.context = context;
        // Throws ClassCastException if the context is not a FragmentActivity.
        contentCheckViewModel = ViewModelProviders.of((FragmentActivity) context).get(ContentCheckViewModel.class);
    }

    public void setReviewProtoList(List<String > checkList) {
        // Stores the reference without copying or notifying. A null list would make getItemCount
        // throw.
        this.checkList = checkList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_check, parent, false);
        RecyclerView.ViewHolder viewHolder = new CheckViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final String nodeIdStr = checkList.get(position);
        CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
        // Numbering is one-based. For example, position 0 holding "abc" shows "1、abc".
        checkViewHolder.textView.setText((position + 1)+ "、" + nodeIdStr);

        // The listener is checked at bind time. Rows bound before setOnItemClickListener is called
        // get no long-press handler until they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes the position and string captured when the row was bound. Returning
                    // false leaves the long press unconsumed.
                    onItemClickListener.onItemLongClick(holder.itemView, position, nodeIdStr);
                    return false;
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return checkList.size();
    }


    //回调接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemLongClick(View view, final int pos, final String nodeIdStr);
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.auditor_name);
        }
    }

}
