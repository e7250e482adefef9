/*
 * Edits one version record kept as a ReviewProto of type "10", whose data field holds a
 * VersionEntity (name and force-update flag) as JSON. initData loads the record, and the observer
 * fills the form and stores the proto in the binding. Submit calls genReviewProto, which reuses
 * that bound proto when present, fills it from the form, and sends it with updateVersion.
 */
package top.elnera.app.ui.view.manager;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.databinding.ActivityVersionBinding;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.VersionViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.VersionEntity;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.JsonUtil;

public class VersionActivity extends BaseActivity {
    private final static String TAG = "VersionActivity";
    private ActivityVersionBinding binding;
    private VersionViewModel viewModel;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_version);
        viewModel = ViewModelProviders.of(this).get(VersionViewModel.class);
        gson = new Gson();
        // A null proto leaves the form untouched.
        viewModel.getLiveData().observe(this, reviewProto ->{
            Log.d(TAG, "观察者收到-->"+reviewProto);
            if (reviewProto == null){
                return;
            }
            // The time row is shown only when the loaded record has a positive time. Nothing here
            // hides it again.
            if (reviewProto.getTime() > 0L){
                binding.timeLayout.setVisibility(View.VISIBLE);
            }

            /**
             * data 为null 代表 版本为空，直接设置版本名为当前版本
             */
            if (reviewProto.getData() != null){
                // Gson maps the JSON in data onto VersionEntity. A null result leaves the name and
                // switch unchanged.
                VersionEntity versionEntity = gson.fromJson(reviewProto.getData(), VersionEntity.class);
                if (versionEntity != null){
                    binding.versionName.setText(versionEntity.getVersionName());
                    binding.forceSwitch.setChecked(versionEntity.isForceUpdate());
                }
            }else {
                binding.versionName.setText(getVersionName());
            }
            // Storing the proto in the binding lets genReviewProto update this same object rather
            // than build a new one.
            binding.setReviewProto(reviewProto);
        });

        // Called after the observer is registered so the loaded record reaches the form.
        viewModel.initData();

        // 提交按钮
        binding.summitBtn.setOnClickListener(v -> {
            ReviewProto reviewProto = genReviewProto();
            Log.d(TAG, "提交数据-->"+reviewProto);
            // Null means validation failed, and genReviewProto has already shown the reason.
            if (reviewProto == null){
                return;
            }
            viewModel.updateVersion(this, reviewProto, result -> {
                // Only the response code is checked. A success code shows success whatever the
                // result data holds.
                if (result.getCode() == Response.SUCCESS){
                    Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, "提交失败-->"+result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            });

        });


    }

    /**
     * Builds the version entry from the form. It returns null after a toast when the key or
     * version name is empty, or the key is not valid hex.
     */
    private ReviewProto genReviewProto() {
        String contentKeyHex = binding.contentKeyHex.getText().toString();
        boolean forceUpdate = binding.forceSwitch.isChecked();//强制更新
        String versionName = binding.versionName.getText().toString();
        if (contentKeyHex == null || "".equals(contentKeyHex)){
            Toast.makeText(this, "内容key不能为空！", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (versionName == null || "".equals(versionName)){
            Toast.makeText(this, "版本号不能为空！", Toast.LENGTH_SHORT).show();
            return null;
        }
        /**
         * 如果binding.getReviewProto() 为null的话,那么直接新建一个
         */
        Log.d(TAG, "binding.getReviewProto()-->"+binding.getReviewProto());
        // The bound object is changed in place, so any field not set below keeps its loaded value.
        ReviewProto reviewProto = binding.getReviewProto();
        if (reviewProto == null){
            reviewProto = new ReviewProto();
        }
        // The type is set before the key is decoded. A decode failure therefore still leaves the
        // bound proto with type "10".
        reviewProto.setType("10");
        try {
            // Hex.decode turns the text into bytes; for example, "0a1f" gives the two bytes 0x0a
            // and 0x1f. Non-hex text throws a RuntimeException subclass, caught below.
            reviewProto.setContentKey(Hex.decode(contentKeyHex));
        } catch (RuntimeException e) {
            Toast.makeText(this, "内容key格式不正确！", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The node id is taken from the local node held by StarContext.
        reviewProto.setNodeId(StarContext.getInstance().getMyNode().getId());
        reviewProto.setTime(System.currentTimeMillis());
        VersionEntity versionEntity = new VersionEntity(versionName, forceUpdate);
        // The form's name and switch are stored as JSON in data, the same field the observer
        // parses when the record loads.
        reviewProto.setData(JsonUtil.getInstance().object2Json(versionEntity));

        return reviewProto;
    }
}
