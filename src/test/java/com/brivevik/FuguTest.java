package com.brivevik;

import android.app.Activity;

import com.brivevik.config.ConfigStore;
import com.brivevik.model.UserDetails;
import com.brivevik.util.PrefsHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * init, updateUser and both eventTrack against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FuguTest {
    static final String KEY = "test-key";
    BackendServer server;
    Activity activity;

    @Before
    public void start() throws IOException {
        server = Host.serve(KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    Host.Reply init(String appKey) {
        Host.Reply reply = new Host.Reply();
        Fugu.init(activity, appKey, reply);
        return reply.await();
    }

    @Test
    public void initKeepsConfigsAndHandsOnTheReply() {
        assertEquals("{\"configs\":{\"apiKey\":\"test-key\",\"appId\":\"1\"}}", init(KEY).success);
        assertEquals(KEY, ConfigStore.getConfigs().get("apiKey"));
        assertEquals("1", ConfigStore.getConfigs().get("appId"));
    }

    @Test
    public void updateUserSendsTheDetailsAndStoresTheUserId() {
        init(KEY);
        Host.Reply reply = new Host.Reply();
        Fugu.updateUser(new UserDetails().setUid("u1").setEmail("u1@example.org")
                .addProperties(Collections.singletonMap("plan", "gold"))
                .addContact(Collections.singletonMap("phone", "555")), reply);
        assertEquals("{\"userId\":1}", reply.await().success);
        assertEquals(1, PrefsHelper.getInstance(activity).getInt("userId", 0));
        JsonObject sent = server.getUser(KEY, "u1");
        assertEquals(KEY, sent.get("access_token").getAsString());
        assertEquals("u1@example.org", sent.get("email").getAsString());
        assertEquals("gold", sent.getAsJsonObject("properties").get("plan").getAsString());
        assertEquals("555", sent.getAsJsonObject("contacts").get("phone").getAsString());
    }

    @Test
    public void eventTrackWithPropertiesSendsThemAndTheUserId() {
        init(KEY);
        Fugu.updateUser(new UserDetails().setUid("u1"), null);
        Host.idleUntil(() -> PrefsHelper.getInstance(activity).getInt("userId", 0) == 1);
        Host.Reply reply = new Host.Reply();
        Fugu.eventTrack("purchase", Collections.singletonMap("item", "book"), reply);
        assertEquals("{\"eventId\":1}", reply.await().success);
        JsonObject sent = server.getEvents(KEY).get(0);
        assertEquals("purchase", sent.get("event").getAsString());
        assertEquals("book", sent.getAsJsonObject("properties").get("item").getAsString());
        assertEquals(1, sent.get("subscriber").getAsInt());
        assertEquals(KEY, sent.get("access_token").getAsString());
    }

    @Test
    public void eventTrackWithoutProperties() {
        init(KEY);
        Host.Reply reply = new Host.Reply();
        Fugu.eventTrack("open", reply);
        assertEquals("{\"eventId\":1}", reply.await().success);
        JsonObject sent = server.getEvents(KEY).get(0);
        assertEquals("open", sent.get("event").getAsString());
        assertFalse(sent.has("properties"));
    }

    @Test
    public void failuresHandOnTheServersErrorOrTheDefaultText() {
        assertEquals("Unknown app key", init("other-key").failure);
        assertTrue(ConfigStore.getConfigs().isEmpty());
        server.stop();
        assertEquals("Some thing went wrong", init(KEY).failure);
    }

    @Test
    public void updateUserBeforeInitSendsNothing() {
        Host.Reply reply = new Host.Reply();
        Fugu.updateUser(new UserDetails().setUid("u1"), reply);
        init(KEY);
        assertNull(server.getUser(KEY, "u1"));
        assertNull(reply.success);
        assertNull(reply.failure);
    }
}
