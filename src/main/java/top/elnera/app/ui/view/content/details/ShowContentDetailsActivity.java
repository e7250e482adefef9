/*
 * Shows one content item. For each file key in the content's valid list, it adds a progress bar to
 * a vertical layout and starts a download through the download view model. When the callback
 * reports the file complete or cached, it swaps the bar for a text, image, video, audio, install
 * or open-file view. Around that content it runs a like toggle whose counters are submitted on
 * destroy, a report button, a discussion input, and a draggable chat panel that gains a row for
 * each friend reported by the unread-message live data. A static flag lets start() open only one
 * instance until onPause clears it. Media players, video views and broadcast receivers are kept in
 * lists so onBackPressed and onDestroy can release them, and each video player is also kept by
 * path so fullscreen playback can resume at the returned position.
 */
package top.elnera.app.ui.view.content.details;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.noties.markwon.Markwon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.view.content.details.review.DiscussAdapter;
import top.elnera.app.ui.view.content.details.review.InputTextMsgDialog;
import top.elnera.app.ui.view.content.download.DownloadHelper;
import top.elnera.app.ui.view.content.download.DownloadTaskList;
import top.elnera.app.ui.view.content.review.ReviewImpeachActivity;
import top.elnera.app.ui.view.custom_view.NumberProgressBar;
import top.elnera.app.ui.view.custom_view.OpenFileUtil;
import top.elnera.app.ui.view.custom_view.float_button.FloatingActionButton;
import top.elnera.app.ui.viewmodel.ChatRecordViewModel;
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
import top.elnera.app.ui.viewmodel.ReviewApproveViewModel;
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.consumerstar.utils.CommitTransfer;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.FileUtil;
import top.elnera.core.util.NodeUtil;
import top.elnera.core.util.StringUtil;

public class ShowContentDetailsActivity extends BaseActivity {

    private static final String TAG = "ShowContentDetailsActivity";

    /**
     * Static, so it is shared by every instance in the process. start() sets it before launching
     * and refuses to launch while it is true, and onPause resets it; an Intent sent without going
     * through start() is not gated by it.
     */
    private static boolean isOpen = false;

    /**
     * Vertical container that receives, in key order, one placeholder progress bar per file, each
     * later replaced in place by the file's view, and finally the content summary text.
     */
    private LinearLayout childLayout;
    /**
     * Content being shown, read from the launching Intent's extras in onCreate. The download,
     * review, report and transfer-chain calls all take it.
     */
    private FileBlockKeyProto contentBlockKeyProto;
    /**
     * Set to true by createViews when any file of the content is MP4 or FLV.
     */
    private boolean videoFlag = false; // 视频标志

    /**
     * Every MediaPlayer created by addAudioButton is added here, whether or not its setup
     * succeeded, so onBackPressed and onDestroy can release it.
     */
    private List<MediaPlayer> mediaPlayers = new ArrayList<>(); // 音乐播放器
    /**
     * Every PlayerView built by addVideoPlayer. Its player is released on back or destroy, and the
     * list is scanned to pause other videos when one starts.
     */
    private List<PlayerView> playerViews = new ArrayList<>(); // 视频播放器

    /**
     * Filled by createViews with every valid file key before any download is issued; onBackPressed
     * stops the download of each key.
     */
    private List<byte[]> downloadingFileKeyList = new ArrayList<>(); // 存储正在下载个文件信息,在" Activity onBackPressed()" 方法中使用，用完清除
    /**
     * bindListener() is called on it in onCreate before initUI issues any download through it.
     */
    private FileDownloadViewModel downloadViewModel;
    private ReviewApproveViewModel reviewApproveViewModel;
    private ReviewDiscussViewModel reviewDiscussViewModel;
    private ChatRecordViewModel chatViewModel;
    /**
     * Node taken from StarContext in onCreate and passed to the image, video, audio and
     * generic-file download calls.
     */
    private Node nebulaNode;

    /**
     * Gets a task for each video player, keyed by the file key's hex string.
     */
    private DownloadTaskList downloadTaskList = new DownloadTaskList();

    private BottomSheetDialog bottomSheetDialog;
    /**
     * Discussion input dialog. initInputTextMsgDialog creates it and dismissInputDialog sets it
     * back to null, so each opening builds a new one.
     */
    private InputTextMsgDialog inputTextMsgDialog;
    private Node myNode;
    private RecyclerView discussRecyclerView; //讨论区 recyclerLayout
    /**
     * linearLayout holds one inflated row per friend, and dragLayout hosts the chat panel of the
     * friend whose row was clicked.
     */
    private LinearLayout linearLayout ,dragLayout;
    /**
     * A click on showDragLayout toggles the friend labels; detailDragLayout is shown while a chat
     * panel is open and hidden when it closes.
     */
    private DragLayout showDragLayout, detailDragLayout;
    private ImageView dragView;
    private RecyclerAdapter discussAdapter;
    /**
     * Maps a video path to its player so onActivityResult can resume the right video after
     * fullscreen. With two videos on the same path, the map keeps only the later player.
     */
    private Map<String, SimpleExoPlayer> playerPathMap = new HashMap<>(16);
    /**
     * Assigned in onCreate after initUI has already registered the observer in initBtnStyle that
     * reads it. LiveData delivers to an activity observer only once the activity is started, which
     * is after onCreate has set this field.
     */
    FloatingActionButton favoriteBtn = null;

    private float slideOffset = 0;
    /**
     * Top of the view that opened the discussion input. The list scrolls by this amount when the
     * dialog opens and by its negation when the dialog is dismissed.
     */
    private int offsetY;

    /**
     * Holds 0 or 1; the like click handler flips it and the approve-flag observer overwrites it.
     */
    private int isApproveNow = 0; //用户现在是否点赞
    private int isApproveOld = 0; //用户原来是否点赞
    /**
     * Starts at 1, and every click on the like button adds one. The approve-flag observer can
     * replace it, and all three counters are submitted together in onDestroy.
     */
    private int approveTimes = 1; //内容被点赞的次数

