/*
 * Lets the user report a piece of content and sends the report through ReviewImpeachViewModel.
 * start() puts the content's FileBlockKeyProto into the intent, and onCreate reads it back and
 * observes the view model's result LiveData. submit builds a ReviewProto from the chosen reason
 * and passes it to the view model. The radio group listener shows the free-text detail field only
 * when the "other" option is checked. When a result is posted, a toast reports success or failure
 * and the activity finishes in both cases.
 */
package top.elnera.app.ui.view.content.review;

import android.content.Context;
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
import top.elnera.app.databinding.ActivityReviewImpeachBinding;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.ReviewImpeachViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

/**
 * 举报内容
 */
public class ReviewImpeachActivity extends BaseActivity {
    /**
     * Log tag used by every Log.e call in this activity.
     */
    private final static String TAG = "ReportDetail";
    private ReviewImpeachViewModel reviewImpeachViewModel;
    private ActivityReviewImpeachBinding binding;
    /**
     * Key of the content being reported. onCreate sets it from the extra written by start(), and
     * submit reads it as the report's content key.
     */
    private FileBlockKeyProto contentBlockKeyProto;

    /**
     * The extra key "contentBlockKeyProto" must match the key read in onCreate. The proto travels
     * through the Bundle as a Serializable.
     */
    public static void start(Context context, FileBlockKeyProto contentProto) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentBlockKeyProto", contentProto);
        Intent intent = new Intent(context, ReviewImpeachActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_impeach);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_review_impeach);
        reviewImpeachViewModel = ViewModelProviders.of(ReviewImpeachActivity.this).get(ReviewImpeachViewModel.class);
        // Runs for each posted result: true shows the success text and false the retry text. Both
        // paths call finish(), so a failed upload also closes the screen.
        reviewImpeachViewModel.getResultData().observe(ReviewImpeachActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                String tmp;
                if (aBoolean) {
                    tmp = "举报信息上传成功,请等候处理结果！";
                } else {
                    tmp = "举报信息上传失败，请重试！";
                }
                Log.e(TAG, "onChanged: " + tmp);
                Toast toast = Toast.makeText(ReviewImpeachActivity.this, tmp,
                        Toast.LENGTH_SHORT);
                toast.show();
                ReviewImpeachActivity.this.finish();
            }
        });
        // Lets bindings in the layout observe LiveData for as long as this activity's lifecycle
        // lasts.
        binding.setLifecycleOwner(ReviewImpeachActivity.this);
        //接收被举报内容的key
        Intent intent = getIntent();
        // Precondition: the activity is launched through start() or with the same extra, because
        // the key is read directly from the extras bundle.
        contentBlockKeyProto = (FileBlockKeyProto) intent.getExtras().getSerializable("contentBlockKeyProto");

        // Called after the binding exists so the listener can toggle views of this layout.
        monitoringRadioGroup();
    }

    /**
     * 提交举报信息
     *
     * @param v
     */
    public void submit(View v) {
//        设置一个默认值
        String data = null;
        boolean isOther;

        // The "other" option. The checked button is compared with it to decide whether the reason
        // text comes from the detail field or from the button's label.
        RadioButton old_password = binding.idReportDetailOtherType;

        // Resolves the checked button from the group's checked id. For a listed reason, this
        // button's label becomes the reason text.
        RadioButton checkRadioButton = (RadioButton) findViewById(binding.idReportDetailRadioGroup.getCheckedRadioButtonId());
        Log.e(TAG, "判断所选是否为其他" + checkRadioButton.equals(old_password));
        String selectStr = checkRadioButton.getText().toString();
        String detail = binding.idReportOtherDetail.getText().toString();
        isOther = checkRadioButton.equals(old_password);

        // With "other" chosen and no detail entered, the user is prompted and nothing is sent.
        if (isOther && detail.isEmpty()) {
            Log.e(TAG, "其他原因，并且举报详情为空" + detail.isEmpty());
            Toast toast = Toast.makeText(ReviewImpeachActivity.this, "请填写举报详情！", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        if (isOther && !detail.isEmpty()) {
            Log.e(TAG, "其他原因，举报详情不为空" + detail.isEmpty());
            Log.e(TAG, "其他原因，举报详情不为空" + detail);
            data = detail;
        }

        // For a listed reason the label is sent and any text left in the hidden detail field is
        // ignored.
        if (!isOther) {
            Log.e(TAG, "正常原因" + detail.isEmpty());
            data = selectStr;
        }

        // The report carries type "0", the content key from the intent, the node id from the view
        // model, the current time in milliseconds and the reason text.
        ReviewProto reviewProto = new ReviewProto();
        reviewProto.setType("0");
        reviewProto.setContentKey(contentBlockKeyProto.getKey());
        reviewProto.setNodeId(reviewImpeachViewModel.getNodeId());
        reviewProto.setTime(System.currentTimeMillis());
        reviewProto.setData(data);

        // The outcome arrives through getResultData, which is observed in onCreate.
        reviewImpeachViewModel.submitReportInfo(reviewProto);
    }

    /**
     * RadioGroup单选监听
     */
    private void monitoringRadioGroup() {

        //RadioGroup单选设置监听，监听器
        binding.idReportDetailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The detail field is visible only for the "other" option. Submit is enabled in
                // both branches, so picking any option enables it.
                switch (checkedId) {
                    case R.id.id_report_detail_other_type:
                        binding.idReportOtherDetail.setVisibility(View.VISIBLE);
                        binding.idReportDetailSubmit.setEnabled(true);
                        break;
                    default:
                        binding.idReportOtherDetail.setVisibility(View.GONE);
                        binding.idReportDetailSubmit.setEnabled(true);
                        break;
                }
            }
        });
    }
}
