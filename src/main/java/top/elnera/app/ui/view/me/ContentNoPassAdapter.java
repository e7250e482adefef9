/*
 * Shows a list of FileBlockKeyProto content keys with the behaviour of ContentListAdapter; the
 * constructor only forwards context and keys to it.
 */
package top.elnera.app.ui.view.me;

import android.content.Context;

import java.util.List;

import top.elnera.app.ui.view.check.ContentControlViewAdapter;
import top.elnera.app.ui.view.content.list.ContentListAdapter;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class ContentNoPassAdapter extends ContentListAdapter {
    private static final String TAG =ContentControlViewAdapter.class.getName();
    public ContentNoPassAdapter(Context context, List<FileBlockKeyProto> contentKeys) {
        super(context,contentKeys);
    }
}
