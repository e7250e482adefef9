/*
 * Shows the settings for one friend and lets the user save a remark or copy the friend's name or
 * public key from the toolbar menu. The friend is loaded through FriendSettingViewModel from the
 * ID in the launch intent. onCreate binds the layout, subscribes to the view model's friend data,
 * then calls init with the ID. The observer either fills the binding or closes the screen. A
 * "from" extra records where the screen was opened from, and only the value "chat" leads on to the
 * chat record screen.
 */
package top.elnera.app.ui.view.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import top.elnera.app.R;
import top.elnera.app.databinding.ActivityFriendSettingBinding;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.FriendSettingViewModel;

public class FriendSettingActivity extends BaseActivity {
    private static final String TAG = "FriendSettingActivity";
    private String friendId;

    private String from;

    private ActivityFriendSettingBinding binding;
    private FriendSettingViewModel settingViewModel;

    /**
     * Builds the launch intent; the two extra keys must match the ones read back in onCreate.
     */
    public static void start(Context context, String id, String from) {
        Intent intent = new Intent(context, FriendSettingActivity.class);
        intent.putExtra("friendId", id);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_friend_setting);
        View view = binding.getRoot();
        setSupportActionBar(binding.friendSettingToolbar);

        settingViewModel = new ViewModelProvider(this).get(FriendSettingViewModel.class);
        // A null entity means the ID is not yet a friend, so a toast is shown and the screen
        // closes. A non-null entity is bound to the layout. If it also carries a message, that
        // message is shown as a toast and the screen closes, and when opened from "chat" the chat
        // record screen is started with the same entity.
        settingViewModel.getLiveData().observe(this, friendEntity -> {
            if (friendEntity == null) {
                Toast.makeText(FriendSettingActivity.this, "对方还不是您的好友，向他发送一条消息吧", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                binding.setFriend(friendEntity);
                if (friendEntity.getMessage() != null) {
                    Toast.makeText(FriendSettingActivity.this, friendEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                    if (from.equals("chat")) {
                        ChatRecordActivity.startWithParam(FriendSettingActivity.this, friendEntity);
                    }
                }
            }
        });
        // These extras are read after the observer is registered. LiveData only delivers once the
        // activity is started, which is after onCreate returns, so both fields are set before the
        // observer runs.
        friendId = getIntent().getStringExtra("friendId");
        from = getIntent().getStringExtra("from");
        Log.d(TAG, "好友设置页面获取到ID-->" + friendId);
        settingViewModel.init(friendId);

        Editable text = binding.friendRemarkEdit.getText();
        // Selects the remark field's whole current text, so typing replaces it rather than
        // appending to it.
        Selection.selectAll(text);

        //黑名单
        binding.blackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.friend_setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returns true for every item, including ones not listed, so super.onOptionsItemSelected
        // is never called. copyText comes from BaseActivity.
        switch (item.getItemId()) {
            case R.id.saveItem:
                Log.d(TAG, "我的-->保存备注菜单");
                settingViewModel.save();
                break;
            case R.id.copyNameItem:
                Log.d(TAG, "我的-->复制昵称菜单");
                copyText(binding.friendNameTextView);
                break;
            case R.id.copyIdItem:
                Log.d(TAG, "我的-->复制公钥菜单");
                copyText(binding.publicKeyText);
                break;
        }
        return true;
    }
}
