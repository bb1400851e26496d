/*
 * Turns an incoming push message into a system notification on the IntentService worker thread.
 * onHandleIntent resolves the app's label, hands the message extras to a NotificationRunnable on a
 * new thread, and blocks on the posted latch until a posting method counts it down; then it
 * releases the broadcast receiver's wake lock. showNotification posts a plain text notification
 * that opens the app's launcher activity, while showBigPictureNotification posts one with a large
 * picture and also wakes the screen. Both look up the app icon and launch intent from
 * AppInfo.packageName, so that field must be set before either runs, and each counts down posted
 * as its last step.
 */
package com.brivevik.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.brivevik.util.AppInfo;

import java.util.concurrent.CountDownLatch;

public class GcmFuguMessageHandler extends IntentService {
    /**
     * Used as the title of the fallback notification; it stays empty if the label lookup fails on
     * the first message, and it keeps the last resolved label across later messages handled by the
     * same service instance.
     */
    String appName = "";
    /**
     * Reassigned by each posting method before use.
     */
    private NotificationManager notificationManager;
    /**
     * Counted down once the current message's notification is posted, or its posting failed.
     */
    CountDownLatch posted;

    public GcmFuguMessageHandler() {
        super("GcmFuguMessageHandler");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        Log.i("Complete payload", intent.getExtras().toString());
        // A message may start a fresh process in which Fugu.init never ran.
        AppInfo.packageName = getPackageName();
        // A fresh latch with a count of one for every message, created before the worker thread
        // starts so that the single countDown from either posting method releases this message's
        // await.
        posted = new CountDownLatch(1);

        try {

            PackageManager packageManager = getPackageManager();
            // Any exception up to starting the thread falls back to a plain notification with empty
            // text.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppInfo.packageName, PackageManager.GET_META_DATA);
            // Once this succeeds, a later failure in the block still gives the fallback
            // notification the real app name as its title.
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
            Log.i("appName ", appName);

            // The task runs on its own thread, while this thread waits so that the receiver's wake
            // lock is held until a notification has been posted.
            Runnable runnable = createNotificationTask(extras);
            new Thread(runnable).start();
            // An interrupt while waiting also lands in the catch below and posts the fallback
            // notification.
            posted.await();
        } catch (Exception e) {
            // Fallback with an empty body and an empty id extra; its title is whatever appName
            // holds at this point.
            showNotification("", appName, "");

        }
        // Releases the receiver's wake lock once the notification is posted.
        GcmFuguBroadcastReceiver.completeWakefulIntent(intent);
    }

    Runnable createNotificationTask(Bundle extras) {
        return new NotificationRunnable(this, extras);
    }

    /**
     * Builds a high-priority, auto-cancelling text notification whose tap starts the app's launch
     * intent, with channel_id carried as the "id" extra.
     */
    final void showNotification(String msg, String title, String channel_id) {
        notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        PackageManager manager = this.getPackageManager();
        Log.i("PACKAGE_NAME", AppInfo.packageName);
        Intent intent = manager.getLaunchIntentForPackage(AppInfo.packageName);
        // Stays null when the icon lookup fails, and is then passed as the large icon as it is.
        Bitmap bitmap = null;
        try {
            Drawable icon = this.getPackageManager().getApplicationIcon(AppInfo.packageName);
            bitmap = drawableToBitmap(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("id", channel_id);
        // The cast keeps only the low 32 bits of the millisecond clock, so two messages even one
        // millisecond apart get different ids and show as separate notifications instead of
        // replacing each other.
        int id = (int) System.currentTimeMillis();
        // Extras are not part of PendingIntent matching, so the id is its request code, and a
        // notification that replaces another carries its own extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Stays 0 when the application info cannot be found.
        int appIcon = 0;
        try {

            ApplicationInfo applicationInfo = manager.getApplicationInfo(AppInfo.packageName, PackageManager.GET_ACTIVITIES);
            appIcon = applicationInfo.icon;
            Log.v("APPICON", ">> " + appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this).setSmallIcon(appIcon)
                .setLargeIcon(bitmap)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setAutoCancel(true)
                .setContentText(msg);

        builder.setContentIntent(contentIntent);
        builder.setSound(RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // In Android's vibration pattern the first value is a delay before vibrating and the
        // second is how long to vibrate, so this waits one second and then vibrates for one
        // second; the light blinks blue, 300 ms on and 300 ms off.
        builder.setVibrate(new long[]{1000, 1000});
        builder.setLights(Color.BLUE, 300, 300);

        // Notification priority is applied only from API 16 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        notificationManager.notify(id, builder.build());
        // Releases onHandleIntent's await, and is reached only after notify has returned.
        posted.countDown();
    }

    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is drawn into a new ARGB bitmap
     * of its intrinsic size, where a non-positive width or height, such as the -1 of a plain color
     * drawable, becomes 1, giving a 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int drawableWidth = drawable.getIntrinsicWidth() > 0 ? drawable
                .getIntrinsicWidth() : 1;
        int drawableHeight = drawable.getIntrinsicHeight() > 0 ? drawable
                .getIntrinsicHeight() : 1;

        Bitmap bitmap = Bitmap.createBitmap(drawableWidth, drawableHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or the drawable would draw into an empty
        // rectangle.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Posts a big-picture notification under the given id. Every exception is caught and printed,
     * so a failure posts nothing, and the handler goes on.
     */
    final void showBigPictureNotification(Context context, String title, String body, int id, Bitmap bitmap, String imageURL, int appIcon) {
        try {

            long when = System.currentTimeMillis(); // notification time
            Bitmap icon = null;
            notificationManager = (NotificationManager)
                    this.getSystemService(Context.NOTIFICATION_SERVICE);

            PackageManager manager = this.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(AppInfo.packageName);
            try {
                Drawable iconDrawable = this.getPackageManager().getApplicationIcon(AppInfo.packageName);
                ApplicationInfo applicationInfo = manager.getApplicationInfo(AppInfo.packageName, PackageManager.GET_ACTIVITIES);
                // The appIcon argument is overwritten here, so the caller's value is used only
                // when either lookup above throws before this line.
                appIcon = applicationInfo.icon;
                icon = drawableToBitmap(iconDrawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Request code 0 with no flags, so every big-picture notification shares one
            // PendingIntent for the plain launch intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            Notification notification;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));

            // Sets the time
            builder.setWhen(when);

            // Sets the large icon
            builder.setLargeIcon(icon);
            builder.setSmallIcon(appIcon);

            // Set PendingIntent into Notification
            builder.setContentIntent(pendingIntent);

            // A builder holds one style, so this BigPictureStyle replaces the BigTextStyle set
            // above; the picture is the bitmap argument and the body becomes its summary text.
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setBigContentTitle(title).setSummaryText(body));
            builder.setContentText(body);
            builder.setTicker(body);
            builder.setSound(RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            builder.setVibrate(new long[]{1000, 1000});
            builder.setLights(Color.BLUE, 300, 300);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_HIGH);
            }

            notification = builder.build();

            // Send the notification
            notificationManager.notify(id, notification);

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // A full wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and the timed
            // acquire releases it by itself after 15 seconds.
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            wakeLock.acquire(15000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sits outside the try, so the waiting handler is released even when building or posting
        // failed.
        posted.countDown();
    }
}
