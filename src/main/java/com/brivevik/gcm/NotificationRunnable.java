/*
 * Runs on the handler's worker thread: reads the title, body and image URL from the push extras
 * and starts an ImageNotificationTask with them. A missing key makes getString return null, so
 * toString throws, and the handler's plain fallback notification is posted instead.
 */
package com.brivevik.gcm;

import android.os.Bundle;
import android.util.Log;

class NotificationRunnable implements Runnable {
    final GcmFuguMessageHandler handler;
    final Bundle extras;

    NotificationRunnable(GcmFuguMessageHandler handler, Bundle extras) {
        this.handler = handler;
        this.extras = extras;
    }

    @Override
    public void run() {
        try {
            // start the task that builds the image notification
            new ImageNotificationTask(handler, extras.getString("gcm.notification.title").toString(), extras.getString("gcm.notification.body").toString(), extras.getString("gcm.notification.imageUrl").toString(), "", 1).execute();
            Log.i("appName ", extras.getString("gcm.notification.title").toString() + ", Body :" + extras.getString("gcm.notification.body").toString() + " URL: " + extras.getString("gcm.notification.imageUrl").toString());

        } catch (Exception e) {
            handler.showNotification("", handler.appName, "");

        }
    }
}
