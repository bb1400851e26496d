package com.brivevik;

import com.brivevik.config.ConfigStore;
import com.brivevik.interfaces.CallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Map;

import retrofit.client.Response;

/**
 * Keeps the init reply's configs in ConfigStore, then reports like EventCallback.
 */
final class InitCallback extends EventCallback {
    InitCallback(CallBack callBack) {
        super(callBack);
    }

    @Override
    public void deliverSuccess(String body, Response response) {
        ConfigStore.getConfigs().clear();
        for (Map.Entry<String, JsonElement> config : new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("configs").entrySet()) {
            ConfigStore.getConfigs().put(config.getKey(), config.getValue().getAsString());
        }
        super.deliverSuccess(body, response);
    }
}
