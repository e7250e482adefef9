/*
 * Runs a one-to-one chat screen with a single friend. It shows the message list from
 * ChatRecordViewModel and sends typed text, held-button audio recordings, picked pictures and gift
 * payments. It also scrolls a danmaku overlay built from file names the view model supplies.
 * startWithParam passes the friend as JSON in the intent, and onCreate decodes it, wires every
 * widget and observer, and starts the first loadMore. Each outgoing item is a ChatEntity from the
 * local node id to the friend id, handed to the view model, whose LiveData then redraws the list.
 * The recording gesture shares the count timer, the popup widget fields and stopHandler, so their
 * setup and reset order matters.
 */
package top.elnera.app.ui.view.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.detail2.HomePageActivity;
import top.elnera.app.ui.viewmodel.ChatRecordViewModel;
import top.elnera.app.ui.viewmodel.PayViewModel;
import top.elnera.app.util.audio.AudioUtil;
import top.elnera.app.util.listener.KeyboardChangeListener;
import top.elnera.app.widget.pictureSelected.PictureSelected;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.rpcservice.IPushReceiver;
import top.elnera.consumerstar.utils.AndroidZipUtil;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.BillProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;
import top.elnera.core.util.SpringUtil;

public class ChatRecordActivity extends BaseActivity {

    private static final String TAG = "ChatRecordActivity";
    /**
     * A single shared Gson serializes the friend into the intent extra and decodes it again in
     * onCreate, so both sides must use the same ChatFriendEntity shape.
     */
    private static Gson gson = new Gson();
    private static final String PARAM_FRIEND = "friendGson";
    /**
     * Request code passed to requestPermissions for the microphone and matched again in
     * onRequestPermissionsResult.
     */
    private static final int GET_RECODE_AUDIO = 1;
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Static, so it survives across instances: the pull-to-refresh listener sets it, and the next
     * list update scrolls to the top and clears it again.
     */
    private static boolean isTop = false;
    /**
     * Guards startWithParam against opening a second chat window; it is set before the intent is
     * fired and cleared only in onPause.
     */
    private static boolean isOpen = false;

    /**
     * Read by the background danmaku threads on every loop pass; onDestroy sets it false so those
     * loops end.
     */
    private volatile boolean showDanmaku = true;
    private ChatFriendEntity friendEntity;
    private String friendIdHex;
    private String myNodeIdHex;
    private ChatRecordViewModel chatViewModel;
    private PictureSelected pictureSelected = new PictureSelected();
    private Set<AlertDialog> continues = new HashSet<>();
    private MsgAdapter adapter;
    private RecyclerView recyclerView;
    private TextView sendButton;
    private EditText editText;
    private Button audioBtn;
    private TextView audioValue;
    private AudioUtil audioUtil = AudioUtil.getInstance();
    private Handler stopHandler;
    private ImageView menuButton;
    private LinearLayout linearLayout;
    private EditText inputText;
    private QMUIPopup mNormalPopup;
    private ImageView menuBtn;
    private ImageView plus;
    private ImageView selectPicture;
    private ImageView giftImage;
    private View backBtn;
    /**
     * X position of the last ACTION_DOWN on the audio button, used as the origin for measuring the
     * horizontal swipe while recording.
     */
    float oldx = 0;
    private PayViewModel payViewModel;
    private AlertDialog continueDialog;
    private TextView textCount;
    /**
     * Recording length in whole seconds. -1 means idle, countRunnable raises it to 0 on its first
     * run, and stopHandler puts it back to -1.
     */
    private int count = -1;
    private Handler handler = new Handler();

