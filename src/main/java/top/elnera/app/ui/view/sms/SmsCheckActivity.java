/*
 * Checks a phone number with an SMS code, then moves the user on. Tapping the send control
 * validates the number, asks the view model to send a code and starts a 60-second countdown that
 * hides the control. Tapping login checks the entered code; on success, a "setinfo" extra leads to
 * SetInfoActivity with friendId and login forwarded, and otherwise storage permissions are
 * requested before the upload screen opens.
 */
package top.elnera.app.ui.view.sms;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.regex.Pattern;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.upload.NewContentUploadActivity;
import top.elnera.app.ui.view.me.SetInfoActivity;
import top.elnera.app.ui.viewmodel.SmsCheckViewModel;
import top.elnera.core.rpc.message.Response;

public class SmsCheckActivity extends BaseActivity {
    private Toolbar toolbar;
    private SmsCheckViewModel smsViewModel;
    private TextView textView;
    private TextView time;
    private TextView nextText;
    private TimeCount timeCount;
    private EditText phoneNumber;
    private EditText num;
    private Button login;
    /**
     * Stays a single space when no extra is given, so SetInfoActivity always receives a non-null
     * "friendId".
     */
    private String friendId = " ";
    private int loginCount;
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_check);

        smsViewModel = ViewModelProviders.of(SmsCheckActivity.this).get(SmsCheckViewModel.class);
        toolbar = findViewById(R.id.id_tool_bar_search_content);
        textView = findViewById(R.id.check_num);
        phoneNumber = findViewById(R.id.et_user_name);
        num = findViewById(R.id.et_psw);
        login = findViewById(R.id.btn_login);
        time = findViewById(R.id.time);
        nextText = findViewById(R.id.nextText);
        if (getIntent().getStringExtra("friendId") != null)
        friendId = getIntent().getStringExtra("friendId");
        loginCount = getIntent().getIntExtra("login", 1);
        rxPermissions = new RxPermissions(this);
        init();
    }

    private void init() {
        // Only the presence of the "setinfo" extra matters; when present, a skip link also leads
        // to SetInfoActivity without verifying.
        String check = getIntent().getStringExtra("setinfo");
        if (check != null){
            nextText.setVisibility(View.VISIBLE);
            nextText.setOnClickListener(v -> {
                Intent intent = new Intent(SmsCheckActivity.this, SetInfoActivity.class);
                intent.putExtra("friendId", friendId);
                intent.putExtra("login", loginCount);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_start_in,R.anim.anim_start_out);
                finish();
            });
        }
        // Checks run in order: an empty field, then the format check, and only then the send
        // request.
        textView.setOnClickListener(v -> {
            if ( phoneNumber.getText().toString().equals("")){
                Toast.makeText(SmsCheckActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            }else if (!isPhoneNumber(phoneNumber.getText().toString())){
                Toast.makeText(SmsCheckActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }else{
                smsViewModel.sendPhoneSms(this, phoneNumber.getText().toString(), result -> {
                    if (result.getCode() == Response.SUCCESS){
                        // Ticks every 1000 ms for 60000 ms; while it runs the send control is
                        // hidden, so a new code cannot be requested until onFinish shows it again.
                        timeCount = new TimeCount(60 * 1000, 1000);
                        timeCount.start();
                    }else{
                        Toast.makeText(SmsCheckActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                        Log.e("验证码发送失败", "-->["+ result.getErrorMsg() +"]");
                    }
                });
            }
        });

        login.setOnClickListener(v -> {
            if (num.getText().toString().equals("")){
                Toast.makeText(SmsCheckActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            }else {
                // The code is checked against whatever number is currently in the phone field, not
                // the number the code was sent to.
                smsViewModel.checkPhoneSms(this, phoneNumber.getText().toString(), num.getText().toString(), result -> {
                    // A non-success response is only logged, so the user sees no message in that
                    // case.
                    if (result.getCode() == Response.SUCCESS){
                        Boolean re = result.getData();
                        if (re){
                            Toast.makeText(SmsCheckActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                            String setinfoActivity = getIntent().getStringExtra("setinfo");
                            if (setinfoActivity != null){
                                // 跳转设置信息界面
                                Intent intent = new Intent(SmsCheckActivity.this, SetInfoActivity.class);
                                intent.putExtra("friendId", friendId);
                                intent.putExtra("login", loginCount);
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_start_in,R.anim.anim_start_out);
                                finish();
                            }else {
                                // 跳转发布内容界面
                                onRxPermissions();
                            }
                        }else {
                            Toast.makeText(SmsCheckActivity.this, "验证码有误", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Log.e("检查验证码失败", "-->["+ result.getErrorMsg() +"]");
                    }

                });
            }
        } );
    }

    /**
     * 检查手机号
     */
    public static boolean isPhoneNumber(String num) {
        // Pattern.matches needs the whole string to match: a leading 1, two more digits and eight
        // digits, eleven digits in all, so "13800138000" passes and a 10-digit entry fails.
        String express = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        Pattern pattern = Pattern.compile(express);
        return Pattern.matches(express, num);
    }

    /**
     * An inner class so its callbacks can reach this activity's send control and countdown text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {          //计时完毕时触发
            textView.setVisibility(View.VISIBLE);
            time.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            textView.setVisibility(View.GONE);
            time.setVisibility(View.VISIBLE);
            // Integer division drops the remainder, so 59999 ms left shows "(59)秒后重新发送".
            time.setText("("+millisUntilFinished / 1000 + ")秒后重新发送");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching this screen's views after it is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private void onRxPermissions() {
        // RxPermissions emits true only when both permissions are granted; otherwise the user
        // stays on this screen with no message.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(SmsCheckActivity.this, NewContentUploadActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }
}
