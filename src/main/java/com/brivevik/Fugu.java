package com.brivevik;

import android.app.Activity;
import android.content.Context;

import com.brivevik.config.ConfigStore;
import com.brivevik.model.ActivityDetails;
import com.brivevik.model.UserDetails;
import com.brivevik.retrofit.FuguRestClient;
import com.brivevik.util.AppInfo;
import com.brivevik.util.FuguUtils;
import com.brivevik.util.PrefsHelper;
import com.brivevik.interfaces.CallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import retrofit.mime.TypedString;

/**
 * Static entry point. init must run first: the other calls read the app key and user id from
 * preferences through the context it stores.
 */
public class Fugu {
    /**
     * The application context of the activity given to init
     */
    static Context mContext;

    /**
     * Initiate Fugu sdk with the app key and context of activity
     *
     * @param activity     the current activity
     * @param access_token the app key
     * @param callBack     {@link com.brivevik.interfaces.CallBack} this will provide the response
     */
    public static void init(Activity activity, String access_token, CallBack callBack) {
        // Kept in a static field. updateUser and both eventTrack overloads reach preferences
        // through this context.
        mContext = activity.getApplicationContext();
        AppInfo.packageName = activity.getPackageName();
        // Stored under "appkey". Every later request copies it into its body, or sends "" if
        // nothing is stored.
        PrefsHelper.getInstance(activity).put("appkey", access_token);
        // Push registration is started before the init request, and its result is not awaited
        // here.
        FuguUtils.registerGcm(activity);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("apiKey", access_token);
        // The request body is {"apiKey": access_token}.
        FuguRestClient.getInitService().init(new TypedString(jsonObject.toString()), new InitCallback(callBack));
    }

    /**
     * Update the Fugu User Details
     *
     * @param userDetails {@link com.brivevik.model.UserDetails} this will provide the User details
     * @param callBack    {@link com.brivevik.interfaces.CallBack} this will provide the response
     */
    public static void updateUser(UserDetails userDetails, final CallBack callBack) {
        userDetails.setAccess_token(PrefsHelper.getInstance(mContext).getString("appkey", ""));
        // Sends the literal "deviceToken" when no token has been stored.
        userDetails.setDeviceToken(PrefsHelper.getInstance(mContext).getString("deviceToken", "deviceToken"));
        // Requests go out only once ConfigStore holds configurations. Otherwise the call is
        // dropped and callBack is never invoked.
        if (!ConfigStore.getConfigs().isEmpty()) {
            FuguRestClient.getApiService().identify(new TypedString(new Gson().toJson(userDetails)), new IdentifyCallback(callBack));
        }
    }

    /**
     * Track an event together with its properties
     *
     * @param event_name name of the event
     * @param properties {@link java.util.Map}
     * @param callBack   {@link com.brivevik.interfaces.CallBack}
     */
    public static void eventTrack(String event_name, Map<String, String> properties, final CallBack callBack) {

        ActivityDetails pd = new ActivityDetails();
        pd.setEvent(event_name);

        try {
            // With null properties, the event is sent without a properties field.
            if (properties != null) {
                JsonObject body = new JsonObject();

                Iterator<Map.Entry<String, String>> propertyEntryIterator = properties.entrySet().iterator();

                while (propertyEntryIterator.hasNext()) {
                    Map.Entry<String, String> entry = propertyEntryIterator.next();

                    String key = entry.getKey();
                    String value = entry.getValue();

                    // A null map value becomes a JSON null.
                    body.addProperty(entry.getKey(), entry.getValue());

                    System.out.println("Key = " + key);
                    System.out.println("Values = " + value + "n");
                }
                pd.setProperties(body);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        pd.setAccess_token(PrefsHelper.getInstance(mContext).getString("appkey", ""));
        // Sends 0 as the subscriber when no "userId" is stored.
        pd.setSubscriber(PrefsHelper.getInstance(mContext).getInt("userId", 0));
        if (!ConfigStore.getConfigs().isEmpty()) {
            FuguRestClient.getApiService().event(new TypedString(new Gson().toJson(pd)), new EventCallback(callBack));
        }
    }

    /**
     * Same as the overload above, without properties.
     */
    public static void eventTrack(String event_name, final CallBack callBack) {
        ActivityDetails pd = new ActivityDetails();
        pd.setEvent(event_name);
        pd.setAccess_token(PrefsHelper.getInstance(mContext).getString("appkey", ""));
        pd.setSubscriber(PrefsHelper.getInstance(mContext).getInt("userId", 0));
        if (!ConfigStore.getConfigs().isEmpty()) {
            FuguRestClient.getApiService().event(new TypedString(new Gson().toJson(pd)), new EventCallback(callBack));
        }

    }
}
