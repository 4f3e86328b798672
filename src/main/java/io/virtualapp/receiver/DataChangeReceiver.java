/*
 * Broadcast receiver that only writes a fixed log line under the tag "devuser" each time it
 * receives an intent, ignoring the intent.
 */
package io.virtualapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DataChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("devuser", "时间发生变化");
    }
}
