// Stand-in for the AppsFlyer SDK's AppsFlyerLib, an outside reporting service: each event is
// written to the log (tag "AppsFlyer") as its name and its values as JSON.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, ?> eventValues) {
        // Only logs the event, while the AppsFlyer SDK sends it on.
        Log.i("AppsFlyer", eventName + " " + new JSONObject(eventValues));
    }
}
