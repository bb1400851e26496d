/*
 * Static helpers for the SDK: one starts push registration on a background task, the other turns a
 * Retrofit failure into a readable message.
 */
package com.brivevik.util;

import android.app.Activity;

import com.brivevik.gcm.GcmRegistrationTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class FuguUtils {
    public static void registerGcm(Activity activity) {
        new GcmRegistrationTask(activity, new RegistrationCallback(activity)).execute("GCM_SENDER_ID");
    }

    /**
     * Returns the "error" field of the response body; with no response, a body that is not JSON,
     * or no such key, the default message is returned.
     */
    public static String getErrorMessage(RetrofitError error) {
        String msg = "Some thing went wrong";
        try {
            String responseBody = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
            msg = new JSONObject(responseBody).getString("error");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
