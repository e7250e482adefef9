/*
 * Reuses ContentListAdapter's list display for the moderation screen and changes only where a
 * tapped item leads.
 */
package top.elnera.app.ui.view.check;

import android.content.Context;
import android.util.Log;

import java.util.List;

import top.elnera.app.ui.view.content.list.ContentListAdapter;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class ContentControlViewAdapter extends ContentListAdapter {
    private static final String TAG = ContentControlViewAdapter.class.getName();


    public ContentControlViewAdapter(Context context, List<FileBlockKeyProto> fileBlockKeyProtoList) {
        super(context, fileBlockKeyProtoList);
    }

    /**
     * Opens the moderation detail screen for the tapped entry, handing it the whole proto, and
     * logs the file name for tracing.
     */
    @Override
    public void goDetail(Context context, FileBlockKeyProto contentProto) {
        Log.d(TAG, "跳转到内容审核详情页-->" + contentProto.getFileName());
        ShowContentControlActivity.start(context, contentProto);
    }
}
