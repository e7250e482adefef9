/*
 * Lists review records in a RecyclerView, showing each review's text, short time and content key
 * in hex. Clicking a row reads that hex key back from the row's content_key TextView, decodes it,
 * and asks FindContentsService for the content. It then opens ContentDetailActivity with the
 * result. The list is swapped in by setReviewProtoList, and the caller is responsible for
 * notifying the adapter.
 */
package top.elnera.app.ui.view.content.history;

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

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.viewmodel.ContentCheckViewModel;
import top.elnera.consumerstar.service.find.impl.FindContentsService;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

public class DiscussHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DiscussHistoryAdapter";
    private List<ReviewProto> discussList = new ArrayList<>();
    private Context context;
    private ContentCheckViewModel contentCheckViewModel;
    private FindContentsService findContentsService = new FindContentsService();

    public DiscussHistoryAdapter(Context context) {
        this.context = context;
        // The context must be a FragmentActivity, or the cast throws.
        this.contentCheckViewModel =  ViewModelProviders.of(
                (FragmentActivity) context).get(ContentCheckViewModel.class);

    }

    /**
     * The given list is stored as is and replaces the previous one. The adapter is not refreshed
     * here, so the caller must call notifyDataSetChanged.
     */
    public void setReviewProtoList(List<ReviewProto> discussList) {
        this.discussList = discussList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_discuss_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new DiscussViewHolder(view);
        // The listener is attached once per created view, not per bind. It finds the key from
        // whatever row is currently bound to the view, through the text the bind step wrote into
        // content_key.
        view.setOnClickListener(v -> {
            TextView contentKeyView = v.findViewById(R.id.content_key);
            String contentKey = contentKeyView.getText().toString();
            findContentsService.findContentByKey(Hex.decode(contentKey), result -> {
                Response<FileBlockKeyProto> response = result;
                FileBlockKeyProto fileBlockKeyProto = response.getData();
                // The context passed to the constructor is used to start the activity, not the
                // clicked view's context.
                ContentDetailActivity.start(context, fileBlockKeyProto);
            });

        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReviewProto reviewProto = discussList.get(position);
        DiscussViewHolder discussViewHolder = (DiscussViewHolder) holder;
        discussViewHolder.discussText.setText(reviewProto.getData());
        discussViewHolder.discussTime.setText(StarTimeUtil.shortTimeStr(reviewProto.getTime()));
        // Stored as hex text because the click listener recovers the key from this view and
        // decodes it with Hex.decode.
        discussViewHolder.contentKey.setText(Hex.toHexString(reviewProto.getContentKey()));
    }

    @Override
    public int getItemCount() {
        return discussList.size();
    }

    class DiscussViewHolder extends RecyclerView.ViewHolder {
        TextView discussText;
        TextView discussTime;

        TextView contentKey;

        public DiscussViewHolder(@NonNull View itemView) {
            super(itemView);
            discussText = (TextView) itemView.findViewById(R.id.discuss_item);
            discussTime = (TextView) itemView.findViewById(R.id.discuss_time);

            contentKey = (TextView) itemView.findViewById(R.id.content_key);
        }
    }
}
