/*
 * Collects a rejection reason for one content key received through the Intent. On submit it sends
 * that reason as a ReviewProto of type "0" through ReviewImpeachViewModel. It also calls
 * checkContent with false on ContentControlViewModel, one call right after the other. The upload
 * result comes back through the LiveData observer, and the check result through a callback; each
 * can close the screen on success. The radio group listener shows the free-text field only for the
 * "other" choice.
 */
package top.elnera.app.ui.view.manager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import top.elnera.app.R;
import top.elnera.app.databinding.ActivityNopassReasonBinding;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.ContentControlViewModel;
import top.elnera.app.ui.viewmodel.ReviewImpeachViewModel;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

public class NoPassReasonActivity extends BaseActivity {
    private ActivityNopassReasonBinding binding;
    private ReviewImpeachViewModel reviewImpeachViewModel;// 监督
    /**
     * Set once in onCreate from the Intent. submit reads its key and also passes the whole object
     * to checkContent.
     */
    private FileBlockKeyProto contentBlockKeyProto;
    private static final String TAG = "NoPassReasonActivity";

    private ContentControlViewModel contentControlViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nopass_reason);
        // The binding holds the layout's views, which submit and the radio listener reach through
        // generated fields.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_nopass_reason);
        reviewImpeachViewModel = ViewModelProviders.of(this).get(ReviewImpeachViewModel.class);
        contentControlViewModel = ViewModelProviders.of(this).get(ContentControlViewModel.class);
        // The screen closes after a successful upload. A failure is shown to the user, who stays to
        // retry.
        reviewImpeachViewModel.getResultData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                String tmp = "";
                if (success) {
                    tmp = "信息上传成功,请等候处理结果！";

                } else {
                    tmp = "信息上传失败，请重试！";
                }

                Log.e(TAG, "onChanged: " + tmp);
                if (success) {
                    NoPassReasonActivity.this.finish();
                } else {
                    Toast.makeText(NoPassReasonActivity.this, tmp, Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Lets LiveData used in the layout's binding expressions update with this activity's
        // lifecycle.
        binding.setLifecycleOwner(this);
        Intent intent = getIntent();
        // Needs an extra named "contentBlockKeyProto" holding a FileBlockKeyProto. getExtras() is
        // null when the Intent has no extras, and a different type throws ClassCastException.
        contentBlockKeyProto = (FileBlockKeyProto) intent.getExtras().getSerializable("contentBlockKeyProto");
        monitoringRadioGroup();

    }

    public void submit(View v) {
        // A radio button must be checked here. With none checked the id is -1, findViewById yields
        // null, and the equals calls below would throw.
        RadioButton checkButton = findViewById(binding.idReportDetailRadioGroup.getCheckedRadioButtonId());
        RadioButton otherButton = binding.idReportDetailOtherType;
        Log.e(TAG, "判断所选是否为其他" + checkButton.equals(otherButton));
        // The checked button's visible label is the reason text sent for any preset choice.
        String reason = checkButton.getText().toString();//原因
        String reasonDetail = binding.idReportOtherDetail.getText().toString();
        String data = null;

        //选择其他但未填写详情时弹出提示
        if (checkButton.equals(otherButton) && reasonDetail.isEmpty()) {
            Log.e(TAG, "其他原因，并且举报详情为空" + reasonDetail.isEmpty());
            Toast toast = Toast.makeText(this, "请填写举报详情！", Toast.LENGTH_SHORT);
            toast.show();
            return;
        } else if (checkButton.equals(otherButton) && !reasonDetail.isEmpty()) {
            Log.e(TAG, "其他原因，举报详情不为空" + reasonDetail.isEmpty());
            Log.e(TAG, "其他原因，举报详情不为空" + reasonDetail);
            data = reasonDetail;
        }
        // A preset choice sends its label and ignores anything left in the detail field.
        if (!checkButton.equals(otherButton)) {
            Log.e(TAG, "正常原因" + reasonDetail.isEmpty());
            data = reason;
        }

        // The key comes from the passed proto, the node id from the view model, and the time is
        // the current epoch milliseconds.
        ReviewProto reviewProto = new ReviewProto();
        reviewProto.setType("0");
        reviewProto.setContentKey(contentBlockKeyProto.getKey());
        reviewProto.setNodeId(reviewImpeachViewModel.getNodeId());
        reviewProto.setTime(System.currentTimeMillis());
        reviewProto.setData(data);

        // Neither request waits for the other. The upload result arrives through the observer
        // registered in onCreate.
        reviewImpeachViewModel.submitReportInfo(reviewProto);
        contentControlViewModel.checkContent(this, contentBlockKeyProto,false, result->{
            // A non-success code shows the server's message and keeps the screen open. On success,
            // a true result closes it, while a false result shows a toast and logs the message.
            if (result.getCode() != Response.SUCCESS ){
                Toast.makeText(this, result.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }else if (result.getData()){
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "审核操作失败-->"+result.getErrorMsg());
            }
        });

    }

    /**
     * Choosing "other" shows the detail field, and any other choice hides it. Every change enables
     * the submit button.
     */
    private void monitoringRadioGroup() {
        binding.idReportDetailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // 选择其他
                    case R.id.id_report_detail_other_type:
                        binding.idReportOtherDetail.setVisibility(View.VISIBLE);
                        binding.idReportDetailSubmit.setEnabled(true);
                        break;
                    default:
                        // 隐藏输入框
                        binding.idReportOtherDetail.setVisibility(View.GONE);
                        binding.idReportDetailSubmit.setEnabled(true);
                        break;

                }

            }
        });
    }

}
