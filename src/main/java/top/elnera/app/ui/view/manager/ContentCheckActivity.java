/*
 * Shows a list of strings from ContentCheckViewModel in a RecyclerView. The user can add an entry
 * through a dialog and delete one through a long-press popup menu. Every save, delete,
 * pull-to-refresh and load-more ends in refreshData. Its result reaches the LiveData observer,
 * which hands the whole list to the adapter and redraws. ViewModelProviders returns one instance
 * per owner and class, so this activity and the adapter share the same ContentCheckViewModel.
 */
package top.elnera.app.ui.view.manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.custom_view.ContentItemDecoration;
import top.elnera.app.ui.view.me.ReviewIdeaListActivity;
import top.elnera.app.ui.viewmodel.ContentCheckViewModel;

public class ContentCheckActivity extends BaseActivity {
    private final static String TAG = ReviewIdeaListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ContentCheckViewModel contentCheckViewModel;
    /**
     * Holds the last list the observer delivered. It starts empty, and the observer replaces the
     * reference rather than copying into it.
     */
    private List<String> strs = new ArrayList<>();
    private ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_check);
        // Scoped to this activity. The adapter built below asks for the same owner and class, so
        // it gets this same instance.
        contentCheckViewModel = ViewModelProviders.of(this).get(ContentCheckViewModel.class);

        recyclerView = findViewById(R.id.id_recycler_idea_content);
        refreshLayout = findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);

        imageView = findViewById(R.id.add_check);
        // Must run after recyclerView is looked up, since it sets the layout manager and
        // decoration on it.
        setRecyclerViewProperties();

        // Tapping the image opens a dialog whose text field takes the string to save.
        imageView.setOnClickListener(v -> {
            final EditText editText = new EditText(this);
            editText.setHint("请输入公钥...");
            editText.setTextColor(getColor(R.color.color_text_0));
            editText.setFocusable(true);
            editText.requestFocus();
            // The positive button gets a null listener here. Its real handler is attached after
            // show(), so the dialog does not close on its own when that button is pressed.
            AlertDialog builder = new AlertDialog.Builder(this)
                    .setPositiveButton("确定",null)
                    .setView(editText)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                        }
                    })
                    .create();
            builder.show();
            // getButton only returns the button once show() has built the dialog's views.
            // Replacing its click listener bypasses the built-in dismiss, which keeps the dialog
            // open when the input is empty.
            builder.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nodeIdStr = editText.getText().toString();
                    // getText().toString() yields "" for an empty field. That case shows a toast
                    // and leaves the dialog open for another try.
                    if (nodeIdStr != null && !nodeIdStr.equals("")){
                        // On a true result the list is reloaded, and the observer below repaints
                        // it. On false, the error message is only logged.
                        contentCheckViewModel.saveWorkerList(ContentCheckActivity.this, nodeIdStr, result -> {
                            if (result.getData()){
                                Toast.makeText(ContentCheckActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                                contentCheckViewModel.refreshData();
                            }else {
                                Toast.makeText(ContentCheckActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                                Log.e(TAG,"保存失败-->"+result.getErrorMsg());
                            }
                        });
                        // Closes the dialog as soon as saveWorkerList returns, whatever the
                        // callback later reports.
                        builder.dismiss();
                    }else {
                        Toast.makeText(ContentCheckActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });

        // Created after the view model. Its constructor needs this activity as a FragmentActivity
        // to fetch the shared view model.
        ContentCheckAdapter contentCheckAdapter = new ContentCheckAdapter(this);
        recyclerView.setAdapter(contentCheckAdapter);
        contentCheckAdapter.setOnItemClickListener(new ContentCheckAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View view, final int pos, final String nodeIdStr) {
                PopupMenu popupMenu = new PopupMenu(ContentCheckActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.content_delete_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Only the delete item acts. The row's string is passed to deleteWorker as
                        // the entry to remove.
                        if (item.getItemId() == R.id.delete) {
                            contentCheckViewModel.deleteWorker(ContentCheckActivity.this, nodeIdStr, result ->{
                                if (result.getData()){
                                    Toast.makeText(ContentCheckActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                                    contentCheckViewModel.refreshData();
                                }else {
                                    Toast.makeText(ContentCheckActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                                    Log.e(TAG,"删除失败-->"+result.getErrorMsg());
                                }
                            });
                        }
                        // Returns false for every item, the handled delete included.
                        return false;
                    }
                });
                popupMenu.show();

            }
        });


        // Tied to this activity's lifecycle, so updates stop after it is destroyed. The whole list
        // is handed to the adapter and fully redrawn, with no item-level diff.
        contentCheckViewModel.getLiveData().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                Log.e(TAG, "onChanged: "+strings );
                strs = strings;
                contentCheckAdapter.setReviewProtoList(strings);
                contentCheckAdapter.notifyDataSetChanged();
            }
        });

        // Initial load. It is issued after the observer is registered, so the first result is
        // shown.
        contentCheckViewModel.refreshData();
        initListener();
    }

    /**
     * Sets a vertical, top-to-bottom list. The spacing comes from the decoration instance that
     * ContentItemDecoration.getInstance returns for this context.
     */
    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(ContentItemDecoration.getInstance(this));
    }

    /**
     * Pull-down and pull-up both reload the same full list through refreshData. Each indicator is
     * finished at once with success, not when the data arrives.
     */
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                contentCheckViewModel.refreshData();
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                contentCheckViewModel.refreshData();
                refreshLayout.finishLoadMore(true);//传入false表示加载失败
            }
        });
    }

}
