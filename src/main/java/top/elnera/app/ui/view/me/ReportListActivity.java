/*
 * Shows the records returned by FriendSettingViewModel.findDeleteFriend in a vertical list, with
 * pull-to-refresh and load-more both turned off. The query runs in onStart, so the list is fetched
 * again each time the page becomes visible. The results reach the adapter through the
 * getDeleteLive observer.
 */
package top.elnera.app.ui.view.me;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.FriendSettingViewModel;

public class ReportListActivity extends BaseActivity {


    private RecyclerView recyclerView;

    private FriendSettingViewModel settingViewModel;

    private FriendReportAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        settingViewModel = new ViewModelProvider(this).get(FriendSettingViewModel.class);
        recyclerView = findViewById(top.elnera.app.release.R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FriendReportAdapter(this);
        recyclerView.setAdapter(adapter);

        SmartRefreshLayout smartRefreshLayout = findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);

        // Each new list is handed to the adapter's notifyDiff rather than replacing the whole data
        // set.
        settingViewModel.getDeleteLive().observe(this, list -> adapter.notifyDiff(list));

        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(false);



    }

    public void gobBack(View view) {
        finish();
    }



    @Override
    protected void onStart() {
        // Re-querying here instead of in onCreate also refreshes the list when the user returns
        // from another page.
        settingViewModel.findDeleteFriend();
        super.onStart();
    }
}
