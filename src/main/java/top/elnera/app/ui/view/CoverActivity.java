/*
 * Startup screen that logs a user in, checks the app version and clause approval, then hands off
 * to navigation. onCreate reads optional deep-link parameters and picks an account: the one whose
 * node id matches param0, or else the last one or a new registration. The shared loginCallBack
 * stores the account, sets the run mode and checks the version. A forced update opens a detail
 * page; otherwise pending clauses are fetched. With none pending, gotoNavigation installs the
 * account key, caches nebula data and starts NavActivity; with some pending, a modal dialog must
 * be accepted first, and declining closes the activity.
 */
package top.elnera.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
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
import androidx.lifecycle.ViewModelProvider;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.content.details.ShowContentDetailsActivity;
import top.elnera.app.ui.view.navigation.NavActivity;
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

public class CoverActivity extends AppCompatActivity {

    private static final String TAG = "CoverActivity";
    private static final int GET_RECODE_AUDIO = 1;

    /**
     * Set only by loginCallBack on a successful login, and later read by the confirm button in the
     * clause dialog.
     */
    private AccountEntity accountEntity;

    private LoginViewModel loginViewModel;

    private AlertDialog agreeDialog;

    /**
     * The default is a single space, so with no launch URI param1 trims to empty and the plain
     * login path is taken. getQueryParameter replaces either value with null when its key is
     * absent.
     */
    private String param1 = " ";
    private String param2 = " ";

    private String currentVersion = "";

    /**
     * The link spans are found by searching this text for the CLAUSE_ strings, so any title edited
     * here must still match those constants exactly.
     */
    private String agreeStr = "感谢您信任并使用链钮！\n\n我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我们的产品前，请您认真阅读《服务条款》和《隐私声明》的全部内容。\n" +
            "链钮仅面向成年人，如果您是未满18周岁的未成年人，请您退出应用。\n\n" +
            "点击“同意”，即表示您同意并接受全部条款。\n\n若选择“不同意，退出”，将无法使用我们的产品和服务，并退出应用。";
    private String titleStr = "服务条款及隐私说明";

