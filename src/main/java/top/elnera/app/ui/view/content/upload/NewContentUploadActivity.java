/*
 * Builds a post from text, topic tags, up to four pictures and an optional map location, then
 * uploads it through UploadViewModel with a progress dialog. The text field shares the screen with
 * a bottom panel holding the picture picker, and the keyboard listener, showPanel, hidePanel and
 * the soft-input mode switch between the keyboard and that panel. The picture state lives in four
 * parallel structures that addPicture, the picker listener and each thumbnail's delete button keep
 * in step. A draft of text, tag names and pictures is saved to the "upload" preferences when
 * leaving, restored in loadInit, and cleared after a discard or a completed upload. Location comes
 * from MapChooseActivity and topics from AddTopicActivity, both through onActivityResult.
 */
package top.elnera.app.ui.view.content.upload;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.UploadViewModel;
import top.elnera.app.util.MarkdownUtil;
import top.elnera.app.widget.KeyBoard.KeyboardLayout;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.UploadResultEntity;
import top.elnera.consumerstar.service.upload.handleupload.UploadMsg;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;

public class NewContentUploadActivity extends BaseActivity {
    /**
     * 返回按钮
     */
    private ImageView back;
    /**
     * 标签recycler view
     */
    private RecyclerView tagRecycler;
    /**
     * 图片布局
     */
    private LinearLayout imageLayout;


    /**
     * 上传按钮
     */
    private TextView upload;
    /**
     * 输入框
     */

    private EditTextOwn ediText;


    private List<String> tagList = new ArrayList<>();


    /**
     * Created with this activity when the field is set; repleace puts it in the panel container,
     * and its adapter is later told which pictures are selected.
     */
    private PictureSelectorFragment pictureSelectorFragment = new PictureSelectorFragment(this);
    /**
     * 插入图片按钮
     */
    private ImageView pictureImage;


    /**
     * Opened on the "upload" preferences file, whose keys "text", "set" and "list" hold the saved
     * draft.
     */
    private SharedPreferences sharedPreferences;


    private RxPermissions rxPermissions;
    /**
     * 获取位置
     */
    private ImageView mapImage;
    /**
     * 加载菜单框容器
     */
    private FrameLayout frameLayout;
    /**
     * 键盘切换
     */
    private KeyboardLayout keyboardLayout;
    private int mWindowHeight = 0;
    private int textCount = 0;
    /**
     * 显示照片列表
     */
    private List<Uri> imageList = new ArrayList<>();
    /**
     * Holds the same LocalMedia items as localMediaList; both are added to in addPicture and
     * removed from together, and this one is passed to the picker adapter after a thumbnail
     * delete.
     */
    private List<LocalMedia> localMedia = new ArrayList<>();
    /**
     * Maps the picture Uri, built by Uri.parse of the media path, to its thumbnail view, so either
     * removal path can find and remove the view from imageLayout.
     */
    private Map<Uri, View> imageMap = new HashMap<>();
    /**
     * Markdown按钮
     */
    private ImageView moreImage;
    /**
     * True while the rendered preview is shown; the raw text is then held by ediText.getOldStr(),
     * which the draft save and the upload read instead of the displayed text.
     */
    private boolean markdownFlag = false;
    private QMUIPopup quick;
    /**
     * 标签
     */
    private List<TagProto> tagProtoList = new ArrayList<TagProto>();
    private Gson gson = new Gson();
    /**
     * 位置信息
     */
    private TextView loaction;
    /**
     * Both stay 0 until a place is picked; startUpload attaches a coordinate only when both are
     * above 0, so for example 39.9 and 116.4 are sent while a longitude of -74.0 is not.
     */
    private double latitude;
    private double longitude;
    /**
     * 本地存储的照片列表
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();
    private QMUIProgressBar progressBar;
    private AlertDialog dialog;
    private TextView addTopic;
    private UploadViewModel uploadViewModel;
    private SelectTopicAdapter selectTopicAdapter;
    /**
     * 标记键盘是否显示
     */
    private boolean isShowingInput = false;
    /**
     * 记录当前bottom高度
     */
    private int llBottomOtherHeight;
    /**
     * 记录软件盘高度
     */
    private int mKeyboardHeight = 400;
    /**
     * Hides the panel without animation; posted with a 100 ms delay after showInput so the
     * keyboard can come up before the panel collapses.
     */
    private Runnable mHideEmotionPanelTask = new Runnable() {
        @Override
        public void run() {
            hidePanel(false, 0);
        }
    };


