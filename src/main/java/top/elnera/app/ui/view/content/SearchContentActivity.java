/*
 * Search screen: the keyboard's submit or the search_button text triggers handleInputSearchKey,
 * which rejects blank input, pushes the query into ContentSearchViewModel and hides the keyboard.
 * Results come back through the ViewModel's LiveData, whose observer diffs them into a
 * ContentListAdapter and toggles the empty-result message. optionName records whether a search has
 * been issued, so the observer can tell the initial state from a search with no hits. Back
 * navigation is wired three ways: the back button, the toolbar menu listener and
 * onOptionsItemSelected.
 */
package top.elnera.app.ui.view.content;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.list.ContentListAdapter;
import top.elnera.app.ui.viewmodel.ContentSearchViewModel;

public class SearchContentActivity extends BaseActivity {
    private static final String TAG = "SearchContentActivity";
    private Toolbar toolbar;
    private SearchView searchView;

    private TextView textView;
    private TextView noContent;
    private RecyclerView recyclerView;
    private ContentSearchViewModel searchViewModel;
    /**
     * Holds "onCreate" until the first search is issued, then "handleInputSearchKey"; the observer
     * reads it to decide whether an empty list means no matches.
     */
    private String optionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content);

        //控件加载
        toolbar = findViewById(R.id.id_tool_bar_search_content);
        textView = findViewById(R.id.search_button);
        noContent = findViewById(R.id.no_content);
        recyclerView = findViewById(top.elnera.app.release.R.id.id_recycler_view_content);
        ContentListRecyclerViewAdapter contentListRecyclerViewAdapter = new ContentListAdapter(SearchContentActivity.this,
                new ArrayList<>());
        recyclerView.setAdapter(contentListRecyclerViewAdapter);
        setRecyclerViewProperties();

        //liveData监听
        searchViewModel = ViewModelProviders.of(this).get(ContentSearchViewModel.class);
        searchViewModel.getLiveData().observe(this, contentList -> {

            // An empty list shows noContent only after a search; on an emission before any search,
            // optionName is still "onCreate" and the message stays hidden.
            if (!"onCreate".equals(optionName) && contentList.size() == 0) {
                noContent.setVisibility(View.VISIBLE);
            } else {
                noContent.setVisibility(View.GONE);
            }
            Log.d(TAG, "观察者收到-->" + contentList.size());
            contentListRecyclerViewAdapter.notifyDiff(contentList);
        });
        // Set after observe() is registered; LiveData dispatches to this observer only once the
        // activity is started, after onCreate returns, so the first delivery already sees this
        // value.
        optionName = "onCreate";

        searchView = findViewById(R.id.content_searchView);
        searchView.setIconifiedByDefault(true);
        searchView.onActionViewExpanded();
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("请输入关键字搜索");

        //按钮监听
        textView.setOnClickListener(v -> {
            CharSequence Query = searchView.getQuery();
            String query = String.valueOf(Query);
            // optionName changes even when the query turns out blank and no search is run.
            optionName = "handleInputSearchKey";
            handleInputSearchKey(query);
        });

        View backBtn = findViewById(top.elnera.app.release.R.id.backBtn);
        backBtn.setOnClickListener(v -> finish());

        //搜索监听
        addsearchListener();
        //标题监听
        addListener();
    }

    /**
     * 标题栏的返回事件监听
     */
    private void addListener() {
        //androidx版本的Toolbar
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == android.R.id.home) {
                Log.d(TAG, "标题栏选中-->返回");
                finish();
            }
            return true;
        });
    }


    private void addsearchListener() {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                handleInputSearchKey(query);
                optionName = "handleInputSearchKey";
                // Returning false leaves the SearchView's default submit handling in place after
                // the search is started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // The toolbar keeps a single menu listener; addListener, called after this method in
        // onCreate, installs an equivalent one that replaces this.
        toolbar.setOnMenuItemClickListener(item -> {

            if (item.getItemId() == android.R.id.home) {
                Log.d(TAG, "标题栏选中-->返回");
                finish();
            }

            return true;
        });

    }

    /**
     * 软件盘搜索按钮
     * 隐藏软盘 searchView.getWindowToken()
     * 收回焦点 searchView.clearFocus()
     * 更新搜索词，由LiveData的观察者接收结果
     *
     * @param query 输入内容
     */
    private void handleInputSearchKey(String query) {
        // A null, empty or whitespace-only query such as "   " only shows a toast; no search runs
        // and the keyboard stays open.
        if (query == null || query.trim().length() == 0) {
            Toast.makeText(SearchContentActivity.this, "您输入内容为空，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        //内容查询
        searchViewModel.updateSearchData(query);

        // The keyboard is hidden and focus cleared only when the input service is available;
        // results still arrive separately through the LiveData observer.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.clearFocus();
        }
    }

    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //线性布局，水平或者垂直
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //是否反转视图
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 系统的标题栏的House键触发返回或左上角返回箭头触发返回
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; the super call still runs after finish().
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "标题栏选中-->返回");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
