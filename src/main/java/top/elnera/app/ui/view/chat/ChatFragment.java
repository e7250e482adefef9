package top.elnera.app.ui.view.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.viewmodel.FriendListViewModel;
import top.elnera.app.util.CenterDialog;
import top.elnera.app.widget.chatview.ChatView;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

/**
 * 聊天引导界面
 */
public class ChatFragment extends BaseFragment {

    private static final String TAG = "ChatFragment";

    private View root;

    private ChatView chatView;
    private int count;
    private LoginCountProto loginCountProto;
    private StarNodeProto starNodeProto;
    private TextView textView;
    private ImageView imageView;
    private TextView noFriendText;   //没有一个好友
    private View imgRing;
    private RecyclerView recyclerView;
    private ImageView menuBtn;
    private FriendListViewModel friendViewModel;  // 包含了 实时上下线变化

    private FriendAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_chat, container, false);


        noFriendText = root.findViewById(R.id.noFriendText);
        imgRing = root.findViewById(R.id.ringImg);


        menuBtn = root.findViewById(R.id.menuBtn);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        adapter = new FriendAdapter(getActivity());
        recyclerView = root.findViewById(top.elnera.app.release.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        friendViewModel = new ViewModelProvider(getActivity()).get(FriendListViewModel.class);

        // 本地好友列表变化  ---  onChange后再查一次远程，并刷新界面。
        friendViewModel.getLocalLiveData().observe(getViewLifecycleOwner(), friendEntityList -> {
            Log.d(TAG, "-observe-本地好友数量-->" + friendEntityList.size());
            List<ChatFriendEntity> newList = new ArrayList<>();
            // Every change to the local list triggers a remote lookup of those friends. newList is
            // filled in the callback and merged on the UI thread afterwards.
            friendViewModel.findStarNodeListByIds(friendEntityList, result -> {
                ListStarNodeProto listStarNodeProto = result.getData();
                List<StarNodeProto> starNodeProtoList = listStarNodeProto.getStartNodeList();
                for (int i=0; i<starNodeProtoList.size(); i++) {
                    StarNodeProto starNodeProto = starNodeProtoList.get(i);
                    Log.d(TAG, i+ "-starNodeProto-->" + starNodeProto);
                    ChatFriendEntity friendEntity = new ChatFriendEntity(starNodeProto);
                    friendViewModel.updateName(friendEntity);
                    newList.add(friendEntity);
                }

                // The adapter and views are only touched on the UI thread, because the lookup
                // result may arrive on another thread.
                getActivity().runOnUiThread(() -> {
                    noFriendText.setVisibility(View.GONE);
                    // Friends returned by the remote lookup come first. Rows already shown but
                    // missing from the result are kept and appended after them, matched by
                    // contains().
                    List<ChatFriendEntity> oldList = adapter.getCurrentDatas();
                    for (ChatFriendEntity oldFriend : oldList) {
                        if (!newList.contains(oldFriend)) newList.add(oldFriend);
                    }
                    adapter.notifyDiff(newList);
                    recyclerView.scrollToPosition(0);

                    // Called after the merge so the front-row friend is placed on top of the
                    // merged list, not overwritten by it.
                    showBeforeFriend();
                });
            });
        });
        // 监听上线玩家
        friendViewModel.getOnlineLiveData().observe(getViewLifecycleOwner(), new Observer<List<ChatFriendEntity>>() {
            @Override
            public void onChanged(List<ChatFriendEntity> onlineList) {
                Log.d(TAG, "-observe-在线好友-->" + onlineList.size());
                // Friends already listed keep their current entry. Only online friends not yet
                // shown are appended at the end.
                List<ChatFriendEntity> oldList = adapter.getCurrentDatas();
                List<ChatFriendEntity> newList = new ArrayList<>();
                if (oldList != null)  newList.addAll(oldList);
                for (ChatFriendEntity onlineFriend : onlineList) {
                    if (newList.contains(onlineFriend)) {
                        Log.d(TAG, "-observe-在线好友已在列表,不增加-->" + onlineFriend);
                    } else {
                        newList.add(onlineFriend);
                    }
                }
                adapter.notifyDiff(newList);
            }
        });
        // 监听下线玩家
        friendViewModel.getOfflineLiveData().observe(getViewLifecycleOwner(), offlineList -> {
            Log.d(TAG, "-observe-离线好友-->" + offlineList.size());
            List<ChatFriendEntity> oldList = adapter.getCurrentDatas();
            List<ChatFriendEntity> newList = new ArrayList<>();
            if (oldList != null)  newList.addAll(oldList);
            for (ChatFriendEntity offlineFriend : offlineList) {
                if (newList.contains(offlineFriend)) {
                    Log.d(TAG, "-observe-离线好友已在列表,不增加-->" + offlineFriend);
                } else {
                    // newList.size() counts every row, so offline friends only fill the list up to
                    // 10. With 8 rows and 5 new offline friends, 2 are added.
                    if(newList.size() < 10)       // 列表不足10个时才加入离线好友
                        newList.add(offlineFriend);
                }
            }
            adapter.notifyDiff(newList);
            recyclerView.scrollToPosition(0);
        });

        friendViewModel.getUnreadLiveData().observe(getViewLifecycleOwner(), unreadList -> {
            List<ChatFriendEntity> oldList = adapter.getCurrentDatas();
            List<ChatFriendEntity> newList = new ArrayList<>();
            for (int i = 0; oldList != null && i < oldList.size(); i++) {
                // The copies are needed because setUnreadCount(0) below would otherwise change the
                // same objects the adapter holds. The diff would then compare equal items and skip
                // the rebind.
                ChatFriendEntity oldFriend = oldList.get(i);       // 复制，避免修改原来显示的数据
                newList.add(oldFriend.clone());
            }
            // Unread friends are taken out so they can be put back at the top with their own
            // unread counts.
            for (ChatFriendEntity unreadFriend : unreadList) {
                if (newList.contains(unreadFriend)) {
                    Log.d(TAG, "-observe-未读好友已在列表,删除-->" + unreadFriend);
                    newList.remove(unreadFriend);
                }
            }
            // Every row that is not in unreadList is shown with no unread badge.
            for (ChatFriendEntity readFriend : newList) {
                readFriend.setUnreadCount(0);
            }
            Log.d(TAG, "-observe-增加未读好友-->" + unreadList.size());

            // Unread friends always go first, in the order of unreadList.
            if (newList.size() == 0) {
                newList.addAll(unreadList);
            } else {
                newList.addAll(0, unreadList);
            }

            adapter.notifyDiff(newList);
            recyclerView.scrollToPosition(0);
        });

        SmartRefreshLayout refreshLayout = root.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        refreshLayout.setEnableLoadMore(false);       //关闭加载更多
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d(TAG, "下拉刷新-->从本地数据库加载");
                // finishRefresh runs at once without waiting for the data. The list is updated
                // later by the LiveData observers above.
                friendViewModel.refreshData();
                refreshLayout.finishRefresh(true);
            }
        });

        return root;
    }

    private QMUIPopup mNormalPopup;

    /**
     * The popup and its listeners are built on the first call only, then reused.
     */
    public void showMenu(View v) {

        View omitBtn = root.findViewById(R.id.menuBtn);
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_option, null, false);

            LinearLayout readLayout = view.findViewById(R.id.readlayout);
            LinearLayout cleanLayout = view.findViewById(R.id.cleanlayout);

            readLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    friendViewModel.readAll();
                    mNormalPopup.dismiss();
                }
            });

            //清空聊天
            cleanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setTitle("对话框")
                            .setMessage("确定要清空所有聊天记录？")
                            .setIcon(R.mipmap.ic_launcher)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    // The popup stays open while the dialog is shown. Both buttons
                                    // close it.
                                    friendViewModel.clearAllChat();
                                    mNormalPopup.dismiss();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮
                                @Override
                                public void onClick(DialogInterface dialog, int which) {//响应事件
                                    mNormalPopup.dismiss();
                                }
                            }).create();
                    CenterDialog centerDialog = new CenterDialog(dialog);
                    centerDialog.show(getActivity());
                }
            });

            int padding = QMUIDisplayHelper.dp2px(getContext(), 16);
            view.setPadding(padding, padding, padding, padding);
            mNormalPopup.view(view);
        }

        mNormalPopup.show(omitBtn);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Unread counts are queried again every time the fragment returns to the foreground.
        friendViewModel.refreshUnreadData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showBeforeFriend() {
        friendViewModel.getBeforeLiveData().observe(getViewLifecycleOwner(), beforeFriendEntity -> {
            List<ChatFriendEntity> oldList = adapter.getCurrentDatas();
            List<ChatFriendEntity> newList = new ArrayList<>();
            if (oldList != null) newList.addAll(oldList);
            // Removing the entry before inserting it at position 0 keeps the front-row friend in
            // the list only once.
            if (newList.contains(beforeFriendEntity)) {
                Log.d(TAG, "-observe-删除已存在的前排好友-->" + beforeFriendEntity);
                newList.remove(beforeFriendEntity);
            }
            Log.d(TAG, "-observe-增加新的前排好友-->" + beforeFriendEntity);
            if (newList.size() == 0) {
                newList.add(beforeFriendEntity);
            } else {
                newList.add(0, beforeFriendEntity);
            }
            adapter.notifyDiff(newList);
        });
    }
}
