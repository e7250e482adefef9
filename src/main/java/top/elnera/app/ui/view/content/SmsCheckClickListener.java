/*
 * Positive-button handler of the real-name prompt in FootContentFragment: a click starts
 * SmsCheckActivity from that fragment, whose activity must still be attached to supply the
 * Intent's context.
 */
package top.elnera.app.ui.view.content;

import android.content.DialogInterface;
import android.content.Intent;

import top.elnera.app.ui.view.sms.SmsCheckActivity;

/**
 * @title SmsCheckClickListener
 */
class SmsCheckClickListener implements DialogInterface.OnClickListener {
    final FootContentFragment fragment;

    SmsCheckClickListener(FootContentFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(DialogInterface dialog,int which) {
        Intent intent=new Intent(fragment.getActivity(), SmsCheckActivity.class);
        fragment.startActivity(intent);
    }
}
