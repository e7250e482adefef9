/*
 * Builds the account page. It inflates a data-bound layout, fills it from MeViewModel's LiveData,
 * and routes row taps to other screens. Both view models come from the host activity, so they are
 * shared with anything else scoped to that activity. One menu resource serves both the toolbar and
 * the options menu, and both feed onOptionsItemSelected, which copies keys or switches account.
 * The reviewer and manager entries keep their layout state unless isCheckWorker's callback or
 * checkManager reports true. onStart asks the view model for account data each time the fragment
 * starts.
 */
package top.elnera.app.ui.view.me;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import top.elnera.app.R;
import top.elnera.app.databinding.FragmentMeBinding;
import top.elnera.app.ui.view.LoginActivity;
import top.elnera.app.ui.view.check.CheckMainActivity;
import top.elnera.app.ui.view.manager.ManagerActivity;
import top.elnera.app.ui.viewmodel.ContentControlViewModel;
import top.elnera.app.ui.viewmodel.MeViewModel;
import top.elnera.consumerstar.entity.room.AccountEntity;

/**
 * 【我的】Fragment
 */
public class MeFragment extends Fragment {

    private static final String TAG = "MeFragment";

    private MeViewModel meViewModel;

    private ContentControlViewModel contentControlViewModel;

    /**
     * DataBinding绑定布局
     */
    private FragmentMeBinding binding;

    /**
     * Set once per onCreateView from checkManager and read only there to decide whether the
     * manager entry is shown.
     */
    private boolean isManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the root view and the framework adds
        // it to the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_me, container, false);

        // Scoping to getActivity() requires the fragment to be attached. It yields the same
        // instances that the activity and its other fragments get.
        meViewModel = ViewModelProviders.of(getActivity()).get(MeViewModel.class);
        contentControlViewModel = ViewModelProviders.of(getActivity()).get(ContentControlViewModel.class);

        View root = binding.getRoot();
        Toolbar toolbar = root.findViewById(R.id.me_toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(getContext(), R.drawable.round_more_horiz));
        setHasOptionsMenu(true);
        toolbar.inflateMenu(R.menu.me_option_menu);
        // The method reference sends toolbar item clicks through the same switch as options-menu
        // clicks, so both paths behave alike.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);

