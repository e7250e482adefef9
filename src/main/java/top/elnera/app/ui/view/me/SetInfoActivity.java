/*
 * Collects a user's profession, city and sex, then saves them as tags and opens the main
 * navigation screen. Account data arrives through the MeViewModel live data; the observer keeps a
 * field copy that the done and save paths read. Name and head-image taps open editors, while city
 * and profession come back from picker screens through onActivityResult. Tapping next builds the
 * tag list and passes it to save, which moves on only when the server reports success.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.navigation.NavActivity;
import top.elnera.app.ui.viewmodel.MeViewModel;
import top.elnera.app.ui.viewmodel.SettingsViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;

public class SetInfoActivity extends BaseActivity {

    /**
     * Log tag used by the tag-list and save-result messages.
     */
    private final String TAG = SetInfoActivity.class.getSimpleName();

    ImageView headImage;
    private LinearLayout professionLayout;
    private LinearLayout cityLayout;
    private TextView sexText;
    private TextView professionText;
    private TextView cityText;
    private TextView nextText;
    private TextView toolbarTitle;
    /**
     * Bottom-sheet positions index this array directly, so the order must match the items added in
     * the sheet; index 0 is the no-choice entry that the next-step handler checks for before
     * adding the sex tag.
     */
    private String[] sexData = {"无","男", "女"};
    private LinearLayout sexLayout;
    private TextView name;
    /**
     * Passed unchanged to NavActivity on both exit paths; stays a single space only until onCreate
     * overwrites it from the intent.
     */
    private String friendId = " ";
    /**
     * Read from the "login" extra with a default of 1 and forwarded to NavActivity.
     */
    private int loginCount;
    private MeViewModel meViewModel;
    private AccountEntity accountEntity;
    private SettingsViewModel settingsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_info);
        professionLayout = findViewById(R.id.profession_layout);
        professionText = findViewById(R.id.profession_edit);
        cityLayout  = findViewById(R.id.city_layout);
        sexLayout = findViewById(R.id.sex_layout);
        sexText = findViewById(R.id.sex_text);
        // The screen starts with index 1 shown as the chosen sex until the sheet changes it.
        sexText.setText(sexData[1]);
        nextText = findViewById(R.id.next_text);
        cityText = findViewById(R.id.city_text);
        headImage = findViewById(R.id.head_imgae);
        name = findViewById(R.id.name_edit);
        toolbarTitle = findViewById(R.id.toolbar_title);

        meViewModel = ViewModelProviders.of(SetInfoActivity.this).get(MeViewModel.class);
        settingsViewModel = ViewModelProviders.of(SetInfoActivity.this).get(SettingsViewModel.class);
        // Requires the launching intent to carry a non-null "friendId" extra; SmsCheckActivity
        // always puts one, falling back to a single space.
        friendId = getIntent().getStringExtra("friendId").toString();
        loginCount = getIntent().getIntExtra("login", 1);
        init();
    }

    private void init(){

        // Keeps the latest account in the field so the done button and save() can use it; the name
        // text is filled only once a non-null account arrives.
        meViewModel.getLiveData().observe(this, accountEntity -> {
            this.accountEntity = accountEntity;
            if(accountEntity != null){
                name.setText(accountEntity.getName());
            }
        });

        // 昵称修改
        name.setOnClickListener(v -> {
            // Reads the live data's current value at tap time rather than the field, so a tap
            // before the first load shows the re-login toast.
            AccountEntity accountEntity = this.meViewModel.getLiveData().getValue();
            if (accountEntity == null) {
                Toast.makeText(this, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG)
                        .show();
            } else {
                NameActivity.start(this, accountEntity);
            }
        });
        // 头像修改
        headImage.setOnClickListener(v -> {
            AccountEntity accountEntity = meViewModel.getLiveData().getValue();
            if (accountEntity == null) {
                Toast.makeText(this, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG)
                        .show();
            } else {
                HeadImageActivity.Companion.start(this, accountEntity);
            }
        });
        // 地址修改
        cityLayout.setOnClickListener(v -> {
            Intent intent = new Intent(SetInfoActivity.this, SelectCityActivity.class);
            // Request code 100 is matched in onActivityResult to fill the city text.
            startActivityForResult(intent, 100);
        });
        // 性别修改
        sexLayout.setOnClickListener(v -> {
            // Centred list with icons, three entries, no cancel button, no drag-to-dismiss and no
            // right mark.
            showSimpleBottomSheetListSex(true, false, true, "请选择性别", 3, false, false);
        });

        // 修改完成
        toolbarTitle.setOnClickListener(v ->{
            // The toolbar title acts as a done button that leaves without saving any tags.
            if (accountEntity == null) {
                Toast.makeText(this, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG)
                        .show();
            } else {
                NavActivity.Companion.actionStart(this, accountEntity.getNebulaNode(), friendId, loginCount);
                finish();
            }
        });


        // 选择职位
        professionText.setOnClickListener(v ->{
            Intent intent = new Intent(SetInfoActivity.this, ChooseProfessionActivity.class);
            // Request code 2 is matched in onActivityResult to fill the profession text.
            startActivityForResult(intent, 2);
        } );

        // 下一步
        nextText.setOnClickListener(v -> {

            // Each tag targets the user's own node with type "star"; only the tag name and the
            // displayed text differ between the three.
            TagProto tagProto = new TagProto();
            tagProto.setType("star");
            tagProto.setId(StarContext.getInstance().getMyNode().getId());
            tagProto.setTagName("profession");
            tagProto.setData(professionText.getText().toString());

            TagProto cityProto = new TagProto();
            cityProto.setType("star");
            cityProto.setId(StarContext.getInstance().getMyNode().getId());
            cityProto.setTagName("city");
            cityProto.setData(cityText.getText().toString());

            TagProto sexProto = new TagProto();
            sexProto.setType("star");
            sexProto.setId(StarContext.getInstance().getMyNode().getId());
            sexProto.setTagName("sex");
            sexProto.setData(sexText.getText().toString());

            // 每次提交只携带当前填写的标签
            tagProtoList.clear();
            tagProtoList.add(tagProto);
            tagProtoList.add(cityProto);
            if (!sexText.getText().equals("无"))
                tagProtoList.add(sexProto);
            Log.d(TAG, "标签集合-->" + tagProtoList);
            // Only an empty profession blocks saving; an empty city is still sent as a tag with
            // empty data.
            if (professionText.getText().toString().equals("")){
                Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
            }else {
                save();
            }
        });

    }

    /**
     * Shared between the next-step handler, which fills it, and save(), which sends it, so it must
     * be rebuilt before each save.
     */
    List<TagProto> tagProtoList = new ArrayList<>();

    private void save() {
        // The callback's data flag reports whether the server stored the tags; on false the
        // server's error message is shown and the user stays on this screen.
        this.settingsViewModel.saveTag(this, tagProtoList,v -> {
            Log.d(TAG, String.valueOf(v));
            Boolean newValue = v.getData();
            if(newValue){
                // 信息修改成功; without a loaded account the connected node is used
                Node nebulaNode = accountEntity != null ? accountEntity.getNebulaNode() : StarContext.getInstance().getNebulaNode();
                if (nebulaNode == null) {
                    Toast.makeText(this, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG)
                            .show();
                } else {
                    NavActivity.Companion.actionStart(this, nebulaNode, friendId, loginCount);
                    // Called right after startActivity so the custom slide animation replaces the
                    // default transition.
                    overridePendingTransition(R.anim.anim_start_in,R.anim.anim_start_out);
                    finish();
                }
            }else{
                // 信息修改失败
                Toast.makeText(this, v.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker must return result code 1 with its value in the named extra; any other
        // result leaves the text unchanged.
        if(requestCode == 100 && resultCode == 1){
             String city = data.getStringExtra("select_city");
             cityText.setText(city);
        }else if(requestCode == 2 && resultCode == 1){
            professionText.setText(data.getStringExtra("profession"));
        }
    }

    private void getPhoto() {
        // The result is applied through runOnUiThread because the views may only be touched on the
        // main thread.
        meViewModel.findStarNodeProto(v -> {
            StarNodeProto proto = v.getData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    headImage.setBackground(getResources().getDrawable(R.drawable.ic_textview_shape));
                    headImage.setImageResource(PhotoUtil.findResource(proto));
                }
            });
        });
    }

    //底部弹出选择性别
    private void showSimpleBottomSheetListSex(boolean gravityCenter,
                                              boolean addCancelBtn,
                                              boolean withIcon,
                                              CharSequence title, int itemCount, boolean allowDragDismiss, boolean
                                                      withMark) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setTitle(title)
                .setAddCancelBtn(addCancelBtn)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Items were added in array order, so the clicked position maps straight
                        // to sexData; position 2, for example, shows "女".
                        sexText.setText(sexData[position]);
                    }
                });
        // Entries 1 and 2 get the male and female icons and entry 0 is added as plain text;
        // itemCount must not exceed the array length of 3.
        for (int i = 0; i < itemCount; i++) {
            if (i == 1) {
                builder.addItem(ContextCompat.getDrawable(this, R.drawable.ic_boy_sex), sexData[i]);
            } else if (i == 2) {
                builder.addItem(ContextCompat.getDrawable(this, R.drawable.ic_girl_sex), sexData[i]);
            } else {
                builder.addItem(sexData[i]);
            }
        }
        builder.build().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Reloads account data each time the screen becomes visible, which the live-data observer
        // then applies.
        meViewModel.initData();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // Refreshes the head image when the user comes back after the screen was stopped, such as
        // returning from the head-image editor.
        getPhoto();
        super.onRestart();
    }
}
