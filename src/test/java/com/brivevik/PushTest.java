package com.brivevik;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brivevik.model.UserDetails;
import com.brivevik.util.AppInfo;
import com.brivevik.util.PrefsHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push registration, and a GCM message shown as a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String KEY = "test-key";
    static final String BIG_PICTURE = "android.app.Notification$BigPictureStyle";
    static final String BIG_TEXT = "android.app.Notification$BigTextStyle";
    BackendServer server;
    Activity activity;

    @Before
    public void start() throws Exception {
        server = Host.serve(KEY);
        activity = Host.launch();
        Host.Reply reply = new Host.Reply();
        Fugu.init(activity, KEY, reply);
        reply.await();
    }

    @After
    public void stop() {
        server.stop();
    }

    static Intent message(String title, String body, String imageUrl) {
        return new Intent().putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body)
                .putExtra("gcm.notification.imageUrl", imageUrl);
    }

    @Test
    public void initsTokenIsSentByUpdateUser() throws IOException {
        Host.idleUntil(() -> PrefsHelper.getInstance(activity).getString("deviceToken", null) != null);
        Host.Reply reply = new Host.Reply();
        Fugu.updateUser(new UserDetails().setUid("u1"), reply);
        reply.await();
        assertEquals(GoogleCloudMessaging.getInstance(activity).register("GCM_SENDER_ID"),
                server.getUser(KEY, "u1").get("androidToken").getAsString());
    }

    @Test
    public void messageWithImagePostsBigPictureThatOpensTheLauncher() throws IOException {
        Notification notification = Host.deliver(message("Sale", "Half off", Host.image()));
        assertEquals(BIG_PICTURE, notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half off", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageInAFreshProcessWhereInitNeverRanStillPostsNotification() throws IOException {
        AppInfo.packageName = null;
        Notification notification = Host.deliver(message("Sale", "Half off", Host.image()));
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void messageWithoutKeysPostsPlainNotificationTitledWithAppName() throws Exception {
        Notification notification = Host.deliver(new Intent());
        PackageManager manager = activity.getPackageManager();
        assertEquals(BIG_TEXT, notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(manager.getApplicationLabel(manager.getApplicationInfo(activity.getPackageName(), 0)),
                notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void unreadableImagePostsPlainNotificationWithTitleAndBody() {
        Notification notification = Host.deliver(message("Sale", "Half off", "file:/nonexistent/image.png"));
        assertEquals(BIG_TEXT, notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half off", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
