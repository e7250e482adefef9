/*
 * Binds review reports to a RecyclerView using two row layouts, chosen by the report's type
 * string: type "101" uses the idea row and every other type uses the impeachment row. Each row
 * shows the type, the node ID and content key as hex, a formatted time and the report text.
 * Tapping a row opens a detail screen. The row buttons call the activity-scoped
 * ImpeachListViewModel to blacklist the reported content or drop the report. The list itself is
 * replaced by the owning activity through setReviewProtoList.
 */
package top.elnera.app.ui.view.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.me.IdeaContentActivity;
import top.elnera.app.ui.viewmodel.ImpeachListViewModel;
import top.elnera.consumerstar.service.find.impl.FindContentsService;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.TimeUtil;

/**
 * 弹劾列表适配器
 */
public class ImpeachListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = ImpeachListAdapter.class.getSimpleName();
    /**
     * The list starts empty so that getItemCount returns 0 until the first list is set.
     */
    private List<ReviewProto> reviewProtoList = new ArrayList<>();
    private Context context;
    /**
     * This model is shared with the hosting activity, because ViewModelProviders.of on the same
     * activity returns the same instance. Calls from the row buttons therefore reach the model
     * that the activity observes.
     */
    private ImpeachListViewModel impeachViewModel;

    public ImpeachListAdapter(Context context) {
        this.context = context;
        // The cast requires the context to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        impeachViewModel = ViewModelProviders.of((FragmentActivity) this.context).get(ImpeachListViewModel.class);
    }

    public void setReviewProtoList(List<ReviewProto> reviewProtoList) {
        // Stores the reference without copying and does not notify. The caller must trigger a
        // redraw afterwards, as ImpeachListActivity does.
        this.reviewProtoList = reviewProtoList;
    }


    protected boolean areItemsTheSame(ReviewProto oldItem, ReviewProto newItem) {
        return false;
    }

    protected boolean areContentsTheSame(ReviewProto oldItem, ReviewProto newItem) {
        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // viewType comes from getItemViewType, which returns only 0 or 1, so one of these two
        // cases always sets the holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_review_impeach_item, parent, false);
                viewHolder = new ImpeachViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_review_idea_item, parent, false);
                viewHolder = new IdeaViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReviewProto reviewProto = reviewProtoList.get(position);
        // The holder's class is checked rather than the viewType, so each row is bound by
        // whichever holder class was created for it.
        if (holder instanceof ImpeachViewHolder) {
            ImpeachViewHolder impeachViewHolder = (ImpeachViewHolder) holder;
            impeachViewHolder.setData(reviewProto);
        }
        if (holder instanceof IdeaViewHolder) {
            IdeaViewHolder ideaViewHolder = (IdeaViewHolder) holder;
            ideaViewHolder.setData(reviewProto);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ReviewProto reviewProto = reviewProtoList.get(position);
        String contentType = reviewProto.getType();
        // For example, type "101" gives view type 1 and the idea layout, while "0" or any other
        // string gives view type 0 and the impeachment layout. A null type also maps to 0, because
        // equals is called on the literal.
        if ("101".equals(contentType)) {
            return 1;
        }
        return 0;
    }

    private FileBlockKeyProto findProtoByKey(List<FileBlockKeyProto> currentDatas, byte[] key) {
        FileBlockKeyProto proto = null;
        for (FileBlockKeyProto proto1 : currentDatas) {
            if (Arrays.equals(key, proto1.getKey())) {
                proto = proto1;
                break;
            }
        }
        return proto;
    }


    public Context getContext() {
        return this.context;
    }


    @Override
    public int getItemCount() {
        return reviewProtoList.size();
    }


    // 观点的ViewHolder
    class IdeaViewHolder extends RecyclerView.ViewHolder {
        TextView ideaType;
        TextView ideaNodeid;
        TextView ideaTime;
        TextView ideaData;
        TextView deleteBtn;

        public IdeaViewHolder(@NonNull View itemView) {
            super(itemView);
            ideaType = itemView.findViewById(R.id.idea_review_type);
            ideaNodeid = itemView.findViewById(R.id.idea_review_nodeid);
            ideaTime = itemView.findViewById(R.id.idea_review_time);
            ideaData = itemView.findViewById(R.id.idea_review_data);
            deleteBtn = itemView.findViewById(R.id.ideaDeleteBtn);
        }

        /**
         * Called on every bind, so the click listeners are replaced each time. They capture the
         * proto of the row currently shown, not the proto of an earlier row this holder displayed.
         */
        public void setData(ReviewProto reviewProto) {
            String type = reviewProto.getType();
            // Only the code "101" is swapped for a fixed label; other type strings are shown as
            // they are.
            if (type.equals("101")) {
                type = "举报";
            }
            ideaType.setText(type);
            // The node ID bytes are shown as lowercase hex, and the same string is later passed to
            // the detail screen.
            final String nodeIdstr = Hex.toHexString(reviewProto.getNodeId());
            ideaNodeid.setText(nodeIdstr);
            ideaTime.setText(TimeUtil.genDateTimeByNum(reviewProto.getTime()));
            ideaData.setText(reviewProto.getData());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Passes the report text, the formatted time and the hex node ID as extras
                    // under the keys content, time and autor.
                    intent.putExtra("content", reviewProto.getData());
                    intent.putExtra("time", TimeUtil.genDateTimeByNum(reviewProto.getTime()));
                    intent.putExtra("autor", nodeIdstr);
                    intent.setClass(context, IdeaContentActivity.class);
                    context.startActivity(intent);
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes this report through the model. The rows shown here change only when
                    // the activity's observer receives a new list and rebinds.
                    impeachViewModel.deleteImpeach(reviewProto);
                }
            });
        }
    }


    // 弹劾内容的ViewHolder
    class ImpeachViewHolder extends RecyclerView.ViewHolder {
        TextView impeachType;
        TextView impeachNodeid;
        TextView impeachTime;
        TextView impeachData;
        TextView impeachContentKey;
        TextView deleteBtn;
        TextView ignoreBtn;

        public ImpeachViewHolder(@NonNull View itemView) {
            super(itemView);
            impeachType = itemView.findViewById(R.id.impeach_review_type);
            impeachNodeid = itemView.findViewById(R.id.impeach_review_nodeid);
            impeachTime = itemView.findViewById(R.id.impeach_review_time);
            impeachData = itemView.findViewById(R.id.impeach_review_data);
            impeachContentKey = itemView.findViewById(R.id.impeach_review_contentkey);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            ignoreBtn = itemView.findViewById(R.id.ignoreBtn);
        }

        public void setData(ReviewProto reviewProto) {
            String type = reviewProto.getType();
            // Only the code "0" is replaced with the label; any other type string is displayed as
            // it is.
            if (type.equals("0")) {
                type = "举报";
            }
            impeachType.setText(type);
            String nodeIdstr = Hex.toHexString(reviewProto.getNodeId());
            impeachNodeid.setText(nodeIdstr);
            impeachTime.setText(TimeUtil.genDateTimeByNum(reviewProto.getTime()));
            impeachData.setText(reviewProto.getData());
            // The key is kept as hex both for display and for the button handlers below. For
            // example, bytes 0x0a 0xff become "0aff", and Hex.decode turns that back into the same
            // two bytes.
            final String contentKey = Hex.toHexString(reviewProto.getContentKey());
            impeachContentKey.setText(contentKey);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the key back from the row's own TextView rather than from the captured
                    // proto. Because setData wrote contentKey there, it decodes to the same bytes.
                    TextView contentKeyHex = view.findViewById(R.id.impeach_review_contentkey);
                    String keyHex = contentKeyHex.getText().toString();
                    Log.e(TAG, "内容key-->" + keyHex);
                    byte[] key = Hex.decode(keyHex);
                    FindContentsService service = new FindContentsService();
                    // The lookup result arrives in a callback, and its data is opened in
                    // ContentDetailActivity using the adapter's context.
                    service.findContentByKey(key, result -> {
                        FileBlockKeyProto fileBlockKeyProto = result.getData();
                        ContentDetailActivity.start(getContext(), fileBlockKeyProto);
                    });
                    Log.e(TAG, "onClick: 单击了我");
                }
            });
            deleteBtn.setOnClickListener((view) -> {
                // Asks the model to blacklist the content by its decoded key. The result code is
                // compared with Response.SUCCESS to pick a success or failure toast, and the
                // failure toast includes the result's error message.
                impeachViewModel.addBlackContent((Activity) context, Hex.decode(contentKey), result -> {
                    if (result.getCode() == Response.SUCCESS) {
                        Toast.makeText(context, "删除内容成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "删除内容失败-->" + result.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }
                });
            });
            ignoreBtn.setOnClickListener((view) -> {
                // Ignoring only drops the report through deleteImpeach. Unlike the delete button,
                // it does not pass the reported content to addBlackContent.
                impeachViewModel.deleteImpeach(reviewProto);
            });
        }
    }
}
