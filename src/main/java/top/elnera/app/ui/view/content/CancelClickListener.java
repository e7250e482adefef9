/*
 * Negative-button handler for the real-name prompt in FootContentFragment; its click does nothing,
 * so pressing the button only closes the dialog.
 */
package top.elnera.app.ui.view.content;

import android.content.DialogInterface;

/**
 * @title CancelClickListener
 * @description: 取消按钮触发事件
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final FootContentFragment fragment;

    CancelClickListener(FootContentFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
