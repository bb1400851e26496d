package com.brivevik;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;

import com.brivevik.config.ConfigStore;
import com.brivevik.gcm.GcmFuguMessageHandler;
import com.brivevik.interfaces.CallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host app and Android for the tests and the example.
 */
class Host {
    /**
     * A CallBack that keeps what it is handed.
     */
    static class Reply implements CallBack {
        String success;
        String failure;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onFailure(String error) {
            failure = error;
        }

        /**
         * Idles the main looper until the reply arrives.
         */
        Reply await() {
            idleUntil(() -> success != null || failure != null);
            return this;
        }

        @Override
        public String toString() {
            return success != null ? "onSuccess " + success : "onFailure " + failure;
        }
    }

    /**
     * The app's activity, with a launcher activity registered as an installed app has.
     */
    static Activity launch() throws PackageManager.NameNotFoundException {
        ComponentName launcher = new ComponentName(RuntimeEnvironment.getApplication(), Activity.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts the backend replacement for the app key and points the library at it, with no
     * configs kept from an earlier test.
     */
    static BackendServer serve(String appKey) throws IOException {
        BackendServer server = new BackendServer(0, appKey);
        System.setProperty("fugu.url", "http://localhost:" + server.getPort());
        ConfigStore.getConfigs().clear();
        return server;
    }

    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Broadcasts a GCM message, starts the service that the receiver asked for, and returns the
     * notification that it has posted by the time it releases the receiver's wake lock.
     */
    static Notification deliver(Intent message) {
        Application application = RuntimeEnvironment.getApplication();
        application.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        Intent started = shadowOf(application).getNextStartedService();
        Robolectric.buildService(GcmFuguMessageHandler.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        idleUntil(() -> !wakeLock.isHeld());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /**
     * A small PNG written to a temporary file, as a file: URL.
     */
    static String image() throws IOException {
        File file = File.createTempFile("image", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }
}
