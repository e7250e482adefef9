/*
 * Settings screen: the mode switch mirrors the account entity that SettingsViewModel publishes,
 * showing mode 1 as on, and writes back 1 or 0 when the user flips it. The other two rows open
 * LoginActivity and AboutActivity.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import androidx.lifecycle.ViewModelProvider;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.LoginActivity;
import top.elnera.app.ui.viewmodel.SettingsViewModel;

/**
 * 设置：背景模式（深色/浅色）、切换账号、关于
 */
public class SettingsActivity extends BaseActivity {

    private SettingsViewModel settingsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        settingsViewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

        Switch modeSwitch = findViewById(R.id.settingModeSwitch);
        // Registered before initData so whatever that call publishes reaches the switch; a null
        // entity leaves the switch unchanged.
        settingsViewModel.getLiveData().observe(this, accountEntity -> {
            if (accountEntity != null) {
                modeSwitch.setChecked(accountEntity.getMode() == 1);
            }
        });
        settingsViewModel.initData();
        // Only a change made by the user is saved, not the one the observer sets.
        modeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                settingsViewModel.updateMode(isChecked ? 1 : 0);
            }
        });

        findViewById(R.id.settingChangeAccount).setOnClickListener(v -> LoginActivity.start(this));
        findViewById(R.id.settingAbout).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
    }
}
