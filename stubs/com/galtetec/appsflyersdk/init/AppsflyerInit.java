// Stand-in for the AppsFlyer wrapper SDK: events go on to AppsFlyerLib, and the AppsFlyer id is
// made once and kept.
package com.galtetec.appsflyersdk.init;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Map;
import java.util.UUID;

public class AppsflyerInit {
    private static final AppsflyerInit instance = new AppsflyerInit();
    private final String appsFlyerUID = UUID.randomUUID().toString();

    public static AppsflyerInit getInstance() {
        return instance;
    }

    public void event(Context context, Map<String, Object> eventValues, String eventName) {
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }

    public String getAppsFlyerUID() {
        return appsFlyerUID;
    }
}
