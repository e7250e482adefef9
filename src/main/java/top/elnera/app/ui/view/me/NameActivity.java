/*
 * Shows a nickname editor for an account. start() passes the account's public key and current name
 * to the page. onCreate shows that name at once and asks MeViewModel to load the account. The
 * account delivered by getLiveData is kept in accountEntity, and both the save button and the text
 * watcher compare against it. Saving writes the new name into that same object and hands it to
 * meViewModel.save. A later emission that carries a message shows the message and closes the page.
 */
package top.elnera.app.ui.view.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.KeyboardUtils;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.MeViewModel;
import top.elnera.consumerstar.entity.room.AccountEntity;

public class NameActivity extends BaseActivity {

    private static final String TAG = "NameActivity";

    private static final String ARG_PUBLIC_KEY = "publicKey";
    private static final String ARG_NAME = "name";

    /**
     * The caller must pass a non-null accountEntity, because its key and name are read directly.
     */
    public static void start(Context context, AccountEntity accountEntity) {
        Intent intent = new Intent(context, NameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PUBLIC_KEY,accountEntity.getPublicKey());
        bundle.putString(ARG_NAME,accountEntity.getName());
        intent.putExtras(bundle);
        // NEW_TASK allows start() to be called with a non-activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private MeViewModel meViewModel;

    private EditText nameText;
    private String publicKey;
    private TextView cancelText;
    private TextView saveText;
    private ImageView clearImg;
    private AccountEntity accountEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);

        meViewModel = new ViewModelProvider(this).get(MeViewModel.class);
        // LiveData delivers to a lifecycle owner only once it is at least started. The lambda
        // therefore runs after nameText has been assigned below, even though the observer is
        // registered first.
        meViewModel.getLiveData().observe(this, accountEntity -> {
            this.accountEntity = accountEntity;
            if (accountEntity != null) {
                Log.d(TAG, "【昵称】观察者收到-->" + accountEntity.toString());
                nameText.setText(accountEntity.getName());
                // The cursor is moved to the end of the loaded name, and the keyboard is opened so
                // the user can edit at once.
                nameText.setSelection(nameText.getText().length());
                KeyboardUtils.showSoftInput(nameText);
                // A non-null message on the account ends the page after the text is shown in a
                // toast.
                if(accountEntity.getMessage() != null) {
                    Toast.makeText(this, accountEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                Log.d(TAG, "【昵称】观察者收到-->null");
            }
        });

        nameText = findViewById(R.id.nameText);
        nameText.setFocusable(true); // 主动让编辑框获取焦点
        nameText.setFocusableInTouchMode(true);
        nameText.requestFocus();
        cancelText = findViewById(R.id.cancelText);
        saveText = findViewById(R.id.saveText);
        clearImg = findViewById(R.id.clearImg);

        // Without extras nothing is loaded, accountEntity stays null, and the save button does
        // nothing.
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            publicKey = bundle.getString(ARG_PUBLIC_KEY);
            Log.d(TAG, "从bundle获取publicKey-->" + publicKey);
            String name = bundle.getString(ARG_NAME);
            Log.d(TAG, "从bundle获取到name-->" + name);
            nameText.setText(name);
            meViewModel.loadData(publicKey,name);
        }
        // 取消按钮事件监听
        cancelText.setOnClickListener( view -> {
            finish(); // 结束当前页面，返回上一页
        });
        // 保存按钮事件监听
        saveText.setOnClickListener( view -> {
            String newName = nameText.getText().toString();
            // Saving needs the loaded account object. Presses before the first emission are
            // ignored.
            if (accountEntity == null) {
                return;
            }
            // The untrimmed text is stored, and the same object is changed in place. After a save,
            // the watcher compares new edits against the saved name.
            accountEntity.setName(newName);
            meViewModel.save(accountEntity);
        });
        // 清除按钮事件监听
        clearImg.setOnClickListener( view -> {
            nameText.setText("");
        });

        // 昵称(输入框)变化监听
        nameText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // The watcher trims before comparing. With a stored name of "Amy", typing "Amy "
                // trims to "Amy" and matches, so the save button turns gray and unclickable.
                // Typing "Amie" enables it in red.
                String newName = s.toString().trim();
                String oldName = null;
                if (accountEntity != null) {
                    oldName = accountEntity.getName();
                }
                if (newName.length() > 0 && !newName.equals(oldName)) {
                    Log.d(TAG, "昵称发生变化-->" + s.length());
                    saveText.setTextColor(Color.RED);
                    saveText.setClickable(true);
                } else {
                    Log.d(TAG, "昵称未变化-->" + s.length());
                    saveText.setTextColor(Color.GRAY);
                    saveText.setClickable(false);
                }
            }
        });
    }
}
