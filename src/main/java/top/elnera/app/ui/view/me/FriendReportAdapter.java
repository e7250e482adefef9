package top.elnera.app.ui.view.me;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.view.chat.FriendSettingActivity;
import top.elnera.app.ui.view.content.detail2.HomePageActivity;
import top.elnera.app.ui.viewmodel.ChatFriendViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

/**
 * Friend list for reporting: tapping a row opens FriendSettingActivity with that row's friend id
 * and "report".
 */
public class FriendReportAdapter extends RecyclerAdapter<ChatFriendEntity, FriendReportAdapter.ViewHolder> {
    private static final String TAG = "FriendReportAdapter";
    private Context context;
    private ChatFriendViewModel chatFriendViewModel;

    public FriendReportAdapter(Context context) {
        Log.d(TAG, "context = " + context);
        this.context = context;
        // context must be a FragmentActivity, or the cast throws. The view model is scoped to that
        // activity.
        chatFriendViewModel = new ViewModelProvider((FragmentActivity) context).get(ChatFriendViewModel.class);
    }

       @Override
    protected boolean areItemsTheSame(ChatFriendEntity oldItem, ChatFriendEntity newItem) {
        // Rows are identified by friend id alone.
        return oldItem.getFriendId().equals(newItem.getFriendId());
    }

    /**
     * Any change in a field the row displays makes DiffUtil rebind it.
     */
    @Override
    protected boolean areContentsTheSame(ChatFriendEntity oldItem, ChatFriendEntity newItem) {
        String oldId = oldItem.getFriendId();
        oldId = oldId.substring(0, 8);
        if (!oldItem.getShowInfo().equals(newItem.getShowInfo())) {
            return false;
        }
        if (oldItem.getUnreadCount() != newItem.getUnreadCount()) {
            return false;
        }
        if (oldItem.getSimilarity() != newItem.getSimilarity()) {
            return false;
        }
        if (oldItem.getLastTime() != newItem.getLastTime()) {
            return false;
        }
        if(oldItem.isOnlineStatus() != newItem.isOnlineStatus()){
            return false;
        }
        if(oldItem.getImgId() != newItem.getImgId()){
            return false;
        }
        return true;
    }

    @Override
    public FriendReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_item, parent, false);
        FriendReportAdapter.ViewHolder viewHolder = new FriendReportAdapter.ViewHolder(v);
        v.setOnClickListener(view -> {
            goSet(view);
        });
        return viewHolder;
    }

       @Override
    public void onBindViewHolder(ViewHolder friendHolder, int position) {
        final ChatFriendEntity friendEntity = getCurrentDatas().get(position);

        // The friend id is hex text, decoded to bytes for the node lookup. The avatar is set
        // through runOnUiThread because it is a view change made from the callback.
        chatFriendViewModel.findNodeProto(Hex.decode(friendEntity.getFriendId()), result -> {
            StarNodeProto starNodeProto = result.getData();
            ((FragmentActivity) context).runOnUiThread(() ->
                    friendHolder.friendImg.setImageResource(PhotoUtil.findResource(starNodeProto)));
        });
        friendHolder.friendImg.setOnClickListener(v -> HomePageActivity.startWithParam(context, friendEntity));

        friendHolder.friendNameView.setText(friendEntity.getShowInfo());
        friendHolder.friendIdView.setText(friendEntity.getFriendId());
        friendHolder.similarityView.setText(friendEntity.getIntimacyStr());
        // A last time of 0 or less shows nothing. The text is cleared so a recycled row keeps no
        // earlier time.
        if (friendEntity.getLastTime() > 0) {
            friendHolder.timeText.setText(StarTimeUtil.getTimeStr(friendEntity.getLastTime()));
        } else {
            friendHolder.timeText.setText("");
        }

        // The unread badge is hidden at zero and shows the count otherwise.
        if (friendEntity.getUnreadCount() > 0) {
            friendHolder.unreadText.setVisibility(View.VISIBLE);
            friendHolder.unreadText.setText(friendEntity.getUnreadCount() + "");
        } else {
            friendHolder.unreadText.setVisibility(View.GONE);
        }

        final TextView colorView = friendHolder.similarityView;
        // Offline overrides intimacy colours. Online: below 10 green, 10–99 yellow, 100–999 red,
        // 1000 and up purple, e.g. 250 is red.
        if(!friendEntity.isOnlineStatus()){
            colorView.setTextColor(getContext().getColor(R.color.grayDark));
        }else if (friendEntity.getIntimacy() < 10) {
            colorView.setTextColor(getContext().getColor(R.color.green));
        } else if (friendEntity.getIntimacy() < 100) {
            colorView.setTextColor(getContext().getColor(R.color.yellow));
        } else if (friendEntity.getIntimacy() < 1000) {
            colorView.setTextColor(getContext().getColor(R.color.red));
        } else {
            colorView.setTextColor(getContext().getColor(R.color.purple));
        }

        friendHolder.position = position;
    }

    /**
     * 取得数据集数量
     *
     * @return count of dataset.
     */
    @Override
    public int getItemCount() {
        return getCurrentDatas().size();
    }

    private void goSet(View view) {
        final Context context = view.getContext();
        // The id is read back from the row's friendId text, so that view must hold the full id set
        // in onBindViewHolder.
        TextView friendIdView = view.findViewById(R.id.friendId);
        String friendId = friendIdView.getText().toString();
        FriendSettingActivity.start(context, friendId, "report");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView friendImg = this.itemView.findViewById(R.id.friendImg);
        TextView friendNameView = this.itemView.findViewById(R.id.friendName);
        TextView friendIdView = this.itemView.findViewById(R.id.friendId);
        TextView similarityView = this.itemView.findViewById(R.id.similarity);
        TextView unreadText = this.itemView.findViewById(R.id.unreadText);
        TextView timeText = this.itemView.findViewById(R.id.timeText);
        ImageView colorImg = this.itemView.findViewById(R.id.colorImg);
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public Context getContext() {
        return context;
    }
}