    private DrawerLayout drawerLayout;
    private ImageView deleteBtn;
    private ImageView deleteBtnTwo;
    private ImageView recordBtn;
    private ImageView saveBtn;
    private ImageView saveBtnTwo;
    private PopupWindow popupWindow;
    private DanmakuContext danmakuContext;
    /**
     * Volatile because the danmaku threads read it. onDestroy nulls it, and each thread then
     * leaves its loop at the next pass.
     */
    private volatile DanmakuView danmakuView;
    private BaseDanmakuParser mParser;
    private PopupWindow giftPopupWindow;
    private Button popCancelBtn;
    private Button popConfirmBtn;
    /**
     * Matched in onActivityResult to handle the result of the picture picker.
     */
    private final int REQUEST_CODE = 23;
    /**
     * Gift amount picked in the gift grid. It is 0 until an item is tapped, and sending with 0 is
     * refused.
     */
    private int money = 0;
    private ImageView chat;
    private ImageView text;
    /**
     * Balance read from the first BillProto returned by findMoney; a chosen gift larger than this
     * is refused before any payment call.
     */
    private int moneyCount = 0;

    /**
     * Opens the chat for one friend unless a chat window is already open. The friend travels as
     * JSON under the same key onCreate reads, and CLEAR_TOP makes an existing instance on the back
     * stack come to the front instead of a new one on top.
     */
    public static void startWithParam(
            @NonNull Context context,
            @NonNull ChatFriendEntity friendEntity
    ) {
        // While isOpen is set, a second call only logs and returns, so taps that arrive before
        // onPause has run on the open window are ignored.
        if (isOpen) {
            Log.e(TAG, "不能同时打开多个窗口");
            return;
        }
        Log.d(TAG, "设置窗口是否打开-->true");
        isOpen = true;
        Intent intent = new Intent(context, ChatRecordActivity.class);
        String friendGson = gson.toJson(friendEntity);
        intent.putExtra("friendGson", friendGson);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Builds the whole screen in order. It decodes the friend, sets up the input area and its
     * modes, creates the adapter and observers, starts loading history, prepares the danmaku, and
     * then wires recording, text watching, keyboard and refresh listeners. The intent must carry
     * the friend JSON that startWithParam writes, since friendEntity is used right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_record);
        Intent intent = getIntent();

        String friendGson = intent.getStringExtra(PARAM_FRIEND);
        friendEntity = gson.fromJson(
                friendGson,
                ChatFriendEntity.class
        );
        friendIdHex = friendEntity.getFriendId();

        Log.d(TAG, "【聊天】获取到好友-->" + friendGson);

        payViewModel = ViewModelProviders.of(ChatRecordActivity.this).get(PayViewModel.class);
        myNodeIdHex = StarContext.getInstance().getMyNode().getHexId();

        backBtn = findViewById(top.elnera.app.release.R.id.backBtn);

