package com.brivevik;

import com.brivevik.interfaces.CallBack;
import com.brivevik.util.FuguUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adapts Retrofit's callback to CallBack. With a null callBack, both success and failure are
 * silently ignored. InitCallback and IdentifyCallback extend deliverSuccess.
 */
class EventCallback implements Callback<String> {
    final CallBack callBack;

    EventCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public void deliverSuccess(String body, Response response) {
        if (callBack != null) {
            callBack.onSuccess(body);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (callBack != null) {
            // The message is the response's "error" field, or a generic fallback text.
            callBack.onFailure(FuguUtils.getErrorMessage(error));
        }
    }

    @Override
    public void success(String body, Response response) {
        deliverSuccess(body, response);
    }
}
