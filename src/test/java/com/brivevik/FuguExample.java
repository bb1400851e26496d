package com.brivevik;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.brivevik.model.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The example: an app calling the library, with Robolectric as the host. Start the backend
 * replacement first (README), then run `mvn test -Dtest=FuguExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class FuguExample {
    @Test
    public void run() throws Exception {
        Activity activity = Host.launch();

        Host.Reply init = new Host.Reply();
        Fugu.init(activity, System.getProperty("fugu.appKey", "demo-key"), init);
        System.out.println("init: " + init.await());

        Host.Reply user = new Host.Reply();
        Fugu.updateUser(new UserDetails().setUid("42").setEmail("ada@example.org").setName("Ada")
                .addProperties(Collections.singletonMap("plan", "gold"))
                .addContact(Collections.singletonMap("phone", "555-0100")), user);
        System.out.println("updateUser: " + user.await());

        Host.Reply purchase = new Host.Reply();
        Fugu.eventTrack("purchase", Collections.singletonMap("item", "book"), purchase);
        System.out.println("eventTrack with properties: " + purchase.await());

        Host.Reply open = new Host.Reply();
        Fugu.eventTrack("open", open);
        System.out.println("eventTrack: " + open.await());

        Notification notification = Host.deliver(new Intent()
                .putExtra("gcm.notification.title", "Welcome, Ada")
                .putExtra("gcm.notification.body", "Your gold plan is ready")
                .putExtra("gcm.notification.imageUrl", Host.image()));
        System.out.println("notification: " + notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
