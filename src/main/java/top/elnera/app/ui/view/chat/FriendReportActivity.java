/*
 * Reports a friend by sending a blacklist update for that friend through FriendSettingViewModel,
 * then closes once a result arrives. The friend id comes from the intent extra set by start. The
 * result LiveData decides whether a hint or a server message is shown before finishing.
 */
package top.elnera.app.ui.view.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.FriendSettingViewModel;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;

/**
 * 好友举报
 */
public class FriendReportActivity extends BaseActivity {

    private String friendId;
    private FriendSettingViewModel settingViewModel;
    Button report;

    /**
     * Entry point for callers; the id is the only extra this screen reads.
     */
    public static void start(Context context, String friendId) {
        Intent intent = new Intent(context, FriendReportActivity.class);
        intent.putExtra("friendId", friendId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_report);

        settingViewModel = new ViewModelProvider(this).get(FriendSettingViewModel.class);

        friendId = getIntent().getStringExtra("friendId");
        // Only the id is filled in, so the update carries this partial entity rather than a stored
        // friend record.
        ChatFriendEntity chatFriendEntity = new ChatFriendEntity();
        chatFriendEntity.setFriendId(friendId);

        report = (Button) findViewById(R.id.id_report_detail_submit);

        //加入黑名单-删除
        report.setOnClickListener((v) -> {
            // Each tap reuses the same entity and sends the update again.
            chatFriendEntity.setDeleted(true);
            settingViewModel.updateBlack(chatFriendEntity, true);
        });

        settingViewModel.getLiveData().observe(this, friendEntity -> {     //监听好友设置结果
            // A null result is taken to mean the two users are not friends; a hint is shown and
            // the screen closes.
            if (friendEntity == null) {
                Toast.makeText(this, "对方还不是您的好友，向他发送一条消息吧", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // A non-null result without a message leaves the screen open.
            if (friendEntity.getMessage() != null) {
                Toast.makeText(this, friendEntity.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
