package com.brivevik.util;

import android.app.Activity;
import android.util.Log;

import com.brivevik.interfaces.CallBack;

/**
 * Stores the GCM token under "deviceToken", which Fugu.updateUser sends.
 */
class RegistrationCallback implements CallBack {
    final Activity activity;

    RegistrationCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String token) {
        PrefsHelper.getInstance(activity).put("deviceToken", token);
    }

    @Override
    public void onFailure(String error) {
        Log.e("RegistrationCallback", "GCM registration failed: " + error);
    }
}