    /**
     * Last receiver registered by createApkUi. onDestroy only tests it for null to decide whether
     * the receivers list needs unregistering.
     */
    private BroadcastReceiver receiver = null;
    /**
     * One receiver per APK or PATCH file, each filtered on that file's hex key, unregistered in
     * onDestroy.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    /**
     * Reset to false after each discussion text is submitted.
     */
    private boolean loadMore = false;
    /**
     * Launches the activity with the content in a Bundle under the key onCreate reads. A null
     * content shows a toast and returns. While isOpen is true the call is logged and dropped, so a
     * second tap before the first instance pauses opens nothing.
     */
    public static void start(Context context, FileBlockKeyProto fileBlockKeyProto) {
        if (null == fileBlockKeyProto) {
            Toast.makeText(context, "内容不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        //往Intent中存放Bundle数据
        if (isOpen) {
            Log.e(TAG, "不能同时打开多个窗口");
            return;
        } else {
            //设置外层不能打开
            Log.d(TAG, "设置窗口是否打开-->true");
            // Set before startActivity so a rapid second call is refused; onPause clears it again.
            isOpen = true;
            Bundle bundle = new Bundle();
            bundle.putSerializable("contentBlockKeyProto", fileBlockKeyProto);
            Intent intent = new Intent(context, ShowContentDetailsActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Order matters here. The view models come first, then the nodes, then the content from the
     * Intent, because initUI reads contentBlockKeyProto, nebulaNode and the view models while it
     * builds every file view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadViewModel = ViewModelProviders.of(this).get(FileDownloadViewModel.class);
        downloadViewModel.bindListener();

        reviewApproveViewModel = ViewModelProviders.of(this).get(ReviewApproveViewModel.class);
        reviewDiscussViewModel = ViewModelProviders.of(this).get(ReviewDiscussViewModel.class);

        chatViewModel = ViewModelProviders.of(this).get(ChatRecordViewModel.class);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        nebulaNode = StarContext.getInstance().getNebulaNode();
        myNode = StarContext.getInstance().getMyNode();

        //取出Bundle数据
        Intent intent = this.getIntent();
        // Throws if the activity was started without extras; start() always supplies them under
        // this key.
        contentBlockKeyProto = (FileBlockKeyProto) intent.getExtras().getSerializable("contentBlockKeyProto");
        System.out.println("关键调试数据，查看的内容--->"+contentBlockKeyProto.getFileName());
        initUI();
        favoriteBtn = findViewById(R.id.favoriteBtn);
        // Sends the transfer-chain request for the whole content once per creation; its result is
        // only logged.
        commitTransfer(contentBlockKeyProto);

        discussAdapter = new DiscussAdapter(this, contentBlockKeyProto);
        //测试加载聊天框
        downloadViewModel.getUnreadLiveData().observe(this,friendEntityList ->{
            String fiendNames = "好友发来消息：";
            for (ChatFriendEntity entity : friendEntityList){
                Node node = StarContext.getInstance().getMyNode();
                StarNodeProto starProto = new StarNodeProto(node);
                entity.setFriendName(starProto.getName());
                // The containsKey check must come before the put below. Otherwise every friend
                // would already look known and no row would ever be added.
                if(!unreadCountMap.containsKey(entity.getFriendId()))
                {
                    addFriend(entity.getFriendId(),entity);
                }
                // Stored before the Message is posted, so handleMessage reads the new count when
                // it builds the label.
                unreadCountMap.put(entity.getFriendId(), entity.getUnreadCount());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", entity.getFriendId());
                        String name = entity.getShowInfo().toString();
                        bundle.putString("friend",name);
                        Message msg = new Message();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }).start();
                fiendNames += entity.getShowInfo()+"("+entity.getUnreadCount()+")";
            }
        });


    }

    /**
     * Maps each friend id to its latest unread count and doubles as the set of friends that
     * already have a row. An entry is removed when that friend's chat panel is closed, so a later
     * update adds a fresh row.
     */
    Map<String, Integer> unreadCountMap = new HashMap<>();
    /**
     * Initialized when the instance is constructed, so StarContext must already hold this device's
     * node at that point. It is used as the sender id of outgoing chat messages.
     */
    private String myNodeIdHex = StarContext.getInstance().getMyNode().getHexId();
    /**
     * Maps each friend id to the chat adapter built in addFriend. sendMsg looks it up to signal an
     * inserted message, and it is removed when the panel closes.
     */
    private Map<String, ShowChatListAdapter> chatListAdapterMap = new HashMap<>();
    /**
     * Count of friend rows added and not yet closed. The drag icon is shown while it is above zero
     * and hidden when a close brings it back to 0.
     */
    private int num = 0;
    /**
     * Label of every friend row ever added; a click on showDragLayout shows or hides them all
     * together.
     */
    private List<TextView> listView = new ArrayList<>();
    /**
     * True while the friend labels are shown; new rows copy this state.
     */
    private boolean flag = false;
    /**
     * Maps each friend id to its row label, which handler rewrites with the unread count.
     */
    private Map<String, TextView> friendTextViewMap = new HashMap<>();

    /**
     * Builds the UI for one friend: a row in linearLayout whose label opens the chat, and a
     * detached panel with a message list, input box, and send and close buttons. Each friend gets
     * its own ChatRecordViewModel, keyed by the friend id in the activity's ViewModelProvider, so
     * the panel and sendMsg share one message list.
     */
    private void addFriend(String id, ChatFriendEntity friend2) {
        num = num + 1;
        View view = LayoutInflater.from(this).inflate(R.layout.activity_show_dragview, null);
        linearLayout.addView(view);

        // Shows the drag icon as soon as the first friend row exists.
        if (num > 0)
            dragView.setVisibility(View.VISIBLE);
        TextView textView = view.findViewById(R.id.iv_text);
        // Makes the new label match the current shown or hidden state of the others.
        if (flag) textView.setVisibility(View.VISIBLE);
        friendTextViewMap.put(id, textView);
        listView.add(textView);
        // The panel is inflated here but is only attached to dragLayout when the row label is
        // clicked.
        View itemView = LayoutInflater.from(this).inflate(R.layout.activity_show_dragedit, null);
        ImageButton btn2 = itemView.findViewById(R.id.id_new_upload_text_image_button);

        EditText inputText = itemView.findViewById(R.id.inputText);
        ImageView sendButton = itemView.findViewById(R.id.sendButton);
        TextView textView1 = itemView.findViewById(R.id.ic_textview);
        textView1.setText(friend2.getShowInfo());
        RecyclerView chatRecyclerView = itemView.findViewById(R.id.ic_recyclerView);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        ShowChatListAdapter showAdapter = new ShowChatListAdapter(this);
        chatRecyclerView.setAdapter(showAdapter);
        chatListAdapterMap.put(id, showAdapter);
        // Every addFriend call replaces this listener with an equivalent one. Clicks that arrive
        // while the layout is being dragged are ignored.
        if (!showDragLayout.isDrag()) {
            showDragLayout.setOnClickListener(v -> {
                if (!showDragLayout.isDrag()) {
                    // Toggles all labels at once: they are shown when flag is false and hidden
                    // when it is true. With no rows, nothing happens.
                    if (num > 0 && !flag) {
                        for (TextView t : listView) {
                            t.setVisibility(View.VISIBLE);
                            flag = true;
                        }
                    } else if( (num  > 0 && flag)) {
                        for (TextView textView12 : listView) {
                            textView12.setVisibility(View.GONE);
                            flag = false;
                        }
                    }
                }
            });

        }

        // Opens the chat. Keying the view model by friend id makes reopening reuse it. Its list is
        // reset to an empty ArrayList before loadMore() fills it. Earlier observers owned by this
        // activity are removed first, so only one observer refreshes the adapter and scrolls to
        // the last message.
        textView.setOnClickListener(v -> {
            ChatRecordViewModel viewModel = ViewModelProviders.of(this).get(id, ChatRecordViewModel.class);
            viewModel.setFriendEntity(friend2);
            viewModel.getLiveData().setValue(new ArrayList<>());
            viewModel.loadMore();
            detailDragLayout.setVisibility(View.VISIBLE);
            dragLayout.addView(itemView);
            viewModel.getLiveData().removeObservers(this);
            viewModel.getLiveData().observe(this, chatEntityList -> {
                Log.d(TAG, "聊天观察者收到-->" + chatEntityList);
                showAdapter.setChatEntity(chatEntityList);
                showAdapter.notifyDataSetChanged();
                chatRecyclerView.scrollToPosition(chatEntityList.size() - 1);
            });
            // Closing the panel forgets the friend's unread entry and adapter, so the next unread
            // update for that id calls addFriend again. When the last panel closes, the labels are
            // marked hidden and the drag icon disappears.
            btn2.setOnClickListener(v1 -> {
                detailDragLayout.setVisibility(View.GONE);
                dragLayout.removeView(itemView);
                unreadCountMap.remove(id);
                chatListAdapterMap.remove(id);
                num = num -1;
                if (num == 0){
                    flag =false;
                    dragView.setVisibility(View.GONE);
                }
            });
            // The row is removed as soon as its chat opens; num only drops when the panel is
            // closed.
            linearLayout.removeView(view);
        });
        // Blank input shows a toast instead of sending, and the box is cleared only after a
        // successful send.
        sendButton.setOnClickListener(v -> {
            String msg = inputText.getText().toString();
            if (!msg.equals("") && msg != null) {
                sendMsg(msg, id);
                inputText.setText("");
            } else {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds an outgoing ChatEntity from this device's node id to the friend, with send status 1,
     * and hands it to that friend's view model. It then notifies the friend's adapter of an insert
     * at the last index of the view model's current list. This requires addFriend to have
     * registered the adapter for friendId, and the list to be non-null, as it is once the panel
     * has been opened.
     */
    private void sendMsg(String msgText , String friendId) {
        if (msgText.isEmpty()) {
            Log.d(TAG, "发送消息为空-->返回");
            return;
        }
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setMessage(msgText);
        chatEntity.setFrom(myNodeIdHex);
        chatEntity.setTo(friendId);
        chatEntity.setSendStatus(1);
        ChatRecordViewModel friendViewModel = ViewModelProviders.of(this).get(friendId, ChatRecordViewModel.class);
        friendViewModel.sendMessage(chatEntity);
        ShowChatListAdapter showAdapter = chatListAdapterMap.get(friendId);
        // The size is read after sendMessage. For example, if the list then holds 4 entries, item
        // 3 is reported as inserted.
        int size = friendViewModel.getLiveData().getValue().size();
        showAdapter.notifyItemInserted(size - 1);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the thread
     * constructing the activity. It sets a friend's row label to the name followed by the stored
     * unread count in brackets, so a count of 3 gives name[3条].
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            String id = bundle.getString("id");
            String name = bundle.getString("friend");
            TextView textView = friendTextViewMap.get(id);
            textView.setText(name + "[" + unreadCountMap.get(id) + "条]");
        }
    };

    /**
     * The order is required. addRootView sets the content view and finds the layouts that
     * createViews fills, and the buttons found in addFloatingButton only exist after
     * setContentView.
     */
    private void initUI() {
        addRootView();
        createViews();
        addFloatingButton();
        initBtnStyle();
        initDiscussVM();
    }

    Map<Integer, View> viewSpaceMap = new ConcurrentHashMap<Integer, View>();

    /**
     * Must run before any other view lookup. The casts assume the layout declares these ids with
     * these view types.
     */
    private void addRootView() {
        setContentView(R.layout.activity_show_content_details);
        showDragLayout =(DragLayout)findViewById(R.id.ic_show_linearlayout);
        linearLayout = (LinearLayout) findViewById(R.id.iv_layout);
        dragView = (ImageView) findViewById(R.id.iv_drag);
        dragLayout = (LinearLayout) findViewById(R.id.ic_layout);
        detailDragLayout = (DragLayout)findViewById(R.id.ic_draglayout);
        childLayout = (LinearLayout) findViewById(R.id.childLayout);
        // Forced to vertical so the file views stack in key order.
        childLayout.setOrientation(LinearLayout.VERTICAL);
    }

    // 解绑广播监听，避免内存泄漏
    @Override
    protected void onDestroy() {
        // Submits the like counters gathered on this screen. This runs on every destroy, including
        // the one that follows onBackPressed.
        reviewApproveViewModel.submitApproveData(approveTimes, isApproveNow, isApproveOld);
        // receiver is non-null only if createApkUi ran, which is also the only place receivers
        // gains entries.
        if(null != receiver)
        {
            Log.d(TAG, "unregisterReceiver()-->已执行");
            for (BroadcastReceiver r : receivers)
            {
                unregisterReceiver(r);
            }
        }
        // onBackPressed releases and then clears these lists, so after a back press these loops
        // find nothing to release again.
        for(MediaPlayer mediaPlayer : mediaPlayers)
        {
            mediaPlayer.release();
        }
        for(PlayerView playerView : playerViews)
        {
            playerView.getPlayer().release();
        }
        // A started download keeps its bar for DownloadRecordActivity.
        DownloadHelper.actionMap.entrySet().removeIf(e -> e.getValue().getContext() == this && !DownloadHelper.fileContentMap.containsKey(e.getKey()));
        super.onDestroy();
    }

    /**
     * 设置点赞按钮色彩
     */
    public void initBtnStyle() {
        reviewApproveViewModel.initData(contentBlockKeyProto, myNode);
        reviewApproveViewModel.getIsApprove();
        // 颜色的观察者
        reviewApproveViewModel.getApproveProto().observe(this, new Observer<ReviewProto>() {
            @Override
            public void onChanged(ReviewProto reviewProto) {
                // A null proto leaves the button as the layout defines it.
                if (reviewProto != null) {
                    Log.e(TAG, "该用户已对该内容点赞，需设置按钮颜色！" + reviewProto);
                    favoriteBtn.setColorNormal(Color.rgb(255, 106, 106));
                    favoriteBtn.setLabelText("取消点赞");
                }
            }
        });
        // 点赞标志位的观察者
        reviewApproveViewModel.getApproveFlagArr().observe(this, new Observer<Map<String, Integer>>() {
            @Override
            public void onChanged(Map<String, Integer> stringIntegerMap) {
                if (stringIntegerMap != null && stringIntegerMap.containsKey("isApproveNow")
                        && stringIntegerMap.containsKey("isApproveOld") && stringIntegerMap.containsKey("approveTimes")) {
                    isApproveNow = stringIntegerMap.get("isApproveNow");
                    isApproveOld = stringIntegerMap.get("isApproveOld");
                    approveTimes = stringIntegerMap.get("approveTimes");
                    Log.e(TAG, "初始化flag approveTimes: " + approveTimes + "  isApproveNow: "+ isApproveNow + "  isApproveOld: "+isApproveOld);
                }
            }
        });
    }

    /**
     * Only initializes the discussion view model with this content and node.
     */
    public void initDiscussVM() {
        reviewDiscussViewModel.init(contentBlockKeyProto, myNode);
    }

    /**
     * Like toggle. If the user had liked the content before opening the screen (isApproveOld 1),
     * the first click while approveTimes is still 1 only unpaints the button and counts the click.
     * After that, each click flips isApproveNow and repaints. Trace with old=1, now=1, times=1:
     * click gives times 2 and a black button; next click gives now 0 and times 3; next gives now
     * 1, a red button and times 4.
     */
    private void addFloatingButton() {
        // This local lookup shadows the field, so the click handler does not depend on onCreate
        // having assigned favoriteBtn.
        FloatingActionButton favoriteBtn = (FloatingActionButton) findViewById(R.id.favoriteBtn);
        favoriteBtn.setOnClickListener(v -> {
            if (approveTimes == 1 && isApproveOld == 1) {  // 第一次点击 并且点过  需要取消赞
                favoriteBtn.setColorNormal(Color.BLACK);
                favoriteBtn.setLabelText("点赞");
                approveTimes++;
                Log.e(TAG, "第一次点击 approveTimes: " + approveTimes + "  isApproveNow: "+ isApproveNow + "  isApproveOld: "+isApproveOld);
            } else {
                if (isApproveNow == 0) {
                    // 未点赞  需要点赞
                    isApproveNow = 1;
                    favoriteBtn.setColorNormal(Color.rgb(255, 106, 106));
                    favoriteBtn.setLabelText("取消点赞");
                    approveTimes++;
                    Log.e(TAG, "点赞 approveTimes: " + approveTimes + "isApproveNow: "+ isApproveNow + "isApproveOld: "+isApproveOld);
                } else if (isApproveNow == 1) {
                    // 已点赞 需要取消点赞
                    isApproveNow = 0;
                    favoriteBtn.setColorNormal(Color.BLACK);
                    favoriteBtn.setLabelText("点赞");
                    approveTimes++;
                    Log.e(TAG, "取消点赞 approveTimes: " + approveTimes + "isApproveNow: "+ isApproveNow + "isApproveOld: "+isApproveOld);
                }
            }
        });
        // Opens ReviewImpeachActivity with the content under the same extra key that start() uses.
        View impeachBtn = findViewById(R.id.impeachBtn);
        impeachBtn.setOnClickListener(
                v -> {
                    contentBlockKeyProto.getKey();
                    StarContext.getInstance().getMyNode().getId();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contentBlockKeyProto", contentBlockKeyProto);
                    Intent intent = new Intent(this, ReviewImpeachActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
        );
    }

    /**
     * Screen height in pixels, taken from the current display metrics.
     */
    private int getWindowHeight()
    {
        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 关闭并释放输入弹框
     */
    private void dismissInputDialog() {
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            // cancel() follows dismiss(); nulling the field makes the next initInputTextMsgDialog
            // build a fresh dialog.
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 初始化输入弹框
     */
    private void initInputTextMsgDialog(View view, final boolean isReply, final String headImg, final int position) {

        // Always discards any previous dialog first, so the null check below always builds a new
        // dialog with a new listener.
        dismissInputDialog();

        if (view != null) {
            // Scrolls the discussion list by the tapped view's top offset while typing; the
            // dismiss callback scrolls back by the same amount.
            offsetY = (int) view.getTop();
            scrollLocation(offsetY);
        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    Log.e(TAG, "onTextSend: "+msg);
                    ReviewProto review = new ReviewProto();
                    review.setType("1");
                    review.setContentKey(contentBlockKeyProto.getKey());
                    review.setNodeId(myNode.getId());
                    review.setTime(System.currentTimeMillis());
                    review.setData(msg);
                    reviewDiscussViewModel.addDiscuss(review);
                    loadMore = false;
                }

                @Override
                public void dismiss() {
                    scrollLocation(-offsetY);
                }
            });
        }
        showInputTextMsgDialog();
    }

    /**
     * 显示输入弹框
     */
    private void showInputTextMsgDialog() {
        inputTextMsgDialog.show();
    }

    /**
     * Any exception raised while scrolling is printed and then ignored.
     */
    public void scrollLocation(int offset) {
        try {
            discussRecyclerView.smoothScrollBy(0, offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按文件类型逐个创建内容展示视图
     */
    private void createViews() {
        // Each valid key is one file of the content. The file's type is read from a
        // FileBlockKeyProto built around that key alone.
        List<byte[]> fileKeyList = contentBlockKeyProto.getValidList();
        for (int i=0; i<fileKeyList.size(); i++) {
            byte[] key = fileKeyList.get(i);
            downloadingFileKeyList.add(key);  // 缓存正在播放的文件块，保存在集合中，方面页面跳转、暂停等动作时 应该清空该集合
            FileBlockKeyProto blockKeyProto = new FileBlockKeyProto();
            blockKeyProto.setKey(key);
            String fileExt = blockKeyProto.getFileType();
            Log.d(TAG, i + "-文件类型:["+fileExt+"]-->"+contentBlockKeyProto.getFileName());
            // Branch order decides the view. Text and image are checked with a leading dot, then
            // exact matches for MP4/FLV, MP3/AMR and APK/PATCH, and anything else gets an
            // open-file button. A type that fails the text and image helpers but equals
            // FileTypeEnum.MP4's type reaches createVideoUi.
            if(FileUtil.isTxt("." + fileExt))
            {
                createTextUi(key);
            }
            else if(FileUtil.isImg("."+fileExt))
            {
                createPictureUi(key);
            }
            else if (FileTypeEnum.MP4.getFileType().equals(fileExt) || FileTypeEnum.FLV.getFileType().equals(fileExt))
            {
                createVideoUi(key);
                videoFlag = true;
            }
            else if(FileTypeEnum.MP3.getFileType().equals(fileExt) || FileTypeEnum.AMR.getFileType().equals(fileExt))
            {
                createAudioUi(key);
            }
            else if(FileTypeEnum.APK.getFileType().equals(fileExt) || FileTypeEnum.PATCH.getFileType().equals(fileExt))
            {
                createApkUi(key);
            }
            else
            {
                createFileUi(key);
            }
        }

        // Added after all per-file placeholders, so the summary stays last; each later swap
        // reinserts its view at the placeholder's own index.
        TextView textView = contentTipText(contentBlockKeyProto);
        childLayout.addView(textView);
    }

    /**
     * 创建文本播放视图
     * @param
     */
    private void createTextUi(byte[] key) {
        FileBlockKeyProto txtFile = new FileBlockKeyProto();
        txtFile.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.downloadText(contentBlockKeyProto, key,  new CallBack() {
            @Override
            public void execute(Object o) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) o;
                if(resultEntity.getType() == DownloadMsg.SUCCESS.getType())
                {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    // The bar's max is 100, so this value is applied as a percentage of blocks
                    // downloaded.
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadText-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载了" + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                    // View changes are posted to the main thread because the callback is not
                    // assumed to run there.
                    runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        if(alreadyDownload == sumNum)
                        {
                            // The index is read before removal, so the text lands in the
                            // placeholder's slot and file order is kept.
                            int index = childLayout.indexOfChild(progressBar);
                            String text = FileUtil.readFile(filePath);
                            Log.d("***",text);
                            childLayout.removeView(progressBar);
                            // The file's text, not its path, is what addTextView receives.
                            childLayout.addView(addTextView(text), index);
                        }
                    });
                }
                else if(resultEntity.getType() == DownloadMsg.CACHE.getType())
                {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                    String filePath = resultEntity.getFilePath();
                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(progressBar);
                        String text = FileUtil.readFile(filePath);
                        childLayout.removeView(progressBar);
                        childLayout.addView(addTextView(text), index);
                    });
                }
            }
        });
    }

    /**
     * 创建图片播放视图
     * @param
     */
    private void createPictureUi(byte[] key) {
        FileBlockKeyProto pictureFile = new FileBlockKeyProto();
        pictureFile.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        CallBack callBack = new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) object;
                if(resultEntity != null)
                {
                    if(resultEntity.getType() == DownloadMsg.SUCCESS.getType())
                    {
                        int alreadyDownload = resultEntity.getDownloadedSumNum();
                        int sumNum = resultEntity.getFileSumBlockNum();
                        int current = MathUtil.calProgress(alreadyDownload, sumNum);
                        String filePath = resultEntity.getFilePath();
                        Log.i(TAG, "downloadPicture-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载了" + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                        runOnUiThread(() -> {
                            progressBar.setProgress(current);
                            if(alreadyDownload == sumNum)
                            {
                                int index = childLayout.indexOfChild(progressBar);
                                childLayout.removeView(progressBar);
                                // The key travels with the image so the fullscreen viewer can
                                // identify the file.
                                childLayout.addView(addImageView(filePath, key), index);
                            }
                        });
                    }
                    else if(resultEntity.getType() == DownloadMsg.CACHE.getType())
                    {
                        Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                        String filePath = resultEntity.getFilePath();
                        runOnUiThread(() -> {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addImageView(filePath, key), index);
                        });
                    }
                    else
                    {
                        Log.e(TAG, "图片下载失败，隐藏进度条-->"+ resultEntity.getFilePath());
                        childLayout.removeView(progressBar);
                    }
                }
                else
                {
                    Log.e(TAG, "图片下载失败，隐藏进度条-->null");
                    childLayout.removeView(progressBar);
                }
            }
        };
        // The extension is rebuilt with a leading dot because FileUtil's type checks take that
        // form, as in createViews.
        String fileExt = "." + pictureFile.getFileType();
        if(FileUtil.isGif(fileExt))
        {
            downloadViewModel.downloadFile(nebulaNode, contentBlockKeyProto, key, result -> {
                AndroidExecutor.execute(this, callBack, result);
            });
        }
        else
        {
            downloadViewModel.downloadThumbnailPicture(nebulaNode, contentBlockKeyProto, key, result -> {
                AndroidExecutor.execute(this, callBack, result);
            });
        }
    }

