package com.brivevik.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for the event call.
 */
public class ActivityDetails {
    @SerializedName("access_token")
    @Expose
    String access_token;
    @SerializedName("event")
    @Expose
    String event;
    @SerializedName("properties")
    @Expose
    JsonObject properties;
    @SerializedName("subscriber")
    @Expose
    int subscriber;

    public ActivityDetails setAccess_token(String access_token) {
        this.access_token = access_token;
        return this;
    }

    public ActivityDetails setEvent(String event) {
        this.event = event;
        return this;
    }

    public ActivityDetails setProperties(JsonObject properties) {
        this.properties = properties;
        return this;
    }

    public ActivityDetails setSubscriber(int subscriber) {
        this.subscriber = subscriber;
        return this;
    }
}
