package top.elnera.app.ui.view.chat;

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
import top.elnera.app.ui.view.content.detail2.HomePageActivity;
import top.elnera.app.ui.viewmodel.ChatFriendViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

/**
 *好友列表界面，Adapter-用于显示好友头像等信息
 */
public class FriendAdapter extends RecyclerAdapter<ChatFriendEntity, FriendAdapter.ViewHolder> {

    private static final String TAG = "FriendAdapter";

    private Context context;
    private ChatFriendViewModel chatFriendViewModel;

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

    public FriendAdapter(Context context) {
        Log.d(TAG, "context = " + context);
        this.context = context;
        chatFriendViewModel = new ViewModelProvider((FragmentActivity)context).get(ChatFriendViewModel.class);
    }

    /**
     * Rows are identified by friendId alone. Field changes are detected in areContentsTheSame.
     */
    @Override
    protected boolean areItemsTheSame(ChatFriendEntity oldItem, ChatFriendEntity newItem) {
        return oldItem.getFriendId().equals(newItem.getFriendId());
    }

    @Override
    protected boolean areContentsTheSame(ChatFriendEntity oldItem, ChatFriendEntity newItem) {
        String friendId = oldItem.getFriendId().substring(0, 8);

        // Only the fields checked here trigger a rebind. A change in any other field leaves the
        // row as it was. getShowInfo() must not be null.
        if (!oldItem.getShowInfo().equals(newItem.getShowInfo()))
            return false;

        if(oldItem.getUnreadCount() != newItem.getUnreadCount())
            return false;
        if(oldItem.getSimilarity() != newItem.getSimilarity())
            return false;

        if(oldItem.getLastTime() != newItem.getLastTime())
            return false;

        if(oldItem.isOnlineStatus() != newItem.isOnlineStatus())
            return false;

        if(oldItem.getImgId() != newItem.getImgId()) return false;

        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The listener is set once per holder. goChat finds the friend from the id text in the
        // row, so it follows later rebinding.
        view.setOnClickListener((view1)-> goChat(view1));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder friendHolder, int position) {
        final ChatFriendEntity friendEntity = getCurrentDatas().get(position);

        // friendId is a hex string and is decoded to bytes for the lookup. The avatar is set on
        // the UI thread when the result returns.
        chatFriendViewModel.findNodeProto(Hex.decode(friendEntity.getFriendId()), result -> {
            StarNodeProto starNodeProto = result.getData();
            ((FragmentActivity)context).runOnUiThread(() -> {
                friendHolder.friendImg.setImageResource(PhotoUtil.findResource(starNodeProto));
            });
        });
        friendHolder.friendImg.setOnClickListener((v) ->{
            HomePageActivity.startWithParam(context, friendEntity);
        });
        friendHolder.friendNameView.setText(friendEntity.getShowInfo());
        friendHolder.friendIdView.setText(friendEntity.getFriendId());
        friendHolder.similarityView.setText(friendEntity.getIntimacyStr());
        // A lastTime of 0 or less means there is no time to show. The text is cleared so a
        // recycled row shows no stale time.
        if(friendEntity.getLastTime()>0){
            String timeStr = StarTimeUtil.getTimeStr(friendEntity.getLastTime());
            friendHolder.timeText.setText(timeStr);
        } else {
            friendHolder.timeText.setText("");
        }
        // The badge is hidden when the count is 0 so a recycled row shows no stale count.
        if(friendEntity.getUnreadCount() > 0){
            friendHolder.unreadText.setVisibility(View.VISIBLE);
            friendHolder.unreadText.setText(friendEntity.getUnreadCount() + "");
        } else {
            friendHolder.unreadText.setVisibility(View.GONE);
        }

        TextView colorView = friendHolder.similarityView;
        // Offline friends are always gray. Online friends are colored by intimacy: below 10 green,
        // 10–99 yellow, 100–999 red, 1000 and above purple. For example, 150 is red.
        if(!friendEntity.isOnlineStatus()){
            colorView.setTextColor(getContext().getColor(R.color.grayDark));
        }else if (friendEntity.getIntimacy() < 10) {
            colorView.setTextColor(getContext().getColor(R.color.green));
        } else if (friendEntity.getIntimacy() < 100) {
            colorView.setTextColor(getContext().getColor(R.color.yellow));
        } else  if (friendEntity.getIntimacy() < 1000) {
            colorView.setTextColor(getContext().getColor(R.color.red));
        } else {
            colorView.setTextColor(getContext().getColor(R.color.purple));
        }
        friendHolder.position = position;
    }

    @Override
    public int getItemCount() {
        return getCurrentDatas().size();
    }

    private void goChat(View view) {
        Context context = view.getContext();
        TextView friendIdView = view.findViewById(R.id.friendId);
        String friendId = friendIdView.getText().toString();
        ChatFriendEntity friendEntity = ChatFriendEntity.findByFriendId(getCurrentDatas(), friendId);


        Log.d(TAG, "跳转调聊天界面：好友Id-->" + friendId);
        ChatRecordActivity.startWithParam(context, friendEntity);
    }

    public Context getContext() {
        return context;
    }
}
