// Stand-in for Tencent Xinge push (com.tencent.android.tpush), which cannot be reached here.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
