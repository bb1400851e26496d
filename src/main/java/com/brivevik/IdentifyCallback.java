package com.brivevik;

import com.brivevik.interfaces.CallBack;
import com.brivevik.util.PrefsHelper;
import com.google.gson.JsonParser;

import retrofit.client.Response;

/**
 * Stores the identify reply's "userId", which eventTrack sends as the subscriber, then reports like
 * EventCallback.
 */
final class IdentifyCallback extends EventCallback {
    IdentifyCallback(CallBack callBack) {
        super(callBack);
    }

    @Override
    public void deliverSuccess(String body, Response response) {
        PrefsHelper.getInstance(Fugu.mContext).put("userId", new JsonParser().parse(body).getAsJsonObject().get("userId").getAsInt());
        super.deliverSuccess(body, response);
    }
}
