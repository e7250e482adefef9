/*
 * Startup screen that finds the local account, loads its key, gets consent to the terms, logs in
 * and then sends the user on to the main navigation or to first-time setup. onCreate reads any
 * deep-link parameters and asks LoginViewModel.selectAccount for the account. The callback stores
 * it in accountEntity, sets the node and ECKey, and either logs in at once or shows the terms
 * dialog, whose agree button starts the same login. loginCallBack checks the version, then either
 * opens a content page or calls gotoNavigation. That in turn calls access, which picks the next
 * activity from the account's last login time and finishes this one.
 */
package top.elnera.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.ClauseDetailActivity;
import top.elnera.app.ui.view.WebViewActivity;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.navigation.NavActivity;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.app.ui.viewmodel.LoginViewModel;
import top.elnera.app.util.BaiduClient;
import top.elnera.app.util.CenterDialog;
import top.elnera.app.util.PhoneInfo;
import top.elnera.app.util.XingeClient;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.TimeUtil;

public class MainActivity extends AppCompatActivity {
    
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise this screen's own request.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;
    /**
     * Not final: onRequestPermissionsResult overwrites each granted entry with RIGHT, so after a
     * grant the array holds the marker instead of that permission name.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String RIGHT = "success";

    /**
     * Intent extra key written by startWithParam and read in onCreate as the private key to switch
     * to.
     */
    private static final String PRIVATE_KEY = "privateKey";

    private LoginViewModel loginViewModel;
    /**
     * Null until the selectAccount callback in onCreate runs; the terms dialog, access and
     * onConfigurationChanged all read it.
     */
    private AccountEntity accountEntity;
    private AlertDialog agreeDialog;
    private AlertDialog continueDialog;
    /**
     * param1 and param2 start as a single space and are replaced with the deep-link query values
     * param0 and param1 in xingeNodeId; getQueryParameter returns null for a missing key.
     */
    private String param1 = " ";
    private String param2 = " ";
    private String currentVersion = "";
    /**
     * Stays 1 unless the server reports a login count of 0, which marks a first login; it is
     * passed on as the login value to the next screen.
     */
    private int loginCount = 1;
    /**
     * getClickableSpan locates the clause titles in this text with indexOf, so the bracketed
     * titles here must match CLAUSE_SERVICE and CLAUSE_PRIVACY character for character.
     */
    private String agreeStr = "感谢您信任并使用示例应用！\n\n我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读《服务条款》和《隐私声明》的全部内容。\n" +
            "示例应用仅面向成年人，如果您是未满18周岁的未成年人，请您退出应用。\n\n" +
            "点击“同意”，即表示您同意并接受全部条款。\n\n" +
            "若选择“不同意，退出”，将无法使用我们的产品和服务，并退出应用。";
    private String titleStr = "服务条款及隐私声明";
    private Map<String,ReviewProto> clauseMap = new HashMap<>();