    private MarkdownUtil markdownUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_content_upload);
        rxPermissions = new RxPermissions(NewContentUploadActivity.this);
        keyboardLayout = findViewById(R.id.conversation_keyboard_layout);
        markdownUtil = new MarkdownUtil(this);
        uploadViewModel = new ViewModelProvider(this).get(UploadViewModel.class);


        back = findViewById(top.elnera.app.release.R.id.backBtn);
        upload = findViewById(top.elnera.app.release.R.id.upload_btn);
        ediText = findViewById(R.id.editext);

        sharedPreferences = getSharedPreferences("upload", MODE_PRIVATE);

        imageLayout = findViewById(R.id.image_layout);
        tagRecycler = findViewById(top.elnera.app.release.R.id.tag_recycler);
        pictureImage = findViewById(top.elnera.app.release.R.id.picture_btn);
        moreImage = findViewById(top.elnera.app.release.R.id.more_btn);
        mapImage = findViewById(top.elnera.app.release.R.id.map_btn);
        loaction = findViewById(top.elnera.app.release.R.id.loaction_text);
        // The panel container; its id is the same fragme1 that repleace puts the picker fragment
        // into, so the picker lives inside this panel.
        frameLayout = findViewById(top.elnera.app.release.R.id.fragme1);
        addTopic = findViewById(R.id.add_topic);

        tagList.add("#单位那些事儿#");
        tagList.add("#家里那些事儿#");
        tagList.add("#身边人#");
        tagList.add("#记忆中的一座城#");
        tagList.add("#最难忘的一年#");
        //初始化标签

        selectTopicAdapter = new SelectTopicAdapter(R.layout.content_tag_item, tagProtoList, this);
        tagRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setAdapter(selectTopicAdapter);
        // Keeps tagProtoList in step with tags removed in the adapter, because the draft save, the
        // topic screen and the upload all read tagProtoList.
        selectTopicAdapter.setSetRemoveListener(new SelectTopicAdapter.SetRemoveListener() {
            @Override
            public void removeTag(TagProto tagProto) {
                tagProtoList.remove(tagProto);
            }
        });
        repleace(pictureSelectorFragment);

        init();
        moreSelect();
        loadInit();
    }

    /**
     * 加载未保存的数据
     */
    private void loadInit() {
        // An empty stored text leaves the field as it is; a missing tag set comes back as null and
        // restores no tags.
        String text = sharedPreferences.getString("text", "");
        Set<String> set = sharedPreferences.getStringSet("set", null);
        if (!text.equals("")) {
            ediText.setText(text);
        }

        if (set != null) {
            for (String s : set) {
                // Only tag names are saved, so each restored tag is rebuilt with the type "topic".
                TagProto tagProto = new TagProto();
                tagProto.setType("topic");
                tagProto.setTagName(s);
                tagProtoList.add(tagProto);
            }
        }

        // The stored JSON list of LocalMedia is rebuilt through addPicture, which recreates the
        // thumbnails and refills the four picture structures, then the picker adapter is given the
        // same list to mark them selected.
        String str = sharedPreferences.getString("list", "");
        if (!str.equals("")) {
            List<LocalMedia> localMedias = new ArrayList<>();
            // The anonymous TypeToken subclass captures the generic type List<LocalMedia> so Gson
            // can build the right element type.
            localMedias = gson.fromJson(str, new TypeToken<List<LocalMedia>>() {
            }.getType());
            for (LocalMedia lo : localMedias) {
                addPicture(lo.getPath(), lo);
            }
            pictureSelectorFragment.getmAdapter().bindSelectData1(localMedias);
        }


    }


    private void init() {


        // Tapping into the text while the panel is open closes the panel so the keyboard takes its
        // place.
        ediText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        hidePanel(false, 0);
                    }
                }


            }
        });


        // Records whether the keyboard is up; when it appears with a new height the panel is
        // resized to match, e.g. the default 400 becomes 820 if the keyboard reports 820, so
        // swapping keyboard and panel keeps the layout steady.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean active, int height) {
                isShowingInput = active;
                if (active) {
                    if (mKeyboardHeight != height) {
                        mKeyboardHeight = height;
                        updatePanelHeight();
                    }
                }
            }
        });


        // Passes the current topics as JSON with "has" 1, or "has" 0 when there are none; the
        // chosen list comes back in onActivityResult under request and result code 10.
        addTopic.setOnClickListener(v -> {
            Intent intent = new Intent(NewContentUploadActivity.this, AddTopicActivity.class);
            if (tagProtoList.size() > 0) {
                intent.putExtra("has", 1);
                String str = gson.toJson(tagProtoList);
                intent.putExtra("list", str);
            } else {
                intent.putExtra("has", 0);
            }

            startActivityForResult(intent, 10);
        });

        /**
         * 点击返回按键
         */
        back.setOnClickListener(v -> {
            // Same sheet as the system back press, so leaving always asks whether to keep the
            // draft.
            showSimpleBottomSheetList(true, true, true, null,
                    3, false, false);
        });


        // Three cases: keyboard up and panel hidden opens the panel at once and hides the
        // keyboard; keyboard down and panel open brings the keyboard back and hides the panel 100
        // ms later; keyboard down and panel hidden animates the panel open over 100 ms. Keyboard
        // up with the panel open does nothing.
        pictureImage.setOnClickListener(v -> {
            if (isShowingInput) {
                if (frameLayout.getVisibility() == View.GONE) {
                    showPanel(false, 0);
                }
            } else {
                if (frameLayout.getVisibility() == View.VISIBLE) {
                    showInput();
                    //延迟100ms，等键盘弹出后再隐藏当前面板
                    frameLayout.postDelayed(mHideEmotionPanelTask, 100);

                } else {
                    showPanel(true, 100);
                }


            }
        });

        //是否选择图片
        pictureSelectorFragment.setSelectFragmentListener((data, position, isChecked) -> {
            // A false isChecked adds the picture while fewer than four are shown, e.g. the third
            // becomes the fourth, and at four only a toast appears; a true isChecked removes it
            // from every structure.
            if (!isChecked) {
                if (imageList.size() < 4) {
                    addPicture(data.getPath(), data);
                } else if (imageList.size() == 4) {
                    Toast.makeText(NewContentUploadActivity.this, "最多能选4张图片", Toast.LENGTH_SHORT).show();
                }
            } else {
                localMediaList.remove(data);
                localMedia.remove(data);
                // The Uri is rebuilt from the same path string as in addPicture, and Uri equality
                // compares string forms, so the list removal and map lookup find the stored entry.
                imageList.remove(Uri.parse(data.getPath()));
                View view = imageMap.get(Uri.parse(data.getPath()));
                imageLayout.removeView(view);
                imageMap.remove(Uri.parse(data.getPath()));
            }
        });

        upload.setOnClickListener(v -> {
            startUpload();

        });


        mapImage.setOnClickListener(v -> {
            permissionsRequest();
        });


    }

    /**
     * Shows a bottom sheet with two items, keep draft at position 0 and discard at position 1,
     * configured from the given flags.
     */
    private void showSimpleBottomSheetList(
            boolean gravityCenter,
            boolean addCancelBtn,
            boolean withIcon,
            CharSequence title,
            final int itemCount,
            final boolean allowDragDismiss,
            final boolean withMark) {
        final QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setTitle(title)
                .setAddCancelBtn(addCancelBtn)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // Keeping the draft stores the raw text, the tag names as a set
                        // (duplicates merge and order is not kept) and the pictures as JSON, or an
                        // empty string when there are none; apply writes asynchronously before the
                        // activity finishes.
                        if (position == 0) {
                            SharedPreferences sss = getSharedPreferences("upload", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sss.edit();
                            // While the preview is on, the displayed text is rendered output, so
                            // the raw source from getOldStr is saved instead.
                            editor.putString("text", markdownFlag ? ediText.getOldStr() : ediText.getText().toString());
                            Set<String> set = new HashSet<>();
                            for (TagProto tag1 : tagProtoList) {
                                set.add(tag1.getTagName());
                            }
                            editor.putStringSet("set", set);
                            if (localMediaList.size() > 0) {
                                String str = gson.toJson(localMediaList);
                                editor.putString("list", str);
                            } else {
                                editor.putString("list", "");
                            }

                            editor.apply();
                            finish();
                        } else if (position == 1) {
                            SharedPreferences sss = getSharedPreferences("upload", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sss.edit();
                            editor.putString("text", "");
                            editor.putStringSet("set", null);
                            editor.putString("list", "");
                            editor.apply();
                            finish();
                        }
                        dialog.dismiss();
                    }
                });
        // Both callers pass false for withMark, so no checked index is set.
        if (withMark) {
            builder.setCheckedIndex(40);
        }
        builder.addItem("保留草稿");
        builder.addItem("不保留");

        builder.build().show();
    }

    /**
     * 拓展选择菜单
     */
    private void moreSelect() {
        // Builds the formatting popup once; its buttons append Markdown syntax to the text or
        // toggle a rendered preview.
        View view = LayoutInflater.from(this).inflate(R.layout.upload_more_item, null);

        LinearLayout blodBtn = view.findViewById(R.id.blod_btn);
        LinearLayout italicsBtn = view.findViewById(R.id.italics_btn);
        LinearLayout titleBtn = view.findViewById(R.id.title_btn);
        LinearLayout arrayBtn = view.findViewById(R.id.array_btn);
        LinearLayout lookBtn = view.findViewById(R.id.look_btn);

        quick = QMUIPopups.popup(NewContentUploadActivity.this,
                QMUIDisplayHelper.dp2px(NewContentUploadActivity.this, 180),
                QMUIDisplayHelper.dp2px(NewContentUploadActivity.this, 40));


        // setText replaces the whole text, so the syntax always lands at the end, not at the
        // cursor; for "ab" the text becomes "ab****" of length 6 and the cursor goes to 4, between
        // the two pairs.
        blodBtn.setOnClickListener(v -> {
            quick.dismiss();
            ediText.setText(ediText.getText().append("****"));
            ediText.setSelection(ediText.length() - 2);

        });
        // For "ab" the text becomes "ab**" of length 4 and the cursor goes to 3, between the two
        // asterisks.
        italicsBtn.setOnClickListener(v -> {
            quick.dismiss();
            ediText.setText(ediText.getText().append("**"));
            ediText.setSelection(ediText.length() - 1);

        });
        // Heading and list markers need no closing part, so the cursor goes to the end.
        titleBtn.setOnClickListener(v -> {
            quick.dismiss();
            ediText.setText(ediText.getText().append("# "));
            ediText.setSelection(ediText.length());

        });
        arrayBtn.setOnClickListener(v -> {
            quick.dismiss();
            ediText.setText(ediText.getText().append("* "));
            ediText.setSelection(ediText.length());

        });

        // First tap stores the raw text in the field's old string, shows the rendered form and
        // disables editing; the next tap puts the raw text back and makes the field editable and
        // focused again.
        lookBtn.setOnClickListener(v -> {
            quick.dismiss();
            if (!markdownFlag) {
                ediText.setOldStr(ediText.getText().toString());
                markdownUtil.markdownText(ediText, ediText.getOldStr());
                ediText.setSelection(ediText.length());
                ediText.setEnabled(false);
                markdownFlag = true;
            } else {
                ediText.setText(ediText.getOldStr());
                ediText.setSelection(ediText.length());
                markdownFlag = false;
                //是否可编辑
                ediText.setEnabled(true);
                ediText.setFocusable(true);
                ediText.setFocusableInTouchMode(true);
                ediText.requestFocus();
            }

        });


        ((QMUIPopup) quick
                .shadow(true)
                .skinManager(QMUISkinManager.defaultInstance(NewContentUploadActivity.this))
                .edgeProtection(QMUIDisplayHelper.dp2px(NewContentUploadActivity.this, 20)))
                .view(view);


        // Closing the popup refocuses the text and sets the soft input to always visible, bringing
        // the keyboard back that moreImage hid.
        quick.onDismiss(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowingInput = true;
                ediText.setFocusable(true);
                ediText.setFocusableInTouchMode(true);
                ediText.requestFocus();
                //取消选择后键盘还原
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

        // The keyboard is hidden first when it is up, then the popup is shown anchored to the
        // tapped button.
        moreImage.setOnClickListener(v -> {
            //点击的是自定义c视，指定该View为anchor
            if (isShowingInput) {
                hideInput();
            }
            quick.show(v);


        });


        // A reported height of 0 means the keyboard has closed, and the popup is dismissed then.
        KeyboardUtils.registerSoftInputChangedListener(NewContentUploadActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height == 0) {
                    quick.dismiss();
                }
            }
        });


    }

    /**
     * 添加图片
     *
     * @param path
     */
    private void addPicture(String path, LocalMedia data) {

        // The four-picture limit is enforced by the picker listener, not here; each call appends
        // to imageList, imageMap, imageLayout, localMedia and localMediaList.
        imageList.add(Uri.parse(path));
        View view = LayoutInflater.from(this).inflate(R.layout.select_image_item, null);
        QMUIRadiusImageView qmuiRadiusImageView = view.findViewById(R.id.select_image);
        ImageView deleteImageView = view.findViewById(R.id.id_new_upload_picture_delete);
        Glide.with(this).load(path).into(qmuiRadiusImageView);

        // The thumbnail image is a square of 20% of the screen width, e.g. 216 by 216 pixels on a
        // 1080-pixel-wide screen.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() * 0.2),
                (int) (ScreenUtils.getScreenWidth() * 0.2));

        qmuiRadiusImageView.setLayoutParams(layoutParams);

        imageMap.put(Uri.parse(path), view);
        imageLayout.addView(view);

        localMedia.add(data);
        localMediaList.add(data);
        // Removing through the thumbnail clears every structure and then passes the remaining
        // localMedia and the removed item to the picker adapter so its selection matches.
        deleteImageView.setOnClickListener(v -> {
            localMediaList.remove(data);
            localMedia.remove(data);
            imageList.remove(Uri.parse(path));
            imageLayout.removeView(view);
            imageMap.remove(Uri.parse(path));
            pictureSelectorFragment.getmAdapter().bindSelectData(localMedia, data);
        });

    }


    private void repleace(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Commits pictureSelectorFragment into the fragme1 panel container.
        fragmentTransaction.replace(top.elnera.app.release.R.id.fragme1, pictureSelectorFragment);
        fragmentTransaction.commit();
    }

    /**
     * 开始上传
     */
    private void startUpload() {

        // Order matters: the text file goes first in uriList, followed by the pictures in the
        // order they were added.
        List<Uri> uriList = new ArrayList<>();
        String str = "";
        // Text is required; pictures alone only produce the empty-content toast.
        if (ediText.getText().toString().equals("") || ediText.getText().toString().length() == 0) {
            Toast.makeText(NewContentUploadActivity.this, "上传内容不能为空", Toast.LENGTH_SHORT).show();
        } else {

            if (markdownFlag) {
                str = ediText.getOldStr();
            } else {
                str = ediText.getText().toString();
            }

            //添加标签
            for (TagProto tagProto : tagProtoList) {
                // Each tag name is prepended in turn, so the last tag ends up first: tags "#A#"
                // and "#B#" with text "hi" give "#B##A#hi".
                str = tagProto.getTagName() + str;
            }
            //保存markdown
            String fileName = uploadViewModel.saveTxt(new Date(), str);
            //添加MarkDown
            Uri fileUri = Uri.fromFile(new File(fileName));
            // The saved text file, named by saveTxt from the current date, is uploaded as a file
            // Uri like the pictures.
            uriList.add(fileUri);
            //添加图片
            if (imageList.size() > 0) {
                uriList.addAll(imageList);
            }


            if (uriList.size() == 0) {
                Toast.makeText(NewContentUploadActivity.this, "上传内容不能为空", Toast.LENGTH_SHORT).show();
                return;
            }

            // A new progress dialog is built per upload; handleUploadResult updates and dismisses
            // it, so results must arrive after this point.
            AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_progress_bar, null);
            customizeDialog.setView(dialogView);
            progressBar = dialogView.findViewById(R.id.upload_bar);
            dialog = customizeDialog.show();
            dialog.setCanceledOnTouchOutside(false);
            progressBar.setQMUIProgressBarTextGenerator(new QMUIProgressBar.QMUIProgressBarTextGenerator() {
                @Override
                public String generateText(QMUIProgressBar progressBar, int value, int maxValue) {
                    // Shows integer percent, e.g. value 45 of maxValue 100 gives "45".
                    int progress = value * 100 / maxValue;
                    return String.valueOf(progress);
                }
            });


            // The target node comes from the StarContext singleton and goes to both upload
            // variants.
            Node nebulaNode = StarContext.getInstance().getNebulaNode();
            try {
                if (latitude > 0 && longitude > 0) {
                    CoordinateProto coordinateProto = new CoordinateProto(latitude, longitude);
                    uploadViewModel.uploadFileList(this, nebulaNode,
                            uriList, coordinateProto, this::handleUploadResult);
                } else {
                    uploadViewModel.uploadFileList(this, nebulaNode,
                            uriList, this::handleUploadResult);
                }

            } catch (Exception e) {
                // Only exceptions thrown during this call land here; failures reported later come
                // through handleUploadResult.
                e.printStackTrace();
                dialog.dismiss();
                Toast.makeText(NewContentUploadActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 处理上传结果
     *
     * @param uploadResultEntity
     */
    private void handleUploadResult(UploadResultEntity uploadResultEntity) {
        // Each success message carries how many files are done and the total; with a total of 3,
        // messages with 1 and 2 only move the bar, and the one with 3 closes the dialog, clears
        // the draft and finishes.
        if (uploadResultEntity.getType() == UploadMsg.SUCCESS.getType()) {
            //处理进度
            int hasUpload = uploadResultEntity.getHasUploadNum();
            int sumNum = uploadResultEntity.getUploadSumNum();
            int progress = MathUtil.calProgress(hasUpload, sumNum);
            progressBar.setProgress(progress);
            if (hasUpload == sumNum) {
                dialog.dismiss();
                Toast.makeText(NewContentUploadActivity.this, "内容上传完成", Toast.LENGTH_SHORT).show();
                SharedPreferences sss = getSharedPreferences("upload", MODE_PRIVATE);
                SharedPreferences.Editor editor = sss.edit();
                editor.putString("text", "");
                editor.putStringSet("set", null);
                editor.putString("list", "");
                editor.apply();
                finish();
            }


        } else {
            // Any other type closes the dialog and shows its code; the draft and screen stay, so
            // the user can try again.
            dialog.dismiss();
            Toast.makeText(NewContentUploadActivity.this,
                    "上传失败，用户可能不是白名单(" + uploadResultEntity.getType() + ")",
                    Toast.LENGTH_LONG).show();
        }


    }


    /**
     * 动态请求权限
     */
    private void permissionsRequest() {

        // Requires the GPS provider to be on, then both location permissions, before opening the
        // map picker under request code 1; when GPS is off the location settings open under code
        // 100, and onActivityResult calls this method again on return.
        boolean isGpsOk;
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //是否打开定位服务
        isGpsOk = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isGpsOk) {
            rxPermissions.request(Manifest.permission.
                    ACCESS_COARSE_LOCATION, Manifest.permission.
                    ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // The combined result is true only when every requested permission is granted;
                    // otherwise a dialog offers the app's details page in system settings.
                    if (aBoolean) {
                        Intent intent = new Intent(NewContentUploadActivity.this, MapChooseActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewContentUploadActivity.this);
                        builder.setTitle("提醒").setMessage("尊敬的用户：您可以在设置-权限管理中开启相关权限，获取更多服务")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
                                }).setNegativeButton("不设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.show();
                    }
                }
            });

        } else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("获取位置失败")
                    .setMessage("未开启位置信息，是否前往开启")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(NewContentUploadActivity.this, "未开启位置信息", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 100); //此为设置完成后返回到获取界面
                            dialog.dismiss();
                        }
                    })
                    .show();

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 23 && resultCode == RESULT_OK) {


        } else if (requestCode == 1 && resultCode == 1) {
            // The map picker returns a place name and coordinates in "x" and "y", stored as
            // latitude and longitude; missing extras default to 0, which startUpload treats as no
            // location.
            loaction.setText(data.getStringExtra("name"));
            latitude = data.getDoubleExtra("x", 0);
            longitude = data.getDoubleExtra("y", 0);
        } else if (requestCode == 100) {
            // Returning from the location settings, whatever the result, repeats the GPS and
            // permission check.
            permissionsRequest();
        } else if (requestCode == 10 && resultCode == 10) {
            // The topic screen returns the full list as JSON, which replaces tagProtoList with a
            // new list; the adapter is given that same new list, and later removals act on it.
            String ss = data.getStringExtra("list");
            Type type = new TypeToken<List<TagProto>>() {
            }.getType();
            tagProtoList = gson.fromJson(ss, type);
            selectTopicAdapter.setList(tagProtoList);


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both windows are dismissed so they are not left attached to a destroyed activity.
        if (quick != null) {
            quick.dismiss();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }


    @Override
    public void onBackPressed() {
        // Back press never finishes directly; only the sheet's items finish the activity.
        showSimpleBottomSheetList(true, true, true, null,
                3, false, false);
    }


    /**
     * Sizes the panel to the last keyboard height and records it in llBottomOtherHeight, which is
     * set only here and is the height showPanel opens to.
     */
    private void updatePanelHeight() {
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.height = mKeyboardHeight;
        llBottomOtherHeight = mKeyboardHeight;
        frameLayout.setLayoutParams(params);
    }

    /**
     * ADJUST_NOTHING keeps the window from resizing while the panel takes the keyboard's place;
     * the animated path grows the height from 0 and shows the panel when the animation starts,
     * while the direct path sets the height, shows it and hides the keyboard.
     */
    private void showPanel(boolean isAnim, long duration) {
        updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (isAnim) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, llBottomOtherHeight);
            setAnimaUpdateListener(valueAnimator, frameLayout);
            valueAnimator.setDuration(duration);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    frameLayout.setVisibility(View.VISIBLE);
                }


                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            valueAnimator.start();

        } else {
            ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
            params.height = llBottomOtherHeight;
            frameLayout.setLayoutParams(params);
            frameLayout.setVisibility(View.VISIBLE);
            hideInput();


        }
    }

    /**
     * ADJUST_RESIZE is restored so the keyboard resizes the layout again; the animated path
     * shrinks the height to 0 and sets GONE at the end, while the direct path only hides the
     * panel.
     */
    private void hidePanel(boolean isAnim, long duration) {
        updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (isAnim) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(llBottomOtherHeight, 0);
            setAnimaUpdateListener(valueAnimator, frameLayout);
            valueAnimator.setDuration(duration);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    frameLayout.setVisibility(View.GONE);
                }
            });
            valueAnimator.start();
        } else {
            if (frameLayout.getVisibility() == View.VISIBLE) {
                frameLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Does nothing while the activity is finishing, and writes the window attributes only when the
     * mode actually changes.
     */
    public static void updateSoftInputMethod(Activity activity, int softInputMode) {
        if (activity.isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.softInputMode != softInputMode) {
            params.softInputMode = softInputMode;
            activity.getWindow().setAttributes(params);
        }
    }

    protected void hideInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the text field's window token, so it works only once ediText is attached.
        im.hideSoftInputFromWindow(ediText.getWindowToken(), 0);
    }

    protected void showInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard on ediText even when it did not request it itself.
        im.showSoftInput(ediText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * On each frame sets the view's height to the animated integer, which is how showPanel and
     * hidePanel grow and shrink the panel.
     */
    public void setAnimaUpdateListener(ValueAnimator valueAnimator, final View view) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
            }
        });
    }


}
