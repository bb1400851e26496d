package com.brivevik.gcm;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands them to GcmFuguMessageHandler, holding a wake lock until it is
 * done.
 */
public class GcmFuguBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, intent.setClass(context, GcmFuguMessageHandler.class));
    }
}
