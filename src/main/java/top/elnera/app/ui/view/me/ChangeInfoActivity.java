/*
 * Lets the user edit their profile. Name and head image are edited on their own screens.
 * Profession and city come back from picker activities through onActivityResult, and sex is picked
 * from a bottom sheet. Profession, city and sex are stored as "star" tags keyed by the node id
 * from StarContext: init() fetches each tag with settingsViewModel.findTag to fill its field, and
 * save() rebuilds the tags from the field text and writes them with saveTag. onStart fetches the
 * head image and name again every time the screen starts.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import top.elnera.app.ui.viewmodel.MeViewModel;
import top.elnera.app.ui.viewmodel.SettingsViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.app.widget.StatusBar;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;

public class ChangeInfoActivity extends BaseActivity {
    private final String TAG = ChangeInfoActivity.class.getSimpleName();

    private ImageView backBtn;
    ImageView headImage;
    TextView nameText;
    private TextView professionText;
    private TextView cityText;
    private TextView sexText;
    private TextView saveText;
    private SettingsViewModel settingsViewModel;
    private MeViewModel meViewModel;
    /**
     * The array index is the bottom-sheet position. Entry 0 is the empty choice and is shown
     * without an icon, entries 1 and 2 get the boy and girl icons, and save() leaves out the sex
     * tag when entry 0 is shown.
     */
    private String[] sexData = {"无", "男", "女"};
    //修改、添加用户的标签
    List<TagProto> tagProtoList = new ArrayList<>();
    private AccountEntity accountEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);

        StatusBar.steepStatusBar(this);

        headImage = findViewById(R.id.head_imgae);
        nameText = findViewById(R.id.name_edit);
        professionText = findViewById(R.id.profession_edit);
        cityText = findViewById(R.id.city_text);
        sexText = findViewById(R.id.sex_text);
        backBtn = findViewById(top.elnera.app.release.R.id.backBtn);
        saveText = findViewById(R.id.save_text);

        //初始化ViewModel
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        meViewModel = ViewModelProviders.of(this).get(MeViewModel.class);

        init();
    }

    private void init() {
        backBtn.setOnClickListener(v -> {
            finish();
        });

        headImage.setOnClickListener(v -> {
            // The current LiveData value is read at tap time; if none is present, a toast is shown
            // instead of opening the editor.
            AccountEntity accountEntity = meViewModel.getLiveData().getValue();
            if (accountEntity == null) {
                Toast.makeText(this, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show();
            } else {
                HeadImageActivity.Companion.start(this, accountEntity);
            }
        });

        nameText.setOnClickListener(v -> {
            AccountEntity accountEntity = meViewModel.getLiveData().getValue();
            if (accountEntity == null) {
                Toast.makeText(this, "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show();
            } else {
                NameActivity.start(this, accountEntity);
            }
        });

        professionText.setOnClickListener(v -> {
            //开启职业选择页面
            Intent intent = new Intent(this, ChooseProfessionActivity.class);
            // Request code 2 is matched in onActivityResult, which reads the "profession" extra.
            startActivityForResult(intent, 2);
        });

        cityText.setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectCityActivity.class);
            // Request code 100 is matched in onActivityResult, which reads the "select_city"
            // extra.
            startActivityForResult(intent, 100);
        });

        sexText.setOnClickListener(v -> {
            // Lists all three sexData entries, centered and with icons, with no cancel button, no
            // drag-to-dismiss and no check mark.
            showSimpleBottomSheetListSex(true, false, true, "请选择性别", 3, false, false);
        });
        //保存
        saveText.setOnClickListener(v -> {
            save();
        });

        //读取标签中的数据，显示对应的区域
        TagProto tagProfession = new TagProto();
        tagProfession.setType("star");
        tagProfession.setId(StarContext.getInstance().getMyNode().getId());
        tagProfession.setTagName("profession");
        TagProto tagCity = new TagProto();
        tagCity.setType("star");
        tagCity.setId(StarContext.getInstance().getMyNode().getId());
        tagCity.setTagName("city");
        TagProto tagSex = new TagProto();
        tagSex.setType("star");
        tagSex.setId(StarContext.getInstance().getMyNode().getId());
        tagSex.setTagName("sex");
        //查找职业
        settingsViewModel.findTag(this, tagProfession, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto.getProtoList().size() > 0) {
                TagProto resultTag = listTagProto.getProtoList().get(0);
                String tagData = resultTag.getData();
                professionText.setText(tagData);
            }
        });
        //查找城市
        settingsViewModel.findTag(this, tagCity, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto.getProtoList().size() > 0) {
                TagProto resultTag = listTagProto.getProtoList().get(0);
                String tagData = resultTag.getData();
                cityText.setText(tagData);
            }
        });
        //查找性别
        settingsViewModel.findTag(this, tagSex, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto.getProtoList().size() > 0) {
                TagProto resultTag = listTagProto.getProtoList().get(0);
                String tagData = resultTag.getData();
                sexText.setText(tagData);
            }
        });
    }

    private void save() {
        // The tags take whatever the fields show at this moment, including text filled by the
        // findTag lookups or the pickers.
        TagProto professionTag = new TagProto();
        professionTag.setType("star");
        professionTag.setId(StarContext.getInstance().getMyNode().getId());
        professionTag.setTagName("profession");
        professionTag.setData(professionText.getText().toString());
        TagProto cityTag = new TagProto();
        cityTag.setType("star");
        cityTag.setId(StarContext.getInstance().getMyNode().getId());
        cityTag.setTagName("city");
        cityTag.setData(cityText.getText().toString());
        TagProto sexTag = new TagProto();
        sexTag.setType("star");
        sexTag.setId(StarContext.getInstance().getMyNode().getId());
        sexTag.setTagName("sex");
        sexTag.setData(sexText.getText().toString());

        //获取三种标签存储到List里面
        tagProtoList.clear();
        tagProtoList.add(professionTag);
        tagProtoList.add(cityTag);
        //如果性别为无就不存储
        if (!sexText.getText().equals("无")) {
            tagProtoList.add(sexTag);
        }
        Log.d(TAG, "标签集合-->" + tagProtoList);
        // Profession is the only required field: empty text stops the save with a prompt, while an
        // empty city is still sent.
        if (professionText.getText().toString().equals("")) {
            Toast.makeText(this, "请完善信息", Toast.LENGTH_SHORT).show();
        } else {
            //调用保存方法
            settingsViewModel.saveTag(this, tagProtoList, result -> {
                Log.d(TAG, String.valueOf(result));
                if (result.getData()) {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers report success with result code 1; any other code, such as the cancel code
        // from a back press, leaves the fields unchanged.
        if (requestCode == 100 && resultCode == 1) {
            String city = data.getStringExtra("select_city");
            cityText.setText(city);
        } else if (requestCode == 2 && resultCode == 1) {
            professionText.setText(data.getStringExtra("profession"));
        }
    }

    /**
     * Fetches the account's node for the header. The view updates are posted with runOnUiThread so
     * they run on the main thread, whichever thread the callback comes in on.
     */
    private void getPhoto() {
        meViewModel.findStarNodeProto(result -> {
            StarNodeProto starNodeProto = result.getData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    headImage.setImageResource(PhotoUtil.findResource(starNodeProto));
                    nameText.setText(starNodeProto.getName());
                }
            });
        });
    }

    private void showSimpleBottomSheetListSex(boolean gravityCenter, boolean addCancelBtn, boolean withIcon, CharSequence title, int itemCount, boolean allowDragDismiss, boolean withMark) {

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        //重要 适配深色模式的代码
        builder.setGravityCenter(gravityCenter)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setTitle(title)
                .setAddCancelBtn(addCancelBtn)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        // The position selects the text from sexData, so it must stay below the
                        // array's length of three.
                        dialog.dismiss();
                        sexText.setText(sexData[position]);
                    }
                });

        // itemCount indexes sexData directly, so it must not exceed 3.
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
        // Runs on every start, including a return from the name or head-image screens, so the
        // header is fetched again each time.
        getPhoto();
        meViewModel.initData();
        super.onStart();
    }
}