        // 观察者
        meViewModel
                .getLiveData()
                .observe(getViewLifecycleOwner(), accountEntity -> {
                    // Observing with the view lifecycle owner removes this observer when the view
                    // is destroyed, so a recreated view does not stack duplicate observers.
                    Log.d(TAG, "【我的】观察者收到-->" + accountEntity);
                    // A non-null message is shown as a toast, but the entity is still bound. Each
                    // emitted entity must be non-null, because getMessage is called on it
                    // directly.
                    if (accountEntity.getMessage() != null) {
                        Toast.makeText(root.getContext(), accountEntity.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // 绑定数据
                    binding.setAccount(accountEntity);
                });
        // 点击响应
        binding.publicKeyLayout.setOnClickListener(view -> showPublicKey());
        binding.privateKeyLayout.setOnClickListener(view -> showPrivateKey());
        binding.nameLayout.setOnClickListener(view -> {
            Log.d(TAG, "我的-->昵称点击编辑");
            // The value is read directly instead of waiting for the observer. It is null until the
            // LiveData has a value, which triggers the re-login toast.
            AccountEntity accountEntity = (AccountEntity) meViewModel.getLiveData().getValue();
            if (accountEntity == null) {
                Toast.makeText(getContext(), "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show();
            } else {
                NameActivity.start(getContext(), accountEntity);
            }
        });
        // 点击事件 - 意见反馈
        binding.ideaResponse.setOnClickListener(v -> {
            Context context = binding.getRoot().getContext();
            Intent intent = new Intent(context, IdeaResponseActivity.class);
            startActivity(intent);
        });

        //内容记录
        binding.contentHistory.setOnClickListener(v -> {
            Context context = binding.getRoot().getContext();
            Intent intent = new Intent(context, ContentHistoryActivity.class);
            startActivity(intent);
        });

        // 点击事件 - 设置
        binding.setLayout.setOnClickListener(v -> {
            Context context = binding.getRoot().getContext();
            Intent intent = new Intent(context, SettingsActivity.class);
            startActivity(intent);
        });

        // 审核员可见审核按钮，点击开启审核工具
        contentControlViewModel.isCheckWorker(getActivity(), (res) -> {
            boolean flag = res.getData();
            if (flag) {
                // 显示审核按钮
                binding.auditor.setVisibility(View.VISIBLE);
                binding.auditor.setOnClickListener(v -> {
                    Context context = binding.getRoot().getContext();
                    Intent intent = new Intent(context, CheckMainActivity.class);
                    startActivity(intent);
                });
            }
        });



        // 检查自己是否为管理员
        this.isManager = meViewModel.checkManager();
        // Unlike the reviewer check above, checkManager returns its answer directly, so the
        // decision is made before the view is returned.
        Log.i(TAG, "是否为管理员-->" + this.isManager);

        if (isManager) {
            binding.manager.setVisibility(View.VISIBLE);
            binding.manager.setOnClickListener(v -> {
                Context context = binding.getRoot().getContext();
                Intent intent = new Intent(context, ManagerActivity.class);
                startActivity(intent);
            });
        }

        return root;
    }

    /**
     * 加载菜单
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d(TAG, "我的-->加载菜单栏");
        // Clearing first ensures this fragment's items are inflated only once, even if the menu
        // already holds items.
        menu.clear();
        inflater.inflate(R.menu.me_option_menu, menu);
    }

    /**
     * 处理菜单项点击事件
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.copyPrivateItem:
                // 复制私钥
                Log.d(TAG, "我的-->复制私钥菜单");
                this.copyText(binding.privateKeyTextView);
                return true;
            case R.id.copyPublicItem:
                // 复制公钥
                Log.d(TAG, "我的-->复制公钥菜单");
                this.copyText(binding.publicKeyText);
                return true;
            case R.id.switchAccountItem:
                // 切换账号
                Log.d(TAG, "我的-->切换账号菜单");
                LoginActivity.start(getContext());
                return true;
            default:
                // Items not handled here go to the default Fragment handling, which returns false.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 复制TextView的文本
     */
    private void copyText(TextView textView) {
        // Copies whatever text the view is currently showing. When it is displaying one line, the
        // copy is still the view's full text, not only the visible line.
        String nodeIdStr = textView.getText().toString();
        ClipData clipData = ClipData.newPlainText("", nodeIdStr);
        // 得到剪贴板管理器
        ClipboardManager clipboardManager =
                (ClipboardManager) binding.getRoot().getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示公钥
     */
    private void showPublicKey() {
        // 高度
        ViewGroup.LayoutParams layoutParams = binding.publicKeyLayout.getLayoutParams();
        // The method toggles between two states. If maxLines is below 5, the view expands to 5
        // lines, the layout height doubles and the key is copied; otherwise it collapses to 1 line
        // and the height halves. Example: a height of 60 becomes 120 on the first tap and 60 again
        // on the next. Copying happens only when expanding.
        if (binding.publicKeyText.getMaxLines() < 5) {
            Log.d(TAG, "显示全部公钥-->" + binding.publicKeyText.getMaxLines());
            binding.publicKeyText.setMaxLines(5);
            layoutParams.height = layoutParams.height * 2;
            this.copyText(binding.publicKeyText);
        } else {
            Log.d(TAG, "显示部分公钥-->" + binding.publicKeyText.getMaxLines());
            binding.publicKeyText.setMaxLines(1);
            layoutParams.height = layoutParams.height / 2;
        }
        // 设置高度
        binding.publicKeyLayout.setLayoutParams(layoutParams);
    }

    /**
     * 显示私钥
     */
    private void showPrivateKey() {
        // 高度
        ViewGroup.LayoutParams layoutParams = binding.privateKeyLayout.getLayoutParams();
        // Mirrors showPublicKey: below 5 lines the view expands, doubles the height and copies the
        // private key text; otherwise it collapses to 1 line and halves the height.
        int maxLines = binding.privateKeyTextView.getMaxLines();
        if (maxLines < 5) {
            Log.d(TAG, "显示全部私钥-->" + maxLines);
            binding.privateKeyTextView.setMaxLines(5);
            layoutParams.height = layoutParams.height * 2;
            // 剪切到剪切板
            this.copyText(binding.privateKeyTextView);
        } else {
            Log.d(TAG, "显示部分私钥-->" + maxLines);
            binding.privateKeyTextView.setMaxLines(1);
            layoutParams.height = layoutParams.height / 2;
        }
        // 设置高度
        binding.privateKeyLayout.setLayoutParams(layoutParams);
    }


    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, including returns from NameActivity or SettingsActivity, so
        // the data is requested again each time the page becomes visible.
        meViewModel.initData();
    }
}
