/*
 * Account switch screen whose list offers manual entry, a random new account and the keys saved on
 * the device. Whichever key is chosen is checked by the login service, turned into a 64-character
 * key if needed and handed to MainActivity. The list starts empty and is filled when
 * LoginViewModel passes back its key list. Every path, a list tap or a dialog confirm, ends in
 * login, which keeps the screen open on a rejected key and closes it after starting MainActivity.
 */
package top.elnera.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import top.elnera.app.MainActivity;
import top.elnera.app.R;
import top.elnera.app.ui.viewmodel.LoginViewModel;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.core.util.SpringUtil;

/**
 * 切换账号：手动输入私钥、随机生成，或选择本机保存的账号，再由MainActivity用该私钥登录
 */
public class LoginActivity extends BaseActivity {

    private LoginViewModel loginViewModel;

    /**
     * Fetched once from SpringUtil when the activity object is built, before onCreate runs.
     */
    private final ILoginService loginService = SpringUtil.getBean(ILoginService.class);

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        ListView listView = findViewById(R.id.accountList);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        loginViewModel.findPrivateKeyList(this, keyList -> adapter.addAll(keyList));

        // Items are told apart by their text: the two option labels start their flows, and any
        // other row is taken as a saved key and logged in with directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String item = adapter.getItem(position);
            if (LoginViewModel.OPTION_MANUAL.equals(item)) {
                inputPrivateKey();
            } else if (LoginViewModel.OPTION_RANDOM.equals(item)) {
                // A new account is registered on the spot, and its key goes through the same login
                // checks as a typed one.
                login(loginViewModel.registerAccount().getPrivateKey());
            } else {
                login(item);
            }
        });
    }

    private void inputPrivateKey() {
        EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(LoginViewModel.OPTION_MANUAL)
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> login(editText.getText().toString()))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A 64-character key is used as it is; the other accepted form is turned into a key first.
     */
    private void login(String privateKey) {
        // Validation uses the key exactly as given; only after it passes is it trimmed, so leading
        // or trailing spaces reach the service unchanged.
        if (!loginService.login(privateKey)) {
            Toast.makeText(this, "私钥不符合规范", Toast.LENGTH_SHORT).show();
            return;
        }
        String key = privateKey.trim();
        if (key.length() != 64) {
            key = loginService.generatePrivateKeyByString(key);
        }
        // finish drops this screen from the back stack once MainActivity has been asked to start.
        MainActivity.startWithParam(this, key);
        finish();
    }
}