    /**
     * Keyed by ReviewProto type and filled only with the clauses the server reports as not yet
     * approved; the whole value set is sent back when the user agrees.
     */
    private Map<String, ReviewProto> clauseMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_cover);
        Log.d(TAG, this.getClass().getSimpleName() + "-->onCreate--" + this);

        // Null if the package lookup fails; the value is passed unchanged to checkVersion after
        // login.
        currentVersion = getVersionName();
        StarContext.getInstance().setContext(getApplicationContext());
        // Get the ViewModel.
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // 从启动uri中读取参数
        Uri data = getIntent().getData();
        Log.i(TAG, "onCreate get data uri: " + data);
        if (data != null) {
            String uriStr = data.toString();
            Log.d(TAG, "xinge-url-->" + uriStr);
            param1 = data.getQueryParameter("param0");
            param2 = data.getQueryParameter("param1");
            Log.d(TAG, "param1--->" + param1);
            Log.d(TAG, "param2--->" + param2);
        }
        // 有消息需要接收
        if (param1 != null && !"".equals(param1.trim())) {
            // The lambda parameter shadows the field, which is filled later by loginCallBack, not
            // here. An unknown node id falls back to the same path as having no parameter.
            loginViewModel.findAccountByNodeId(param1.trim(), accountEntity -> {
                if (accountEntity != null) {
                    Log.d(TAG, "找到消息接收者账号-->" + accountEntity);
                    loginViewModel.login(accountEntity, loginCallBack);
                } else {
                    Log.d(TAG, "未找到消息接收者账号-->" + accountEntity);
                    loginViewModel.loginLastOrRegister(loginCallBack);
                }
            });
        } else {
            loginViewModel.loginLastOrRegister(loginCallBack);
        }

    }

    public static void actionStart(Context context) {
        Log.d(TAG, "from context-->" + context.getClass().getSimpleName());
        Intent intent = new Intent(context, CoverActivity.class);
        context.startActivity(intent);
    }

    /**
     * Any non-success response is treated like an empty list, so a failed query sends the user on
     * to navigation instead of showing the dialog.
     */
    private void checkApproved(AccountEntity accountEntity) {
        // 验证用户条款是否签收
        loginViewModel.findClausesNotApprove(this, accountEntity.getNode(), response -> {
            List<ReviewProto> clauses = null;
            if (response.getCode() == Response.SUCCESS) {
                clauses = response.getData().getProtoList();
            }
            if (clauses == null || clauses.size() == 0) {
                Log.d(TAG, "没有查询到条款-->");
                gotoNavigation(accountEntity);
            } else {
                Log.d(TAG, "全部条款-->" + clauses);
                // A later clause with the same type replaces the earlier one, so only one clause
                // per type is shown and approved.
                for (ReviewProto clauseProto : clauses) {
                    Log.d(TAG, "将条款存入map-->" + clauseProto.getType());
                    clauseMap.put(clauseProto.getType(), clauseProto);
                }
                showDialog();
            }
        });
    }

    /**
     * Reached both when no clauses are pending and from the confirm button after approval
     * succeeds.
     */
    private void gotoNavigation(AccountEntity accountEntity) {
        Log.d(TAG, "NebulaNode和privateKey不为空-->跳转到导航页");
        // The stored private key is a hex string; it is decoded to bytes and installed as the
        // default key before any caching request is made.
        ECKey ecKey = ECKey.fromPrivate(Hex.decode(accountEntity.getPrivateKey()));
        RlpxProperties.getDefault().setEcKey(ecKey);

        // 提前缓存全部nebula
        loginViewModel.cacheAllNebula(this, response -> {
            NavActivity.Companion.actionStart(CoverActivity.this, accountEntity.getNebulaNode(), param2);
            CoverActivity.this.overridePendingTransition(R.anim.enter_alpha, R.anim.exit_alpha);
            CoverActivity.this.finish();
        });
        // Runs right after the caching request is issued, without waiting for its callback.
        savePhoneInfo();
        // 初始化信鸽推送和百度
        XingeClient.init(this);
        BaiduClient.initBaidu(CoverActivity.this);
    }


    /**
     * 创建弹框可点击文词内容
     */
    private SpannableString getClickableSpan() {
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(agreeStr);
        // Positions come from indexOf on agreeStr, and each span covers the whole bracketed title.
        // For example, the 6-character service title is spanned from pos to pos + 6.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        int pos = agreeStr.indexOf(CLAUSE_SERVICE);
        int len = CLAUSE_SERVICE.length();
        sp.setSpan(new UnderlineSpan(), pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The type literal passed here must match a key in clauseMap, or goContentDetail ignores
        // the tap.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d(TAG, "点击-->服务条款");
                goContentDetail("11");
            }
        }, pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置超链接颜色
        sp.setSpan(new ForegroundColorSpan(getColor(R.color.color_main_1)), pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        pos = agreeStr.indexOf(CLAUSE_PRIVACY);
        len = CLAUSE_PRIVACY.length();
        sp.setSpan(new UnderlineSpan(), pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d(TAG, "点击-->隐私声明");
                goContentDetail("12");
            }
        }, pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置超链接颜色
        sp.setSpan(new ForegroundColorSpan(getColor(R.color.color_main_1)), pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // agreeStr as written does not contain this title, so indexOf returns -1 and the guard
        // below skips these spans.
        pos = agreeStr.indexOf(CLAUSE_YOUNG);
        len = CLAUSE_YOUNG.length();
        if (pos >= 0) {
            sp.setSpan(new UnderlineSpan(), pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Log.d(TAG, "点击-->链钮未成年人个人信息保护规则及监护人须知");
                    goContentDetail("13");
                }
            }, pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置超链接颜色
            sp.setSpan(new ForegroundColorSpan(getColor(R.color.color_main_1)), pos, pos + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Does nothing when the type is not among the pending clauses, so a link for a clause the user
     * has already approved opens nothing.
     */
    private void goContentDetail(String clauseType) {
        ReviewProto clause = clauseMap.get(clauseType);
        if (clause == null) {
            return;
        }
        ClauseDetailActivity.start(this, clause.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity, which Android
        // reports as a leaked window.
        if (agreeDialog != null && agreeDialog.isShowing()) {
            agreeDialog.dismiss();
        }
        Log.d(TAG, this.getClass().getSimpleName() + "-->onDestroy--" + this);
    }

    /**
     * Reads the installed package's info. versionCode is only logged, and the returned name is
     * null when the lookup throws NameNotFoundException.
     */
    public String getVersionName() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        String version = null;
        int versionCode = 0;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
            version = packInfo.versionName;
            Log.d(TAG, "versionCode=" + versionCode + ",versionName=" + version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
        return version;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged-->" + accountEntity.toString());
    }

    /**
     * Builds a QMUI custom dialog from the same alert layout, with a fixed title, that cannot be
     * cancelled by touch or back, and shows it.
     */
    private void showQmuiDialog() {
        Log.d(TAG, "显示qmui弹出框");
        QMUIDialog mChooseProjectDialog = new QMUIDialog.CustomDialogBuilder(this)
                .setLayout(R.layout.alert_dialog)
                .setTitle("请选择项目")
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create();
        mChooseProjectDialog.show();
    }

    /**
     * Cancelable is off, so back cannot dismiss the dialog and the user leaves only through one of
     * its two buttons. CenterDialog does the showing.
     */
    private void showDialog() {
        Log.d(TAG, "showDialog()-->");
        View alertView = View.inflate(this, R.layout.alert_dialog, null);
        alertView = initAlertView(alertView);
        agreeDialog = new AlertDialog.Builder(this)
                .setView(alertView)
                .create();
        agreeDialog.setCancelable(false);
        new CenterDialog(agreeDialog).show(this);
    }

    // 初始化弹框view参数
    private View initAlertView(View alertView) {
        // These view ids must exist in R.layout.alert_dialog, which showDialog inflates before
        // calling this.
        TextView titleText = alertView.findViewById(R.id.titleText);
        titleText.setText(titleStr);

        TextView tv = alertView.findViewById(R.id.alertText);
        tv.setText(getClickableSpan());
        // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        Button cancelBtn = alertView.findViewById(R.id.cancelBtn);
        // Declining closes this activity, and onDestroy then dismisses the dialog.
        cancelBtn.setOnClickListener(v -> {
            finish();
        });

        Button confirmBtn = alertView.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(v -> {
            // Approves every pending clause in one call. On failure nothing dismisses the dialog,
            // so the user can press again after the toast. Navigation uses the field accountEntity
            // set by loginCallBack.
            loginViewModel.approveClauses(this, clauseMap.values(), response -> {
                if (response.getCode() == Response.SUCCESS) {
                    gotoNavigation(accountEntity);
                } else {
                    Log.e(TAG, response.getErrorMsg());
                    Toast.makeText(this, "同意条款失败", Toast.LENGTH_LONG).show();
                }
            });
        });
        return alertView;
    }

    /**
     * Each record from PhoneInfo is stamped with the node id held by StarContext and the current
     * time, and then the whole list is sent in one save call.
     */
    private void savePhoneInfo() {
        // 获取设备信息
        PhoneInfo phoneInfo = new PhoneInfo(this);
        List<NodePhoneProto> nodePhoneProtoList = phoneInfo.phoneInfoList();
        byte[] nodeBytes = StarContext.getInstance().getMyNode().getId();
        for (NodePhoneProto nodePhoneProto : nodePhoneProtoList) {
            nodePhoneProto.setNodeId(nodeBytes);
            nodePhoneProto.setCreateTime(System.currentTimeMillis());
        }
        // The callback only logs the outcome; a failed save has no effect on navigation.
        loginViewModel.saveNodePhoneInfo(this, nodePhoneProtoList, result -> {
            Response<Boolean> response = result;
            Boolean saveFlag = response.getData();
            if (saveFlag) {
                Log.d(TAG, "设备信息保存成功-->" + nodePhoneProtoList);
            } else {
                Log.d(TAG, response.getErrorMsg());
            }
        });
    }

    /**
     * Shared by all three login paths in onCreate.
     */
    private CallBack<Response> loginCallBack = new CallBack<Response>() {
        @Override
        public void execute(Response response) {
            if (response.getCode() == Response.SUCCESS) {
                accountEntity = (AccountEntity) response.getData();
                Log.d(TAG, "登录成功：accountEntity-->" + accountEntity);
                Log.d(TAG, "登录成功：nodeId-->" + accountEntity.getNode().getHexId());

                // The account's mode is applied globally through StarContext before the version
                // check.
                int mode = accountEntity.getMode();
                // 设置运行模式
                StarContext.getInstance().changeMode(mode);

                // 验证版本信息
                loginViewModel.checkVersion(CoverActivity.this, currentVersion, response1 -> {
                    // A null response means no forced update, so the clause check goes on. Any
                    // non-null response is handed to the detail page and this activity closes.
                    if (response1 == null) {
                        // 非强制升级更新
                        checkApproved(accountEntity);
                    } else {
                        // 强制更新,跳转详情页
                        ShowContentDetailsActivity.start(CoverActivity.this, response1);
                        CoverActivity.this.finish();
                    }
                });
            } else {
                // On failure the error is shown and the activity closes. Both steps are posted
                // with runOnUiThread so the Toast is created on the main thread.
                CoverActivity.this.runOnUiThread(() -> {
                    Toast.makeText(CoverActivity.this, response.getErrorMsg(), Toast.LENGTH_LONG).show();
                    CoverActivity.this.finish();
                });
            }
        }
    };


    /**
     * Each value must match its bracketed title inside agreeStr character for character, because
     * getClickableSpan finds the titles with indexOf.
     */
    String CLAUSE_SERVICE = "《服务条款》";
    String CLAUSE_PRIVACY = "《隐私声明》";
    String CLAUSE_YOUNG = "《链钮未成年人个人信息保护规则及监护人须知》";
}
