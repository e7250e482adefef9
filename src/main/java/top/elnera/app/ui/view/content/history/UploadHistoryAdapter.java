/*
 * Uses ContentListAdapter unchanged for the upload history list. The constructor only forwards the
 * context and the content list, so all binding and click behavior come from the parent class.
 */
package top.elnera.app.ui.view.content.history;

import android.content.Context;

import java.util.List;

import top.elnera.app.ui.view.content.list.ContentListAdapter;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * 历史内容上传列表适配器
 */
public class UploadHistoryAdapter extends ContentListAdapter {

    private static final String TAG = UploadHistoryAdapter.class.getName();

    /**
     * 构造方法
     *
     * @param context                上下文环境信息
     * @param fileBlockKeyProtoList  展示的内容列表
     */
    public UploadHistoryAdapter(Context context, List<FileBlockKeyProto> fileBlockKeyProtoList) {
        super(context, fileBlockKeyProtoList);
    }
}
