/*
 * Shows download tasks as a vertical, scrollable list with a progress bar, file name and separator
 * per task, and starts new downloads passed in as a DownloadTaskList extra. Bars live in
 * DownloadHelper's static maps, so they outlive the activity and a later instance reattaches them.
 * One receiver is registered with a filter per task key and sets the matching bar to the
 * percentage in each broadcast from AndroidDownloadService. onCreate picks among four layouts
 * depending on whether a task list was passed and whether tasks already exist.
 */
package top.elnera.app.ui.view.content.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Map;
import java.util.Set;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.custom_view.NumberProgressBar;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class DownloadRecordActivity extends BaseActivity {
    private static final String TAG = "DownloadRecordActivity";

    private LinearLayout linearLayout;

    private DownloadHelper downloadHelper;

    /**
     * A single receiver instance serves every task; it is registered repeatedly, once per key
     * filter, and tells tasks apart by the broadcast action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Map<String, NumberProgressBar> actionMap = DownloadHelper.actionMap;
                Set<String> strings = actionMap.keySet();
                for (String action : strings) {
                    NumberProgressBar numberProgressBar = actionMap.get(action);
                    // Only the bar whose key equals the broadcast action is updated; a missing
                    // progress extra sets it to 0.
                    if (action.equals(intent.getAction())) {
                        int num = intent.getIntExtra("downloadProgressKey", 0);
                        Log.i(TAG, "当前任务执行进度百分比-------> " + num + "%");
                        numberProgressBar.setProgress(num);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.downloadHelper = DownloadHelper.getInstance();
        LinearLayout relativeLayout = new LinearLayout(this);
        relativeLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(relativeLayout);
        ScrollView scrollView = new ScrollView(this);
        relativeLayout.addView(scrollView);
        this.linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);
        Intent intent = this.getIntent();
        // Without a task list the screen only displays existing tasks; with one, its new keys are
        // started as downloads.
        DownloadTaskList downloadTaskList = (DownloadTaskList) intent.getSerializableExtra("downloadTaskList");
        if (downloadTaskList == null) {
            if (DownloadHelper.actionMap.isEmpty()) {
                showDefaultViews();
            } else {
                showDownloadingViews();
            }
        } else {
            Map<String, FileBlockKeyProto> taskMap = downloadTaskList.takeTask();
            // An empty actionMap means no bars exist yet, so the list can be built directly in the
            // layout created above.
            if (DownloadHelper.actionMap.isEmpty()) {
                addNewTaskViewsFromZero(taskMap);
            } else {
                addNewTaskViewsFromBefore(taskMap);
            }
        }
    }

    private void showDefaultViews() {
        Log.i(TAG, "默认第一次打开，没有任务");
        TextView textView = addTextView("您还没有下载任务！");
        linearLayout.addView(textView);
        IntentFilter intentFilter = new IntentFilter();
        // Registering under the placeholder action "default" gives onDestroy a registration to
        // remove in this branch too.
        intentFilter.addAction("default");
        registerReceiver(receiver, intentFilter);
    }

    private void showDownloadingViews() {
        Log.i(TAG, "查看正在下载的任务");
        Map<String, NumberProgressBar> actionMap = DownloadHelper.actionMap;
        Set<String> fileKeyHexStrings = actionMap.keySet();
        // Iterates in the insertion order of the LinkedHashMap, so bars appear in the order their
        // downloads were started.
        for (String fileKeyHexString : fileKeyHexStrings) {
            NumberProgressBar numberProgressBar = actionMap.get(fileKeyHexString);
            // These bars are the instances stored in DownloadHelper.actionMap, and they may still
            // be attached to an earlier activity's layout; they are detached from it before being
            // added here.
            if (numberProgressBar.getParent() != null) {
                ((ViewGroup) numberProgressBar.getParent()).removeView(numberProgressBar);
            }
            linearLayout.addView(numberProgressBar);
            Map<String, FileBlockKeyProto> taskMap = DownloadHelper.fileContentMap;
            FileBlockKeyProto contentBlockKeyProto = taskMap.get(fileKeyHexString);
            // The file name comes from fileContentMap, which startDownload fills under the same
            // key as actionMap.
            linearLayout.addView(addTextView(contentBlockKeyProto.getFileName()));
            linearLayout.addView(addSeparator());
            IntentFilter intentFilter = new IntentFilter();
            // Without this registration the reattached bar would stay at its current value, as no
            // broadcast for this key would be delivered.
            intentFilter.addAction(fileKeyHexString);
            registerReceiver(receiver, intentFilter);
        }
    }

    private void addNewTaskViewsFromZero(Map<String, FileBlockKeyProto> taskMap) {
        Log.i(TAG, "新建任务，从零开始加载布局");
        addNewTaskView(taskMap);
    }

    private void addNewTaskView(Map<String, FileBlockKeyProto> taskMap) {
        Set<String> fileKeyHexStrings = taskMap.keySet();
        for (String fileKeyHexString : fileKeyHexStrings) {
            // An already-known key is skipped, so later tasks in the same map are still shown and
            // started.
            if (DownloadHelper.actionMap.containsKey(fileKeyHexString)) {
                showPrimaryDialog();
                continue;
            }
            // New bars start at 0 with a maximum of 100, matching the percentage the service
            // broadcasts.
            NumberProgressBar numberProgressBar = addNumberProgressBar();
            linearLayout.addView(numberProgressBar);
            FileBlockKeyProto contentBlockKeyProto = taskMap.get(fileKeyHexString);
            linearLayout.addView(addTextView(contentBlockKeyProto.getFileName()));
            linearLayout.addView(addSeparator());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(fileKeyHexString);
            registerReceiver(receiver, intentFilter);
            // The filter is registered before startDownload launches the service, so the first
            // progress broadcast for this key can be delivered; startDownload also stores the bar
            // in actionMap for later activities.
            downloadHelper.startDownload(fileKeyHexString, contentBlockKeyProto, numberProgressBar, this);
        }
    }

    private void addNewTaskViewsFromBefore(Map<String, FileBlockKeyProto> taskMap) {
        Log.i(TAG, "在原来任务上添加新的任务");
        // Replaces the layout built in onCreate. The rebuilt list is placed inside a new
        // ScrollView.
        linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(linearLayout);
        setContentView(scrollView);
        // Existing tasks are laid out before the new ones are started; in the reverse order the
        // new keys would already be in actionMap, and showDownloadingViews would add their bars
        // and names a second time.
        showDownloadingViews();
        addNewTaskView(taskMap);
    }

    private NumberProgressBar addNumberProgressBar() {
        NumberProgressBar numberProgressBar = new NumberProgressBar(this, null);
        numberProgressBar.setPadding(10, 20, 10, 20);
        numberProgressBar.setMax(100);
        numberProgressBar.setBackgroundColor(Color.argb(100, 240, 240, 240));
        return numberProgressBar;
    }

    private TextView addTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 0, 0, 20);
        textView.setBackgroundColor(Color.argb(100, 240, 240, 240));
        return textView;
    }

    private TextView addSeparator() {
        // A text view with text size 1 and one pixel of bottom padding serves as a thin gap
        // between tasks.
        TextView textView = new TextView(this);
        textView.setTextSize(1);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 0, 0, 1);
        return textView;
    }

    /**
     * Shown once per already-known key, so a list with several such keys opens several dialogs.
     * Both buttons only close the dialog, which AlertDialog does by default on a button press.
     */
    private void showPrimaryDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setTitle("下载提示！");
        normalDialog.setMessage("你要下载的内容正在下载或已下载完成\n将不会重新下载");
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        normalDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        normalDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One unregisterReceiver call removes every filter this receiver was registered with in
        // the branches above.
        unregisterReceiver(receiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the children detaches the shared bars from this layout, so a later activity can
        // add them without first detaching them.
        linearLayout.removeAllViews();
    }
}
