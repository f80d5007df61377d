/*
 * Handler base that stores a target position and posts an empty message, so the subclass's
 * onChangeFragment later runs on the handler's looper thread.
 */
package com.solrelio.handler;

import android.os.Handler;
import android.os.Message;

public abstract class HandlerWorkOnUI extends Handler {
    protected int fragmentPosition;

    public void changeFragment (int fragmentPosition) {
        this.fragmentPosition = fragmentPosition;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        onChangeFragment();
    }

    protected abstract void onChangeFragment();
}
