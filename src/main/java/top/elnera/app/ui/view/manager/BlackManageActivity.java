/*
 * Lets the user enter a key and choose with a switch whether it goes to the white or black list,
 * then submits it through ContentHandleViewModel. The switch only records the choice in flag,
 * which the button handler reads at click time. submitWhiteList returns at once whether the key
 * was accepted, and its callback later reports whether the save succeeded.
 */
package top.elnera.app.ui.view.manager;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.ContentHandleViewModel;

public class BlackManageActivity extends BaseActivity {
    private Button btn;
    private EditText editText;
    private Switch aSwitch;
    private ContentHandleViewModel contentViewModel;
    /**
     * True for whitelist, false for blacklist; it stays false until the switch listener first
     * runs.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_manage);
        editText = findViewById(R.id.node_id);
        aSwitch = findViewById(R.id.handle_choose);
        btn = findViewById(R.id.handle_btn);
        contentViewModel = ViewModelProviders.of(this).get(ContentHandleViewModel.class);
        // Called after the views and view model are assigned, because the listeners it installs
        // use all of them.
        handleContent();
    }

    private void handleContent(){
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    flag = true;
                    Toast.makeText(getBaseContext(), "已设置为白名单", Toast.LENGTH_SHORT).show();
                }else{
                    flag = false;
                    Toast.makeText(getBaseContext(), "已设置为黑名单", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn.setOnClickListener(v -> {
            String startNodeId = editText.getText().toString();
            if(startNodeId.equals("") || startNodeId == null){
                Toast.makeText(getBaseContext(), "公钥不能为空", Toast.LENGTH_SHORT).show();
            }else{
                // The callback clears the input only on success, so after a failed save the key
                // stays in the field for another try.
                boolean check = contentViewModel.submitWhiteList(this, startNodeId, flag, res->{
                    if(res) {
                        Toast.makeText(getBaseContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        editText.setText("");
                    } else {
                        Toast.makeText(getBaseContext(), "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
                // A false return means the key was rejected before any save. Focus goes back to
                // the field so the user can correct it.
                if(!check){
                    Toast.makeText(getBaseContext(), "公钥不合法，请重新输入！", Toast.LENGTH_LONG).show();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    editText.findFocus();
                }
            }
        });
    }
}
