/*
 * Loads three clause texts (terms of service, privacy statement and minor-protection rules)
 * through ClauseSetViewModel, shows each through data binding, and lets the operator save edits.
 * Each LiveData observer stores the loaded text as the baseline for its section. Each save button
 * checks that the input is non-empty and differs from that baseline before calling the matching
 * save method. A toast then reports success or failure from the Response code. The observers are
 * attached before initData is called.
 */
package top.elnera.app.ui.view.manager;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;

import top.elnera.app.R;
import top.elnera.app.databinding.ActivityClauseSetBinding;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.ClauseSetViewModel;
import top.elnera.core.rpc.message.Response;

public class ClauseSetActivity extends BaseActivity {
    private static final String TAG = "ClauseSetActivity";
    private ActivityClauseSetBinding binding;
    private ClauseSetViewModel setViewModel;
    /**
     * Baselines for change detection, filled in by the observers. Each is null until its data
     * arrives; since equals(null) is false, a non-empty click before then always goes on to save.
     */
    public String oldServiceStr;
    public String oldPrivacyStr;
    public String oldYoungStr;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_clause_set);
        setViewModel = ViewModelProviders.of(this).get(ClauseSetViewModel.class);
        gson = new Gson();
        // 获取服务条款
        setViewModel.getServiceData().observe(this, reviewProto -> {
            Log.d(TAG, "观察者收到-->" + reviewProto);
            // Null updates are ignored, so the previous binding and baseline are kept.
            if (reviewProto == null){return;}
            binding.setReviewProto(reviewProto);
            oldServiceStr = reviewProto.getData();
        });
        // 获取隐私声明
        setViewModel.getPrivacyData().observe(this, reviewProto -> {
            Log.d(TAG, "观察者收到-->" + reviewProto);
            if (reviewProto == null){return;}
            binding.setReviewProto1(reviewProto);
            oldPrivacyStr = reviewProto.getData();
        });
        // 获取未成年保护规则
        setViewModel.getYoungData().observe(this, reviewProto -> {
            Log.d(TAG, "观察者收到-->" + reviewProto);
            if (reviewProto == null){return;}
            binding.setReviewProto2(reviewProto);
            oldYoungStr = reviewProto.getData();
        });

        setViewModel.initData();

        // 保存服务条款按钮
        binding.serviceBtn.setOnClickListener(v->{
            String serviceStr = binding.serviceKey.getText().toString();
            if (check(serviceStr)){
                // If "abc" was loaded and the field still holds "abc", no request is sent and only
                // the unchanged toast shows; editing it to "abcd" sends it.
                if (!serviceStr.equals(oldServiceStr)){
                    setViewModel.saveClauseService(this, serviceStr, result -> {
                        // Only Response.SUCCESS counts as saved; any other code shows the failure
                        // toast.
                        if (result.getCode() == Response.SUCCESS)
                        {Toast.makeText(this, "服务条款保存成功", Toast.LENGTH_SHORT).show();}
                        else
                        {Toast.makeText(this, "服务条款保存失败", Toast.LENGTH_SHORT).show();}
                    });
                }else{
                    Toast.makeText(this, "服务条款未发生变化", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "服务条款不合法", Toast.LENGTH_SHORT).show();
            }
        });
        // 保存隐私声明按钮
        binding.privacyBtn.setOnClickListener(v->{
            // Same flow as the service button, using the privacy field, baseline and save method;
            // the local name serviceStr is reused.
            String serviceStr = binding.privacyKey.getText().toString();
            if (check(serviceStr)){
                if (!serviceStr.equals(oldPrivacyStr)){
                    setViewModel.saveClausePrivacy(this, serviceStr, result -> {
                        if (result.getCode() == Response.SUCCESS)
                        {Toast.makeText(this, "隐私声明保存成功", Toast.LENGTH_SHORT).show();}
                        else
                        {Toast.makeText(this, "隐私声明保存失败", Toast.LENGTH_SHORT).show();}
                    });
                }else{
                    Toast.makeText(this, "隐私声明未发生变化", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "隐私声明不合法", Toast.LENGTH_SHORT).show();
            }
        });
        // 保存未成年保护规则按钮
        binding.youngBtn.setOnClickListener(v->{
            // Same flow again, for the minor-protection rules.
            String serviceStr = binding.youngKey.getText().toString();
            if (check(serviceStr)){
                if (!serviceStr.equals(oldYoungStr)){
                    setViewModel.saveClauseYoung(this, serviceStr, result -> {
                        if (result.getCode() == Response.SUCCESS)
                        {Toast.makeText(this, "未成年保护规则保存成功", Toast.LENGTH_SHORT).show();}
                        else
                        {Toast.makeText(this, "未成年保护规则保存失败", Toast.LENGTH_SHORT).show();}
                    });
                }else{
                    Toast.makeText(this, "未成年保护规则未发生变化", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(this, "未成年保护规则不合法", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Accepts any non-null, non-empty string, so text of only spaces passes.
     */
    public boolean check(String s){
        return s != null && !"".equals(s);
    }
}
