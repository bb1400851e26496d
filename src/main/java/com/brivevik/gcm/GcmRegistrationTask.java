package com.brivevik.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import com.brivevik.interfaces.CallBack;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers with GCM for the sender ids it is executed with, and hands the token, or the failure's
 * message, to the callBack.
 */
public class GcmRegistrationTask extends AsyncTask<String, Void, String> {
    final Activity activity;
    final CallBack callBack;
    IOException error;

    public GcmRegistrationTask(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... senderIds) {
        try {
            return GoogleCloudMessaging.getInstance(activity).register(senderIds);
        } catch (IOException e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String token) {
        if (error != null) {
            callBack.onFailure(error.getMessage());
        } else {
            callBack.onSuccess(token);
        }
    }
}