        // Receives the what == 1 message from hidePopwindow; it resets count to idle and stops the
        // per-second countRunnable so the next recording starts from -1.
        stopHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    count = -1;
                    handler.removeCallbacks(countRunnable);
                }
                super.handleMessage(msg);
            }
        };

        // inputText and editText below are looked up by the same id, so both fields name one view.
        inputText = findViewById(R.id.inputText);
        inputText.requestFocus();
        // A tap brings the keyboard up explicitly, because focus on its own is kept from showing
        // it by the settings below.
        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setFocusable(true);
                inputText.setFocusableInTouchMode(true);
                inputText.requestFocus();
                KeyboardUtils.showSoftInput(inputText);
            }
        });
        // The window starts with the keyboard hidden, and setShowSoftInputOnFocus is switched off
        // by reflection, so focus alone never opens the keyboard. If the method cannot be found or
        // called, the error is only logged and the default focus behaviour stays.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            Class<EditText> cls = EditText.class;
            Method setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(
                    inputText,
                    false
            );
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, e.getMessage());
        }
        audioBtn = findViewById(R.id.audioButton);
        linearLayout = findViewById(R.id.yincang);
        menuBtn = findViewById(R.id.menuBtn);
        plus = findViewById(R.id.plus_iv);
        giftImage = findViewById(R.id.gift_image);

        backBtn.setOnClickListener(v -> {
            finish();
        });

        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });


        // The plus button cycles three states. From audio mode it returns to text input and opens
        // the extra panel. With the panel hidden it closes the keyboard and then shows the panel.
        // With the panel shown it reopens the keyboard and hides the panel. menuButton is only
        // assigned later in onCreate, which is fine because clicks arrive after onCreate.
        plus.setOnClickListener(v -> {
            if (audioBtn.getVisibility() == View.VISIBLE) {
                menuButton.setImageResource(R.drawable.ic_outline_volume_up_24);
                inputText.setVisibility(View.VISIBLE);
                audioBtn.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else if (linearLayout.getVisibility() == View.GONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                editText.clearFocus();
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                // The 50 ms delay lets the keyboard start closing before the panel appears, so the
                // two do not show at the same moment.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                }, 50);

            } else {
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                linearLayout.setVisibility(View.GONE);
            }
        });
        selectPicture = findViewById(R.id.picture);
        selectPicture.setOnClickListener(v -> {
            pictureSelected.selectedOfImage(this);
        });

        giftImage.setOnClickListener(v -> {
            show();
        });


        Node myNode = StarContext.getInstance().getMyNode();
        // The adapter gets both the friend id and the local node id so it can tell the two sides
        // of the conversation apart.
        adapter = new MsgAdapter(
                this,
                this,
                friendIdHex,
                myNode.getHexId()
        );

        recyclerView = findViewById(top.elnera.app.release.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        chatViewModel = new ViewModelProvider(this).get(ChatRecordViewModel.class);
        chatViewModel.setFriendEntity(friendEntity);
        // Each new list marks all messages read, diffs it into the adapter, and then scrolls.
        // After a pull-to-refresh (isTop true) it goes to position 0, where older messages were
        // loaded; otherwise it goes to the last message.
        chatViewModel.getLiveData().observe(this, chatEntityList -> {
            Log.d(TAG, "聊天观察者收到-->" + chatEntityList.size());
            chatViewModel.readAll();
            adapter.notifyDiff(chatEntityList);
            if (isTop) {
                recyclerView.scrollToPosition(0);
                isTop = false;
            } else {
                recyclerView.scrollToPosition(chatEntityList.size() - 1);
            }
        });
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(friendEntity.getShowInfo());
        // Later friend updates replace friendEntity too, so the menu actions that serialize it
        // pass the latest data.
        chatViewModel.getFriendLiveData().observe(this, chatFriendEntity -> {
            friendEntity = chatFriendEntity;
            titleText.setText(chatFriendEntity.getShowInfo());
        });
        // First page of history; later pages come from the pull-to-refresh listener below.
        chatViewModel.loadMore();

        sendButton = findViewById(R.id.sendButton);
        editText = findViewById(R.id.inputText);
        // Gaining focus closes the extra panel so it and the keyboard are not both shown.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });

        // The box is cleared before sending. sendMsg drops an empty string, so tapping send with
        // no text does nothing.
        sendButton.setOnClickListener(view -> {
            String msg = editText.getText().toString();
            editText.setText("");
            sendMsg(msg);
        });
        // initDanMuData must run first: it assigns danmakuView, which initDanmaku then configures
        // and prepares.
        initDanMuData();
        initDanmaku();
        menuButton = findViewById(R.id.menuButton);
        // The microphone button checks the record permission first and, only when it is granted,
        // switches between text and audio input.
        menuButton.setOnClickListener(
                view -> {
                    verifyAudioPermissions(ChatRecordActivity.this);
                }
        );
        audioBtn = findViewById(R.id.audioButton);

        /**
         * 录音内容处理
         */
        audioBtn.setOnTouchListener(
                new View.OnTouchListener() {
                    // Set during ACTION_MOVE and read on ACTION_UP to decide whether the recording
                    // is discarded.
                    boolean cancelFlag = false;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            // On press, the popup is shown first because it assigns textCount and
                            // the delete/save icons that countRunnable and ACTION_MOVE use. The
                            // counter then starts, any playback stops, and recording begins.
                            case MotionEvent.ACTION_DOWN: {
                                float roldy = event.getY();
                                float roldx = event.getX();
                                oldx = roldx;
                                showPopwindow();

                                textCount.setVisibility(View.VISIBLE);
                                handler.post(countRunnable);
                                audioBtn.setText("松开 保存");
                                audioUtil.stopPlaying();
                                audioUtil.startRecord();
                            }
                            break;
                            case MotionEvent.ACTION_MOVE: {
                                float moldy = event.getY();
                                float moldx = event.getX();
                                // Only the horizontal distance from the press point counts.
                                // Example: pressed at x=400, now at x=220 gives offx=-180, which
                                // is below -150, so the cancel icons light up and release will
                                // discard.
                                float offx = moldx - oldx;
                                float offy = moldy - 0;

                                if (offx < -150) {
                                    cancelFlag = true;
                                    deleteBtnTwo.setVisibility(View.VISIBLE);
                                    saveBtn.setVisibility(View.VISIBLE);
                                    saveBtnTwo.setVisibility(View.GONE);
                                    deleteBtn.setVisibility(View.GONE);
                                } else if (offx > 150) {
                                    cancelFlag = false;
                                    deleteBtn.setVisibility(View.VISIBLE);
                                    deleteBtnTwo.setVisibility(View.GONE);
                                    saveBtn.setVisibility(View.GONE);
                                    saveBtnTwo.setVisibility(View.VISIBLE);
                                } else {
                                    cancelFlag = false;
                                    deleteBtn.setVisibility(View.VISIBLE);
                                    deleteBtnTwo.setVisibility(View.GONE);
                                    saveBtn.setVisibility(View.VISIBLE);
                                    saveBtnTwo.setVisibility(View.GONE);
                                }
                            }
                            break;
                            case MotionEvent.ACTION_UP: {
                                if (cancelFlag) {
                                    audioUtil.cancelRecord();
                                } else {
                                    // count is read before hidePopwindow resets it. Released at
                                    // 1.5 s, the runnable has run at 0 s and 1 s, so count is 1
                                    // and the clip is dropped as too short; released at 2.2 s,
                                    // count is 2 and the file is sent.
                                    if (count <= 1) {
                                        Toast.makeText(ChatRecordActivity.this, "录制时间过短", Toast.LENGTH_LONG).show();
                                        audioUtil.cancelRecord();
                                    } else {
                                        String filePath = null;
                                        try {
                                            filePath = audioUtil.stopRecord();
                                        } catch (Exception e) {
                                            Log.e(TAG, "保存录音发生异常！", e);
                                            // This break leaves the switch, so hidePopwindow is
                                            // called here on this path.
                                            hidePopwindow();
                                            break;
                                        }
                                        // stopRecord returns the saved file path, which is sent
                                        // through the same path-based sendFile used for pictures.
                                        File file = new File(filePath);
                                        Log.d(TAG, "音频文件大小-->" + file.length() + "-->" + filePath);
                                        sendFile(file.getAbsolutePath());
                                    }
                                }
                            }
                            hidePopwindow();
                            break;
                        }
                        // Always returning true keeps the rest of the gesture coming to this
                        // listener.
                        return true;
                    }
                }
        );

        //文本输入框
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                //s 输入框中原来的内容
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                //s 输入框中变化后的内容
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the box holds at least one character.
                if (editText.getText().length() == 0)
                    sendButton.setVisibility(View.GONE);
                else
                    sendButton.setVisibility(View.VISIBLE);
            }
        });

        // Each time the keyboard opens or closes, the list scrolls to the last message in the
        // current LiveData value so the newest message stays in view.
        new KeyboardChangeListener(this)
                .setKeyBoardListener(
                        new KeyboardChangeListener.KeyBoardListener() {
                            @Override
                            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                                Log.d(TAG, "软键盘-->isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
                                recyclerView.scrollToPosition(
                                        chatViewModel.getLiveData()
                                                .getValue()
                                                .size() - 1
                                );
                            }
                        }
                );

        final RefreshLayout refreshLayout = findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);

        // Pull-down loads an earlier page from the local database and sets isTop so the list
        // observer scrolls to the top instead of the bottom.
        refreshLayout.setOnRefreshListener(r -> {
            Log.d(TAG, "下拉刷新-->从本地数据库加载");
            isTop = true;
            chatViewModel.loadMore();
            refreshLayout.finishRefresh(true);
        });

        // Pull-up only ends the load-more animation; nothing is fetched here.
        refreshLayout.setOnLoadMoreListener(l -> {
            Log.d(TAG, "上拉加载更多-->从服务器获取");
            refreshLayout.finishLoadMore(true);
        });

    }

    /**
     * Shows the gift panel: a three-column grid of fixed amounts 1, 2 and 3, the current balance,
     * and a send action. The balance arrives asynchronously through findMoney, so until it returns
     * moneyCount still holds its earlier value.
     */
    private void show() {
        List<Integer> listBill = new ArrayList<>();
        listBill.add(1);
        listBill.add(2);
        listBill.add(3);
        View contentView = LayoutInflater.from(this).inflate(R.layout.gift_list_item, null);
        TextView sendBtn = contentView.findViewById(R.id.sendBtn);
        TextView textMoney = contentView.findViewById(R.id.sugar_money);
        TextView payBtn = contentView.findViewById(R.id.payBtn);
        payBtn.setOnClickListener(v -> {
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.gift_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        GiftAdapter giftAdapter = new GiftAdapter(this, listBill);
        recyclerView.setAdapter(giftAdapter);
        payViewModel.findMoney(this, result -> {
            ListBillProto listBillProto = result.getData();
            List<BillProto> billProtoList = listBillProto.getProtoList();
            // With no bill entries the balance label and moneyCount stay as they were.
            if (billProtoList.size() == 0) return;
            BillProto billProto = billProtoList.get(0);
            moneyCount = billProto.getFen();
            textMoney.setText(billProto.getFen() + "");
        });

        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                // The tapped position maps straight to the amount, e.g. the third cell gives money
                // = 3.
                money = listBill.get(position);
            }
        });

        sendBtn.setOnClickListener(v -> {
            if (money == 0) {
                Toast.makeText(this, "请选择礼物", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example: a balance of 2 with the 3 gift selected is refused here without calling the
            // payment service.
            if (money > moneyCount) {
                Toast.makeText(this, "余额不足，请充值", Toast.LENGTH_SHORT).show();
                return;
            }
            // The friend's hex id is decoded to raw bytes for the payment call, and the chosen
            // amount is paid to that friend.
            payViewModel.recharge(
                    this,
                    Hex.decode(friendIdHex),
                    money,
                    result -> {
                        // On success the gift also appears in the chat as a type 203 message whose
                        // text is "money:" followed by the amount, sent from this node to the
                        // friend.
                        if (result.getData()) {
                            Toast.makeText(this, "赠送成功", Toast.LENGTH_SHORT).show();
                            ChatEntity chatEntity = new ChatEntity();
                            String sendMsg = "money:" + money;
                            chatEntity.setMessage(sendMsg);
                            chatEntity.setFrom(myNodeIdHex);
                            chatEntity.setTo(friendIdHex);
                            chatEntity.setSendStatus(1);
                            chatEntity.setType(203);
                            chatViewModel.sendMessage(chatEntity);
                            int dataSize = chatViewModel.getLiveData().getValue().size();
                            giftPopupWindow.dismiss();
                        } else {
                            Toast.makeText(this, "赠送失败", Toast.LENGTH_SHORT).show();
                            giftPopupWindow.dismiss();
                        }
                    });
        });

        // The popup is 30% of the app screen height, anchored at the bottom of the window.
        giftPopupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getAppScreenHeight() * 0.3));
        //设置PopupWindow可获得焦点
        giftPopupWindow.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup.
        giftPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow可在触摸弹出框之外的地方触摸消失
        giftPopupWindow.setOutsideTouchable(true);
        //设置PopupWindow可触摸
        giftPopupWindow.setTouchable(true);
        //为PopupWindow设置动画效果
        giftPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        //设置PopupWindow状态
        giftPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        giftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        giftPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The options popup is built once on first use and reused afterwards. Each entry opens a
     * friend screen with the friend id or JSON, or asks through a Snackbar before clearing this
     * friend's chat history.
     */
    public void showMenu(View view) {
        View omitBtn = findViewById(R.id.menuBtn);
        if (null == mNormalPopup) {
            mNormalPopup = new QMUIPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            View popView = LayoutInflater.from(this).inflate(R.layout.chat_record_option, null, false);
            int padding = QMUIDisplayHelper.dp2px(this, 16);
            popView.setPadding(padding, padding, padding, padding);

            LinearLayout homeLayout = (LinearLayout) popView.findViewById(R.id.homelayout);
            LinearLayout setLayout = (LinearLayout) popView.findViewById(R.id.setlayout);
            LinearLayout footLayout = (LinearLayout) popView.findViewById(R.id.footlayout);
            LinearLayout cleanLayout = (LinearLayout) popView.findViewById(R.id.cleanlayout);
            LinearLayout reportLayout = (LinearLayout) popView.findViewById(R.id.reportLayout);

            homeLayout.setOnClickListener((v) -> {
                HomePageActivity.startWithParam(this, friendEntity);
            });

            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendReportActivity.start(ChatRecordActivity.this, friendIdHex);
                    mNormalPopup.dismiss();
                }
            });

            setLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FriendSettingActivity.start(ChatRecordActivity.this, friendIdHex, "chat");
                    mNormalPopup.dismiss();
                }
            });



            footLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatRecordActivity.this, FriendReadHistoryActivity.class);
                    String friendGson = gson.toJson(friendEntity);
                    intent.putExtra("friendGson", friendGson);
                    startActivity(intent);
                    mNormalPopup.dismiss();
                }
            });
            cleanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing runs only if the Snackbar action is tapped; the popup is dismissed
                    // right away either way.
                    Snackbar.make(recyclerView, "清空好友聊天记录?", Snackbar.LENGTH_SHORT)
                            .setAction("确定", view -> {
                                chatViewModel.clearFriendChat(friendIdHex);
                            })
                            .show();
                    mNormalPopup.dismiss();
                }
            });

            mNormalPopup.view(popView);
        }
        mNormalPopup.show(omitBtn);
    }


    /**
     * Handles the microphone request. A granted permission is only logged, so the user taps the
     * microphone button again to enter audio mode. Each denied permission shows a dialog that can
     * open the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_RECODE_AUDIO) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("权限" + permissions[i] + "申请成功");
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("权限申请")// 设置Dialog标题
                            .setMessage("尊敬的用户：请点击允许-权限-开启录音权限以正常使用")
                            .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                                /*点击对话框上的按钮所触发的事件*/
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // From API 9 the standard application-details settings action
                                    // with a package URI is used; below that the older settings
                                    // class is addressed directly with the package name as an
                                    // extra.
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                    }
                                    startActivity(intent);

                                }

                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {

                                }
                            }).show();
                }
            }
        }
    }

    /**
     * 弹幕加载
     */
    private void initDanMuData() {
        // danmakuView is assigned here, before initDanmaku needs it.
        danmakuView = findViewById(R.id.danmaku);

        chatViewModel.loadHistoryInfo();

        // Each list received starts a new background thread. The thread cycles through the file
        // names, adding one danmaku every 2 seconds and wrapping back to the first name after the
        // last. An empty list makes the loop end at once.
        chatViewModel.getFileProtoLiveData().observe(this, new Observer<List<FileBlockKeyProto>>() {
            @Override
            public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtos) {
                Log.d(TAG, "相似度-->" + fileBlockKeyProtos.size());
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int i = 0;
                        while (showDanmaku && fileBlockKeyProtos.size() > 0) {
                            // Wrap-around: with 3 names, i runs 0, 1, 2 and then resets to 0
                            // before the next read.
                            if (i == fileBlockKeyProtos.size()) {
                                i = 0;
                            }
                            String content = fileBlockKeyProtos.get(i).getFileName();
                            // The view is read once into a local so a concurrent null from
                            // onDestroy cannot change it between the check and its use.
                            DanmakuView view = danmakuView;
                            if (view == null) {
                                break;
                            }
                            BaseDanmaku danmaku = DanmakuConfigUtil.getOneDanmu(ChatRecordActivity.this, danmakuContext, view, content);
                            view.addDanmaku(danmaku);
                            i += 1;
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
            }
        });
    }

    /**
     * 初始化弹幕
     */
    private void initDanmaku() {
        // Uses the shared context and default parser from DanmakuConfigUtil; the view starts
        // drawing only after it reports prepared through the callback.
        danmakuContext = DanmakuConfigUtil.getDanmakuContext();
        mParser = DanmakuConfigUtil.getDefaultDanmakuParser();
        danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                danmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.prepare(mParser, danmakuContext);
    }

    /**
     * 发送本地消息
     */
    private void sendMsg(String msg) {
        // Empty text is dropped here, which also covers a send tap on an empty box.
        if (msg.isEmpty()) {
            Log.d(TAG, "发送消息为空-->返回");
            return;
        }
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setMessage(msg);
        chatEntity.setFrom(myNodeIdHex);
        chatEntity.setTo(friendIdHex);
        // New messages are created with send status 1 and handed to the view model, which owns
        // storing and delivering them.
        chatEntity.setSendStatus(1);
        chatViewModel.sendMessage(chatEntity);
        // Scrolls to the end of the list as it is now; the observer scrolls again when the updated
        // list arrives.
        int dataSize = chatViewModel.getLiveData().getValue().size();
        recyclerView.scrollToPosition(dataSize - 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "聊天-->加载菜单栏");
        super.onCreateOptionsMenu(menu);
        // The menu is cleared before inflating so entries added by the base class do not appear
        // twice.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chat_toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and then still falls through to the superclass handler.
        switch (item.getItemId()) {
            // respond to menu item selection
            case android.R.id.home: {
                Log.d(TAG, "聊天标题栏选中-->返回");
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 发送文件
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE with RESULT_OK is handled; any other code or a cancelled pick is
        // ignored.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    try {
                        // Each picked picture is sent on its own. A failed picture is reported and
                        // the pictures after it are still sent.
                        List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(data);
                        Uri uri;
                        for (int i = 0; i < pictureList.size(); i++) {
                            String path = pictureList.get(i).getPath();
                            try {
                                uri = Uri.parse(path);
                                sendFile(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(this, "图片发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 根据文件uri发送文件
     *
     * @param uri 文件uri
     */
    private void sendFile(Uri uri) {
        // Only a Uri with an authority, such as a content Uri, is resolved. A bare path like
        // /sdcard/a.jpg parses to a Uri with no authority and is logged and dropped.
        if (uri.getAuthority() == null || uri.getAuthority().isEmpty()) {
            Log.e(TAG, "文件没有权限-->" + uri.toString());
            return;
        }
        // AndroidZipUtil turns the Uri into a file path, which then goes through the path-based
        // overload.
        String filePath = AndroidZipUtil.getFilePathByUri(getApplicationContext(), uri);
        sendFile(filePath);
    }

    /**
     * 根据文件路径发送文件
     *
     * @param path 文件路径
     */
    private void sendFile(String path) {
        Log.d(TAG, "sendFile()" + "获取文件路径-->" + path);
        // The file path goes into the message field; getUri is checked right after setMessage, and
        // when ChatEntity yields no Uri a toast is shown and nothing is sent.
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setFrom(myNodeIdHex);
        chatEntity.setTo(friendIdHex);
        chatEntity.setMessage(path);
        if (chatEntity.getUri() == null) {
            Toast.makeText(this, "录制时间过短", Toast.LENGTH_SHORT).show();
            return;
        }
        // The application context is passed, not the activity, for the view model's file send.
        chatViewModel.sendFile(getApplicationContext(), chatEntity);
    }

    /**
     * 选择图片文件
     */
    private void selectImg() {
        // Delegates to chooseFile with an image MIME filter and the value 1.
        chooseFile("image/*", 1);
    }

    /**
     * Builds a fresh recording popup on each press and stores its delete, save and counter views
     * in fields, replacing those of the previous press. The touch handler and countRunnable use
     * these fields, so it must run before either touches them.
     */
    private void showPopwindow() {
        Log.d(TAG, "-->显示popupWindow");
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_record_audio, null);
        popupWindow = new PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getAppScreenHeight() * 0.3));
        //设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow可在触摸弹出框之外的地方触摸消失
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        //为PopupWindow设置动画效果
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        deleteBtn = (ImageView) contentView.findViewById(R.id.record_delete);
        deleteBtnTwo = (ImageView) contentView.findViewById(R.id.record_delete_two);
        recordBtn = (ImageView) contentView.findViewById(R.id.record_btn);
        saveBtn = (ImageView) contentView.findViewById(R.id.record_save);
        saveBtnTwo = (ImageView) contentView.findViewById(R.id.record_save_two);
        textCount = contentView.findViewById(R.id.count_text);
    }

    /**
     * Raises count by one, shows it in seconds, and reposts itself every 1000 ms. It stops only
     * when stopHandler removes it.
     */
    Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            count = count + 1;
            textCount.setText(count + "s");
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Does nothing unless the recording popup is showing, so calling it twice is harmless.
     * Otherwise it restores the button text, closes the popup, clears the counter, and asks
     * stopHandler to reset count and stop the timer.
     */
    private void hidePopwindow() {
        Log.d(TAG, "-->隐藏popwindow");
        if (popupWindow != null && popupWindow.isShowing()) {
            audioBtn.setText("按住 说话");
            popupWindow.dismiss();
            textCount.setVisibility(View.GONE);
            textCount.setText(" ");
            Message message = new Message();
            message.what = 1;
            stopHandler.sendMessage(message);
        }
    }

    /**
     * Requests the microphone permission if it is missing. Otherwise it toggles input mode. From
     * text it hides the field, send button and panel, shows the hold-to-record button and closes
     * the keyboard. From audio it brings the text field back and opens the keyboard.
     */
    private void verifyAudioPermissions(Activity activity) {
        // Check if we have record audio permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_AUDIO,
                    GET_RECODE_AUDIO
            );
        } else {
            if (inputText.getVisibility() == View.VISIBLE) {
                linearLayout.setVisibility(View.GONE);
                inputText.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
                audioBtn.setVisibility(View.VISIBLE);

                menuButton.setImageResource(R.drawable.ic_outline_keyboard_24);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                editText.clearFocus();
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                linearLayout.setVisibility(View.GONE);
            } else {
                inputText.setVisibility(View.VISIBLE);
                audioBtn.setVisibility(View.GONE);

                menuButton.setImageResource(R.drawable.ic_outline_volume_up_24);
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);

                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch-down the focused view is checked, so a tap outside the text box closes
        // the keyboard before the touch is dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard(ev, getWindow().getDecorView().findFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Acts only when the focused view is an EditText. It takes the view's bounds in window
     * coordinates and hides the keyboard if the touch falls outside them. Any exception is printed
     * and swallowed so touch dispatch goes on.
     */
    public void hideKeyboard(MotionEvent event, View view, Activity activity) {
        try {
            if (view != null && view instanceof EditText) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int right = left + view.getWidth();
                int bootom = top + view.getHeight();
                // 判断焦点位置坐标是否在空间内，如果位置在控件外，则隐藏键盘
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getY() < top || event.getRawY() > bootom) {
                    // 隐藏键盘
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the friend id while in the foreground lets the view model know which conversation is
     * on screen. A danmaku paused in onPause is resumed only if it was already prepared.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Another screen's ChatRecordViewModel (主页, 足迹) replaces this one as the push listener.
        SpringUtil.getBean(IPushReceiver.class).bindListener(chatViewModel);
        chatViewModel.setFriendId(friendIdHex);
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    /**
     * Ordering matters here: the recording is cancelled only while its popup is showing, and
     * hidePopwindow closes that popup, so the check must come first. Clearing isOpen lets
     * startWithParam open a chat again, and the friend id is cleared so the view model no longer
     * treats this conversation as on screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (popupWindow != null && popupWindow.isShowing()) {
            audioUtil.cancelRecord();
        }
        hidePopwindow();
        AudioUtil.getInstance().stopPlayingImage();
        Log.d(TAG, "聊天窗口是否打开-->false");
        isOpen = false;
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
        chatViewModel.setFriendId(null);
    }

    /**
     * Stopping the flag and nulling the view together end every danmaku thread at its next loop
     * pass, since each checks both.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        showDanmaku = false;
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }


}