    /**
     * Shared by the direct login in onCreate and by the agree button. On failure the error toast
     * is posted with runOnUiThread, so it is shown on the main thread whichever thread calls back.
     */
    private CallBack<Response> loginCallBack = new CallBack<Response>() {
        @Override
        public void execute(Response response) {
            if (response.getCode() == Response.SUCCESS){
                AccountEntity loginEntity = (AccountEntity)response.getData();
                Log.d(TAG,"登录成功：loginEntity-->"+loginEntity);
                if (loginEntity.getLoginCount() == 0){//第一次登录
                    loginCount = 0;
                }
                int mode = loginEntity.getMode();
                // Applies the mode returned by the server to the shared StarContext before any
                // later screen reads it.
                StarContext.getInstance().changeMode(mode);
                //登录成功后检查条款更新时间
                loginViewModel.updateClausesTime();
                // A non-null result opens ContentDetailActivity and ends the flow there; null
                // continues to gotoNavigation. currentVersion is null if the package lookup in
                // getVersionName failed.
                loginViewModel.checkVersion(MainActivity.this, currentVersion,result -> {
                    if (result != null){
                        ContentDetailActivity.start(MainActivity.this,result);
                    }else {
                        gotoNavigation();
                    }
                });
            } else {
                runOnUiThread(() -> Toast.makeText(MainActivity.this, response.getErrorMsg(), Toast.LENGTH_LONG).show());
            }
        }
    };

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing MainActivity in the task are
     * removed. The key travels as the PRIVATE_KEY extra and reaches selectAccount as
     * changePrivateKey.
     */
    public static void startWithParam(Context context, String privateKey){
        Intent intent = new Intent(context,MainActivity.class);
        intent.putExtra(PRIVATE_KEY,privateKey);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"MainActivity-->onCreate");
        super.onCreate(savedInstanceState);
        //设置全屏没有状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cover);
        Log.d(TAG,this.getClass().getSimpleName() + "-->onCreate--"+this);
        currentVersion = getVersionName();
        // The application context goes into the StarContext singleton before the view model and
        // account lookup run.
        StarContext.getInstance().setContext(getApplicationContext());
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        // Besides returning param1, xingeNodeId also fills param2, which access later forwards as
        // the friend id.
        String xingeNodeId = xingeNodeId();
        String changePrivateKey = getIntent().getStringExtra(PRIVATE_KEY);
        // changePrivateKey is null on a normal launch and holds a key only when started through
        // startWithParam.
        loginViewModel.selectAccount(this,xingeNodeId, changePrivateKey, result -> {
            accountEntity = result;
            Log.d(TAG,"用户登录账号-->"+accountEntity);
            if (accountEntity == null){
                Toast.makeText(this, "获取账号失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Node and ECKey are set before any login call, so the networking layer has this
            // account's identity. Hex.decode turns the stored hex text into bytes, for example 64
            // hex characters into 32 bytes.
            StarContext.getInstance().setMyNode(accountEntity.getNode());
            ECKey ecKey = ECKey.fromPrivate(Hex.decode(accountEntity.getPrivateKey()));
            RlpxProperties.getDefault().setEcKey(ecKey);
            // A clauseAgree value above 0 means the terms were accepted. Otherwise login waits
            // until the agree button in the dialog is pressed.
            if (accountEntity.getClauseAgree() > 0) {
                Log.d(TAG,"已同意条款-->登录");
                //登录服务器成功后-->跳转到导航页
               loginViewModel.login(accountEntity,loginCallBack);
            } else {//未同意条款
                Log.d(TAG,"未同意条款-->");
                showClauseDialog();
            }
        });

    }

    /**
     * 退出应用
     * @param activity
     */
    public static void exitApp(Activity activity){
        // Clears everything above MainActivity and relaunches it with the host, port and hexId
        // extras all set to "exit".
        Intent intent = new Intent(activity,MainActivity.class);
        intent.putExtra("host","exit");
        intent.putExtra("port","exit");
        intent.putExtra("hexId","exit");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Only access waits for cacheAllNebula's callback. savePhoneInfo and the two client inits
     * start immediately and do not wait for the caching to finish.
     */
    private void gotoNavigation(){
        Log.d(TAG,"NebulaNode和privateKey不为空-->跳转到导航页");
        //缓存所有网络节点
        loginViewModel.cacheAllNebula(this,reuslt ->{
            access();
        } );
        //保存设备信息
        savePhoneInfo();
        XingeClient.init(this);
        BaiduClient.initBaidu(this);
    }
    String CLAUSE_SERVICE = "《服务条款》";
    String CLAUSE_PRIVACY = "《隐私声明》";
    String CLAUSE_YOUNG = "《示例应用未成年人个人信息保护规则及监护人须知》";
    /**
     * 创建可识别为sapn类型的服务条款协议
     * @return
     */

    private SpannableString getClickableSpan(){
        SpannableString spannableString = new SpannableString(agreeStr);
        //设置下划线
        int serviceBegin = agreeStr.indexOf(CLAUSE_SERVICE);
        int serviceEnd = serviceBegin + CLAUSE_SERVICE.length();
        spannableString.setSpan(new UnderlineSpan(),serviceBegin,serviceEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d(TAG,"点击-->服务条款");
                //跳转到WebView
                goWebView("http://www.app-clauses.example/app/service.html");
            }
        },serviceBegin,serviceEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.color_main_1)),serviceBegin,serviceEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //隐私声明
        int privacyBegin = agreeStr.indexOf(CLAUSE_PRIVACY);
        int privacyEnd = privacyBegin + CLAUSE_PRIVACY.length();
        spannableString.setSpan(new UnderlineSpan(),privacyBegin,privacyEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d(TAG,"点击-->隐私声明");
                //跳转到WebView
                goWebView("http://www.app-clauses.example/app/private.html");
            }
        },privacyBegin,privacyEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置前景色
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.color_main_1)),privacyBegin,privacyEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //未成年人个人信息保护规则及监护人须知
        int youngBegin = agreeStr.indexOf(CLAUSE_YOUNG);
        int youngEnd = youngBegin + CLAUSE_YOUNG.length();
        // The minor-protection title is styled only when indexOf finds it (a value of 0 or more);
        // with the current agreeStr the branch is skipped.
        if (youngBegin >= 0){
            spannableString.setSpan(new UnderlineSpan(),youngBegin,youngEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置点击
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Log.d(TAG,"点击-->示例应用未成年人个人信息保护规则及监护人须知");
                    //跳转到内容详情
                    goContentDetail("13");
                }
            },youngBegin,youngEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置前景色
            spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.color_main_1)),youngBegin,youngEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 跳转到条款详情
     */
    private void goContentDetail(String clauseType){
        // Looks the clause up by its type key and hands the proto's data to ClauseDetailActivity.
        ReviewProto clauseProto = clauseMap.get(clauseType);
        ClauseDetailActivity.start(this,clauseProto.getData());
    }

    /**
     * 跳转到网页
     * @param url
     */
    private void goWebView(String url){
        WebViewActivity.startWithParam(this,url);
    }

    /**
     * 获取版本号
     * @return
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名
        PackageInfo packInfo;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(),0);
            int versionCode = packInfo.versionCode;
            version = packInfo.versionName;
            Log.d(TAG,"versionCode="+versionCode+",versionName="+version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return version;
    }



    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG,"onConfigurationChanged-->"+(accountEntity == null?"null":accountEntity.toString()));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,this.getClass().getSimpleName() + "-->onDestroy--"+this);
    }

    /**
     * 显示服务协议
     */
    private void showClauseDialog(){
        Log.d(TAG,"showDialog()-->");
        View alertView = View.inflate(this,R.layout.alert_dialog,null);

        alertView = initAlertView(alertView);

        agreeDialog = new AlertDialog.Builder(this)
                .setView(alertView)
                .create();
        agreeDialog.setCancelable(false);
        new CenterDialog(agreeDialog).show(this);
    }

    /**
     * 初始化alertDialog
     * @param alertView
     * @return
     */
    private View initAlertView(View alertView){
        //初始化服务协议标题
        TextView titleText = alertView.findViewById(R.id.titleText);
        titleText.setText(titleStr);
        //初始化服务协议内容
        TextView agreeText = alertView.findViewById(R.id.alertText);
        //设置协议文字可点击
        agreeText.setText(getClickableSpan());
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // title links would do nothing.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        //初始化取消按钮
        Button cancelBtn = alertView.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(v -> {
            //关闭当前页面
            finish();
        });
        //初始化确定按钮
        Button agreeBtn = alertView.findViewById(R.id.confirmBtn);
        agreeBtn.setOnClickListener(v -> {
            //将已同意条款和条款同意时间修改成最新的
            accountEntity.setClauseAgree(1);// 已同意
            accountEntity.setClauseTime(System.currentTimeMillis());
           loginViewModel.login(accountEntity,loginCallBack);
        });
        return alertView;
    }

    /**
     * 保存设备信息
     */
    private void savePhoneInfo(){
        PhoneInfo phoneInfo = new PhoneInfo(this);
        List<NodePhoneProto> nodePhoneProtoList = phoneInfo.phoneInfoList();
        byte[] nodeId = StarContext.getInstance().getMyNode().getId();
        for (NodePhoneProto nodePhoneProto : nodePhoneProtoList) {
            nodePhoneProto.setNodeId(nodeId);
            nodePhoneProto.setCreateTime(System.currentTimeMillis());
        }
        loginViewModel.saveNodePhoneInfo(this,nodePhoneProtoList,result -> {
            Response<Boolean> response = result;
            Boolean saveFlag = response.getData();
            if (saveFlag){
                Log.d(TAG,"设备信息保存成功-->" + nodePhoneProtoList);
            } else {
                Log.d(TAG,response.getErrorMsg());
            }
        });

    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. If it is granted, the flow goes straight to access;
     * otherwise both storage permissions are requested and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void myRequestPermission() {
        int accessFineLocation = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (accessFineLocation != PackageManager.PERMISSION_GRANTED) {
            // 如果没有权限，申请权限
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION_CODE);
        } else {
            access();
        }

    }



    /**
     * 请求权限结果回调
     *
     * @param requestCode  相应权限请求码，此处是REQUEST_PERMISSION_CODE
     * @param permissions  用户请求的权限名称
     * @param grantResults 请求权限结果，对应permissions参数的权限值，是PERMISSION_GRANTED或PERMISSION_DENIED
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int myRequestCode = requestCode;
        if (myRequestCode == REQUEST_PERMISSION_CODE) {
            int count = 0;
            for (int i = 0; i < permissions.length; i++) {
                // 如果同意
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "权限" + permissions[i] + "-->申请成功");
                    PERMISSIONS[i] = RIGHT;
                    count++;
                }
            }

            if (count < permissions.length && MainActivity.super.shouldShowRequestPermissionRationale(PERMISSIONS[0])) {
                showPermissionsDialog();
            } else {
                access();
            }

        }
    }

    /**
     * 获取授权后根据结果放行
     */
    private void access() {

        Log.d(TAG, "上次登录时间-->" + (accountEntity.getLoginTime() == null ? "null" : TimeUtil.genDateTimeByNum(accountEntity.getLoginTime())));
        //不是第一次登录-->跳转到主页
        if (accountEntity.getLoginTime() != null && accountEntity.getLoginTime() > 0) {
            //跳转到首页
            NavActivity.Companion.actionStart(MainActivity.this, accountEntity.getNebulaNode(), param2,loginCount);
        } else {//跳转到密码/手势设置设置
            Intent intent = new Intent(this, SmsCheckActivity.class);
            intent.putExtra("setinfo","setinfo");
            intent.putExtra("friendId",param2);
            intent.putExtra("login",loginCount);
            startActivity(intent);
        }
        //设置动画效果
        overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
        finish();
    }

    /**
     * 显示提示权限对话框
     */
    private void showPermissionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("提醒").setMessage("尊敬的用户：您可以在设置-权限管理中开启相关权限，获取更多服务")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (continueDialog != null) {
                            if (continueDialog.isShowing()) {
                                for (AlertDialog dialog1 : continues) {
                                    dialog1.dismiss();
                                }
                            }
                        }

                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From SDK 9 on, the details page is reached by the
                        // APPLICATION_DETAILS_SETTINGS action with a package-scheme URI. The other
                        // branch names the settings app's details activity and passes the package
                        // name as an extra.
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
                }).setNegativeButton("暂不设置", (dialog, id) -> {
            for (AlertDialog dialog1 : continues) {
                dialog1.dismiss();
            }
            continues = null;
            access();
        });

        continueDialog = builder.create();
        continues.add(continueDialog);
        continueDialog.setCanceledOnTouchOutside(false);
        continueDialog.show();
    }

    /**
     * Reads query parameters from the launch intent's data URI. For example, a query of
     * param0=A&param1=B sets param1 to "A" and param2 to "B" and returns "A". With no data URI it
     * returns the default single space.
     */
    private String xingeNodeId() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        Log.i(TAG, "xinge uri: " + uri);
        if (uri != null) {
            String paramString = uri.toString();
            Log.d(TAG, "xinge-url-->" + paramString);
            param1 = uri.getQueryParameter("param0");
            param2 = uri.getQueryParameter("param1");
            Log.d(TAG, "xinge-param1--->" + param1);
            Log.d(TAG, "xinge-param2--->" + param2);
        }
        return param1;
    }
    /**
     * Permission explanation dialogs created by showPermissionsDialog, kept so that both buttons
     * can dismiss every one of them.
     */
    private Set<AlertDialog> continues = new HashSet<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the agreement dialog here keeps its window from outliving the finished
        // activity, which Android would report as a leaked window.
        if (agreeDialog != null) agreeDialog.dismiss();
    }
}
