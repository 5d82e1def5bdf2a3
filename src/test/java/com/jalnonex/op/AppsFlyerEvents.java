/*
 * Parses AppsFlyer log lines of the form name, space, JSON back into objects, in log order.
 */
package com.jalnonex.op;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The AppsFlyer events of a test, read from the log: the values of each event under that name.
 */
public class AppsFlyerEvents {
    public static List<JSONObject> named(String eventName) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer")) {
            // The trailing space keeps level_up from matching level_up_done; the substring skips
            // the name and the space.
            if (item.msg.startsWith(eventName + " ")) {
                found.add(new JSONObject(item.msg.substring(eventName.length() + 1)));
            }
        }
        return found;
    }
}