    /**
     * 创建视频播放视图
     * @param
     */
    private void createVideoUi(byte[] key) {
        FileBlockKeyProto videoFile = new FileBlockKeyProto();
        videoFile.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.findVideoStream(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) result;
                if(resultEntity.getType() == DownloadMsg.SUCCESS.getType())
                {

                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "App获取流媒体路径-->" + resultEntity.getFilePath());
                    runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        if(alreadyDownload == sumNum)
                        {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addVideoPlayer(filePath, key), index);
                        }
                    });
                }
                else if(resultEntity.getType() == DownloadMsg.CACHE.getType())
                {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                }
            }
        });
    }

    /**
     * Works like createTextUi but swaps in a play/pause button. FILEISNULL and NONODEONLINE
     * results show a toast naming the server and the file, and the bar is left as it is.
     */
    private void createAudioUi(byte[] key) {
        FileBlockKeyProto audioFile = new FileBlockKeyProto();
        audioFile.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.downloadAudio(nebulaNode, contentBlockKeyProto, key,  new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) object;
                if(resultEntity.getType() == DownloadMsg.SUCCESS.getType())
                {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadAudio-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载:" + resultEntity.getDownloadedSumNum() + "/" + resultEntity.getFileSumBlockNum() + "块");
                    runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        if(alreadyDownload == sumNum)
                        {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addAudioButton(filePath), index);
                        }
                    });
                }
                else if(resultEntity.getType() == DownloadMsg.CACHE.getType())
                {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                    String filePath = resultEntity.getFilePath();
                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(progressBar);
                        childLayout.removeView(progressBar);
                        childLayout.addView(addAudioButton(filePath), index);
                    });
                }
                else if(resultEntity.getType() == DownloadMsg.FILEISNULL.getType())
                {
                    Log.i(TAG, "文件源文件被删除-->" + resultEntity.getFilePath());
                    handleServerNoFile(resultEntity);
                }
                else if(resultEntity.getType() == DownloadMsg.NONODEONLINE.getType())
                {
                    Log.i(TAG, "没有有效的在线节点-->" + resultEntity.getFilePath());
                    handleServerInvalid(resultEntity);
                }
            }
        });
    }

    /**
     * Adds a download-and-install button with a hidden bar and registers the bar in
     * DownloadHelper.actionMap under the key's hex. It also registers a receiver for broadcasts
     * whose action is that same hex. The download starts only on click; DownloadHelper's
     * broadcasts then drive the bar, and at 100 the file is installed if its path holds the APK
     * type.
     */
    private void createApkUi(byte[] fileKey) {
        FileBlockKeyProto apkFile = new FileBlockKeyProto();
        apkFile.setKey(fileKey);
        String fileKeyHex = Hex.toHexString(fileKey);
        Button button = new Button(this);
        button.setText("下载并安装" + apkFile.getFileType());
        childLayout.addView(button);
        NumberProgressBar progressBar = addNumberProgressBar();
        progressBar.setVisibility(View.GONE);
        childLayout.addView(progressBar);
        // Stored under the same hex string the IntentFilter action uses, which is how onReceive
        // finds this bar.
        DownloadHelper.actionMap.put(fileKeyHex, progressBar);
        // 当做eventBus使用，实现service与UI交互
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(fileKeyHex);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                Map<String, NumberProgressBar> actionMap = DownloadHelper.actionMap;
                Set<String> keySet = actionMap.keySet();
                // Scans the shared map but acts only on the entry whose key equals the broadcast
                // action, so each receiver updates just its own file's bar.
                for (String key : keySet) {
                    NumberProgressBar mNumberProgressBar = actionMap.get(key);
                    // 判断是否相等
                    if (key.equals(intent.getAction())) {
                        mNumberProgressBar.setVisibility(View.VISIBLE);
                        // 更新下载进度
                        int downloadProgress = intent.getIntExtra("downloadProgressKey", 0);
                        Log.i(TAG, "当前任务执行进度百分比------->" + " " + downloadProgress + "%");
                        mNumberProgressBar.setProgress(downloadProgress);
                        if (downloadProgress == 100) {
                            mNumberProgressBar.setVisibility(View.GONE);
                            String filePath = intent.getStringExtra("download_file_path");
                            // indexOf greater than 0 requires the APK type string to appear after
                            // the first character of the path; otherwise the finished file is not
                            // opened.
                            if (filePath.indexOf(FileTypeEnum.APK.getFileType()) > 0) {
                                ShowContentDetailsActivity.this.installApk(new File(filePath));
                            }
                        }
                    }
                }
            }
        };
        // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from this app.
        registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        receivers.add(receiver);

        // Each click shows the bar and calls startDownload with this activity as the context;
        // repeated clicks call it again.
        button.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            DownloadHelper.getInstance().startDownload(fileKeyHex, contentBlockKeyProto, progressBar, this);
        });
    }

    /**
     * 创建其它类型文件展示视图
     * @param
     */
    private void createFileUi(byte[] key)
    {
        FileBlockKeyProto file = new FileBlockKeyProto();
        file.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.downloadFile(this, nebulaNode, contentBlockKeyProto, key, result -> {
            DownloadResultEntity resultEntity = (DownloadResultEntity) result;
            Log.d(TAG, "resultEntity-->"+resultEntity.toString());
            if(resultEntity.getType() == DownloadMsg.SUCCESS.getType())
            {
                int alreadyDownload = resultEntity.getDownloadedSumNum();
                int sumNum = resultEntity.getFileSumBlockNum();
                int current = MathUtil.calProgress(alreadyDownload, sumNum);
                String filePath = resultEntity.getFilePath();
                Log.i(TAG, "从网络下载文件-->" + resultEntity.getFilePath() + "已经下载了" + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                progressBar.setProgress(current);
                if(alreadyDownload == sumNum)
                {
                    int index = childLayout.indexOfChild(progressBar);
                    childLayout.removeView(progressBar);
                    ImageButton openButton = addOpenFile(filePath);
                    // addOpenFile returns null when the file is absent, and by then the bar has
                    // already been removed.
                    if(openButton != null)
                        childLayout.addView(openButton, index);
                }
            }
            else if(resultEntity.getType() == DownloadMsg.CACHE.getType())
            {
                Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                String filePath = resultEntity.getFilePath();
                int index = childLayout.indexOfChild(progressBar);
                childLayout.removeView(progressBar);
                ImageButton openButton = addOpenFile(filePath);
                if(openButton != null)
                    childLayout.addView(openButton, index);
            }
        });
    }

    /**
     * 创建下载进度条
     * @return
     */
    private NumberProgressBar addNumberProgressBar()
    {
        NumberProgressBar numberProgressBar = new NumberProgressBar(this, null);
        numberProgressBar.setPadding(10,10, 10,10);
        numberProgressBar.setMax(100);
        return numberProgressBar;
    }

    /**
     * 设置内容提示
     * @param
     * @return
     */
    private TextView addTipText(FileBlockKeyProto file)
    {
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(12);
        String hexHash = StringUtil.cutFileHashKeyString(file.getFileBlockKey());
        String fileType = file.getFileType();
        long contentFileSize = file.getFileSize();
        String contentSizeText = FileUtil.fileSizeToKMG(contentFileSize, 2);
        String text = "哈希:" + hexHash + "  类型:" + fileType + "  原文件大小:" + contentSizeText;
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10,10,10,10);

        return textView;
    }

    /**
     * 设置父内容大小，哈希，作者信息！
     * @param
     * @return
     */
    private TextView contentTipText(FileBlockKeyProto file)
    {
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(12);
        long contentFileSize = file.getFileSize();
        String contentSizeText = FileUtil.fileSizeToKMG(contentFileSize, 2);
        String text = "大小:" + contentSizeText;
        String key = Hex.toHexString(file.getKey());
        text += "\n哈希:" + key;
        text += "\n作者:" + file.getAuthor();
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10,10,10,10);
        textView.setTextIsSelectable(true);
        return textView;
    }

    /**
     * 以 Markdown 显示文本内容
     * @param filePath
     * @return
     */
    private TextView addTextView(String filePath)
    {
        Log.d(TAG, "addTextView-->" + filePath);
        TextView textView = new TextView(this);
       textView.setTextSize(15);
        Markwon.create(this).setMarkdown(textView, filePath);
        textView.setAllCaps(false);
        textView.setPadding(10,10,10,10);
        return textView;
    }

    /**
     * ImageView显示图片内容样式初始化
     * @param filePath
     * @param key
     * @return
     */
    private ImageView addImageView(String filePath, byte[] key)
    {
        Log.i(TAG, "------------添加一个ImageView-------------");
        PhotoView imageView = new PhotoView(this);
        Uri uri = Uri.fromFile(new File(filePath));
        if(!isDestroyed())
            Glide.with(this).load(uri).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // 添加图片点击查看事件
        imageView.setOnClickListener(v -> {
            PictureFullScreenActivity.start(this, filePath, contentBlockKeyProto, key);
        });
        return imageView;
    }

    /**
     * 添加播放器信息，适合播放本地视频文件，在线文件
     * @param path
     * @return
     */
    private View addVideoPlayer(String path, byte[] fileKey) {
        View videoPlayerView = LayoutInflater.from(this).inflate(R.layout.view_content_exoplayer, null);
        PlayerView playerView = videoPlayerView.findViewById(R.id.id_content_player);


        // 创建播放器
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        Uri uri = Uri.parse(path);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getResources().getString(R.string.app_name))); // * app名

        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.prepare(videoSource);
        // 设置播放按钮点击事件
        View btnPlay = playerView.findViewById(R.id.exo_play);
        btnPlay.setOnClickListener(v -> {
            System.out.println("执行该语句");
            // The loop also covers this view's own player if it is already playing.
            for (PlayerView playerV : playerViews)
            {
                if (playerV.getPlayer().isPlaying())
                {
                    View btnPause = playerV.findViewById(R.id.exo_pause);
                    btnPause.performClick();
                }
            }
            // Without this seek, a player in the ended state would stay at its end when play is
            // pressed.
            if(player.getPlaybackState() == Player.STATE_ENDED)
            {
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
        });
        // 设置全屏按钮点击事件
        View btnFullScreen = videoPlayerView.findViewById(R.id.exo_enter_fullscreen);
        btnFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShowContentDetailsActivity.this, "全屏:" + path,  Toast.LENGTH_SHORT).show();
                View btnPause = playerView.findViewById(R.id.exo_pause);
                btnPause.performClick();
                Intent intent = new Intent(ShowContentDetailsActivity.this, VideoFullScreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrlKey", path);
                long time = player.getCurrentPosition();
                bundle.putLong("fullScreenTime", time);
                bundle.putSerializable("contentBlockKeyProto",contentBlockKeyProto);
                bundle.putString("fileBlockKeyHex", Hex.toHexString(fileKey));
                intent.putExtras(bundle);
                // Request code 2001 is the one onActivityResult checks, together with result code
                // 2002.
                ShowContentDetailsActivity.this.startActivityForResult(intent, 2001);//启动需要返回值的intent

            }
        });
        // 添加任务
        downloadTaskList.putTask(Hex.toHexString(fileKey), contentBlockKeyProto);
        // 添加释放对象
        playerViews.add(playerView);
        playerPathMap.put(path, player);
        return videoPlayerView;
    }

    /**
     * Prepares a MediaPlayer asynchronously from a file descriptor and returns a transparent
     * button that toggles play and pause. If the file is missing or setup throws, the player is
     * still listed for release and the button is still returned.
     */
    private ImageButton addAudioButton(String path)
    {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayers.add(mediaPlayer); // 缓存已经执行的MediaPlayer对象，用于关闭和页面跳转时释放对象
        FileInputStream fis = null;
        Log.i(TAG, "文件路径-->" + path);
        if (new File(path).exists()) {
            try
            {
                mediaPlayer.reset();
                fis = new FileInputStream(new File(path));
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  //设置音频流的类型
                // MediaPlayer allows the descriptor to be closed once setDataSource has returned,
                // which the finally block does right after this call.
                mediaPlayer.prepareAsync(); // 异步准备，重开一个线程来真正的准备资源
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(this, "音乐文件路径错误，无法播放！", Toast.LENGTH_SHORT).show();
        }

        ImageButton button = new ImageButton(this);
        //为按钮设置图片
        button.setImageResource(R.drawable.ic_play_audio_128dp);
        //0为完全透明，255为不透明 //128为半透明
        button.getBackground().setAlpha(0); // 设成透明背景，仅保留图片

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The icon shows the action of the next tap, so the pause icon is displayed while
                // audio plays.
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();  //暂停音乐
                    button.setImageResource(R.drawable.ic_play_audio_128dp);
                } else {
                    mediaPlayer.start(); //播放音乐
                    button.setImageResource(R.drawable.ic_pause_audio_128dp);
                }
            }
        });
        return button;
    }

    /**
     * Returns null, after a toast, when no file exists at the path; callers check for null before
     * adding the button.
     */
    private ImageButton addOpenFile(String filePath)
    {
        File file = new File(filePath);
        if(file.exists())
            return addOpenFile(file);
        Toast.makeText(this,"文件打开失败", Toast.LENGTH_SHORT).show();
        return null;
    }

    private ImageButton addOpenFile(File file)
    {
        Log.d(TAG, "addOpenFile：文件路径-->" + file.getAbsolutePath());
        ImageButton button = new ImageButton(this);
        button.setImageResource(R.drawable.ic_open_file_128dp);
        button.getBackground().setAlpha(0); // 设成透明背景，仅保留图片
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // 第一步
                // 利用反射忽略 Android 7.0+ 的 content://uri 检查
                Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                // 第二步
                // Android6.0 以上版本需要动态申请权限
                Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
                // The permission request is asynchronous, so the file is opened in this same click
                // whatever the user answers.
                if (ContextCompat.checkSelfPermission(ShowContentDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShowContentDetailsActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1);
                }
                Log.d(TAG, "打开文件-->执行");
                Intent intent = new Intent() ;
                intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK ) ;
                intent.setAction(Intent. ACTION_VIEW ) ;
                String type = OpenFileUtil.getMIMEType(file) ;
                intent.setDataAndType(Uri. fromFile ( file), type);
                ShowContentDetailsActivity.this.startActivity(intent) ;
            }
        });
        return button;
    }

    private void installApk(File file)
    {
        Log.d(TAG, "安装Apk：文件路径-->" + file.getAbsolutePath());

        // 第一步
        // 利用反射忽略 Android 7.0+ 的 content://uri 检查
        Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        // 第二步
        // 检查安装权限
        Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.REQUEST_INSTALL_PACKAGES) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.REQUEST_INSTALL_PACKAGES,}, 1);
        }
        Log.d(TAG, "安装APK-->执行");
        // 第三步
        // 安装APK
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "无法安装该文件！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The toast names the server's ip:port from the result's node and the file name taken from the
     * result's path.
     */
    private void handleServerNoFile(DownloadResultEntity downloadResultEntity)
    {
        String ipPort = NodeUtil.getServerIpPort(downloadResultEntity.getNebulaNode());
        String fileName = FileUtil.getFileNameWithType(downloadResultEntity.getFilePath());
        String msg = "服务器["+ ipPort+"]内文件"+fileName+"被删除，无法下载" ;
        showToast(msg);
    }

    /**
     * Uses the same message format as handleServerNoFile, for a server that is not a valid node.
     */
    private void handleServerInvalid(DownloadResultEntity downloadResultEntity)
    {
        String ipPort = NodeUtil.getServerIpPort(downloadResultEntity.getNebulaNode());
        String fileName = FileUtil.getFileNameWithType(downloadResultEntity.getFilePath());
        String msg = "服务器["+ ipPort+"]不是有效的节点，文件" + fileName + "无法下载";
        showToast(msg);
    }

    /**
     * Posts to the main thread so callers on download threads can use it.
     */
    private void showToast(String msg)
    {
        runOnUiThread(() -> Toast.makeText(ShowContentDetailsActivity.this, msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onBackPressed() {
        // super normally finishes the activity. The steps after it stop the content's downloads,
        // release and clear the players so onDestroy's loops find nothing, and stop each file
        // key's download.
        super.onBackPressed();
        // 停止所有分布式任务
        downloadViewModel.stopDownloadContent(contentBlockKeyProto, null);
        // 音乐播放
        for(MediaPlayer mediaPlayer : mediaPlayers)
        {
            mediaPlayer.release();
        }
        // 释放视频播放器
        for(PlayerView playerView : playerViews)
        {
            playerView.getPlayer().release();
        }
        mediaPlayers.clear();
        playerViews.clear();
        // 阻止所有正在下载的任务继续下载（导致视频缓存连续播放的问题）
        for(byte[] key : downloadingFileKeyList)
        {
            downloadViewModel.stopDownloadFile(key);
        }
    }
    /**
     * Resumes an inline video after fullscreen. When both codes match, it finds the player by the
     * returned path, seeks to the returned time (0 if absent) and plays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-----执行onActivityResult--------------request" +requestCode + " ,result----" + resultCode);
        if(data != null)
            if(requestCode == 2001 && resultCode == 2002) {
                System.out.println( "-------------这句话执行了吗-------------");

                String path = data.getStringExtra("videoPath");
                SimpleExoPlayer player = playerPathMap.get(path);
                long playTime = data.getLongExtra("contentTime", 0);
                player.seekTo(playTime);
                player.setPlayWhenReady(true);
            }
    }
    /**
     * 提交内容传输链
     * @param contentProto
     */
    private void commitTransfer(FileBlockKeyProto contentProto)
    {
        // The node is read from StarContext again and passed as both the first and third argument,
        // along with the content's size. Only TRANSFER_CHAIN_SUCESS counts as success; every other
        // type is logged as a failure.
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        CommitTransfer.getInstance().chainFileBlockRequest(
                nebulaNode, contentProto, nebulaNode, contentProto.getFileSize(), new CallBack() {
            @Override
            public void execute(Object o) {
                DownloadResultEntity res = (DownloadResultEntity) o;
                int type = res.getType();
                if( type == DownloadMsg.TRANSFER_CHAIN_SUCESS.getType() ){
                    Log.i(TAG, contentProto.getFileName() + "-->内容传输链提交成功");
                }else{
                    Log.e(TAG, contentProto.getFileName() + "-->内容传输链提交失败");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "设置窗口是否打开-->false");
        // The gate is cleared on pause rather than on destroy, so start() can open another
        // instance as soon as this one leaves the foreground, for example when it launches the
        // fullscreen or report screen.
        isOpen = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
