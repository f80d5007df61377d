/*
 * Reacts to any broadcast it is registered for by starting ActivityMain in a new task. A
 * receiver's context is not an Activity, so the new-task flag is needed.
 */
package com.solrelio.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrelio.ActivityMain;

public class RestartBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mIntent = new Intent(context, ActivityMain.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }
}
