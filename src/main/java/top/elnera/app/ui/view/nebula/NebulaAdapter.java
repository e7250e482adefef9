/*
 * Shows a list of nodes as rows with radio buttons, checking the row whose node equals
 * StarContext's current nebula node and showing that row's online count. Tapping a row, or
 * checking its radio button, reads the full hex id back from the row's nodeIdText view and passes
 * it to the view model's changeNebula. For diffing, items count as the same when their node id
 * byte arrays match, while their contents always count as changed.
 */
package top.elnera.app.ui.view.nebula;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import top.elnera.app.R;
import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.viewmodel.NebulaViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

public class NebulaAdapter extends RecyclerAdapter<StarNodeProto, NebulaAdapter.ViewHolder> {
    private static final String TAG = "NebulaAdapter";


    private Context context;
    private NebulaViewModel viewModel;

    public NebulaAdapter(Context context, NebulaViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
    }

    @Override
    protected boolean areItemsTheSame(StarNodeProto oldItem, StarNodeProto newItem) {
        // Compares the id byte arrays by content, since == on arrays would only compare
        // references.
        return Arrays.equals(oldItem.getNodeId(), newItem.getNodeId());
    }

    @Override
    protected boolean areContentsTheSame(StarNodeProto oldItem, StarNodeProto newItem) {
        // Always false, so the diff rebinds every matching item, which re-reads the current node
        // from StarContext and moves the checked mark.
        return false;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.node_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Set once per holder rather than per bind; it still works after recycling because
        // changeNebula reads the id from the row's text, not from a stored item.
        view.setOnClickListener(view1 -> {
            changeNebula(view1);
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StarNodeProto nodeProto = getCurrentDatas().get(position);
        Node node = nodeProto.getNode();

        holder.position = position;
        holder.nodeText.setText(nodeProto.getName() + " " + node2Str(node));
        // Removed before setChecked below, so checking a row in code does not fire changeNebula
        // during binding.
        holder.radioBtn.setOnCheckedChangeListener(null);

        if (node.equals(StarContext.getInstance().getNebulaNode())) {
            holder.radioBtn.setChecked(true);
            Log.d(TAG, node.getHexIdShort()+"是当前服务节点");
            holder.onlineText.setText("在线人数：" + nodeProto.getSimilarity());
            holder.onlineText.setVisibility(View.VISIBLE);
        } else {
            holder.radioBtn.setChecked(false);
            holder.onlineText.setVisibility(View.GONE);
            Log.d(TAG, node.getHexIdShort()+"不是当前服务节点");
        }
        // changeNebula reads this text back as the node id, so it must hold the full hex id, not
        // the shortened one.
        holder.nodeIdText.setText(node.getHexId());


        holder.radioBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked) {
                changeNebula(holder.itemView);
            }
        });
    }

    /**
     * Builds a short label, for example "[" + getHexIdShort() + "...]".
     */
    private String node2Str(Node node) {
        StringBuffer sbf = new StringBuffer();
        sbf.append("[").append(node.getHexIdShort()).append("...").append("]");
        return sbf.toString();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView nodeText;
        RadioButton radioBtn;
        TextView nodeIdText;
        TextView onlineText;

        public ViewHolder(View itemView) {
            super(itemView);
            nodeText = itemView.findViewById(R.id.nodeText);
            radioBtn = itemView.findViewById(R.id.radioBtn);
            nodeIdText = itemView.findViewById(R.id.nodeIdText);
            onlineText = itemView.findViewById(R.id.onlineText);
        }
    }

    /**
     * Searches inside the given view for nodeIdText, so callers must pass the row's root view, as
     * both listeners do.
     */
    private void changeNebula(View view1) {
        TextView nodeIdText = view1.findViewById(R.id.nodeIdText);
        String nodeIdHex = nodeIdText.getText().toString();
        Log.d(TAG, "行点击事件-->"+nodeIdHex);
        viewModel.changeNebula(nodeIdHex);
    }
}
