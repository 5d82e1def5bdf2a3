/*
 * Joins the game's Activity and the platform through static state only, so every caller shares one
 * listener registry, one UserInfo and one game listener. Registered listeners receive each
 * Activity call in the order they were first added. Results run the other way: each on* method
 * packs its arguments into a JSON object through result and passes it to the game listener under
 * the method's own name. The class is used only through its statics.
 */
package com.jalnonex.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's side of the platform. The game's Activity hands its calls on through the static
 * lifecycle methods to every listener that addListener registered, and each platform result goes
 * on to the game through the IGameListener it sets.
 */
public class Manager {
    private static final String tag = "Manager";
    /**
     * Keyed by the name given to addListener; as a LinkedHashMap it calls listeners in insertion
     * order, and replacing a key keeps its first position.
     */
    private static final Map<String, ILifecycleListener> listeners = new LinkedHashMap<>();
    /**
     * One object for the whole process; getUserInfo returns it every time, so fields the game sets
     * stay visible to later readers.
     */
    private static final UserInfo userInfo = new UserInfo();
    /**
     * Null until setGameListener; a later call replaces the earlier listener.
     */
    private static IGameListener gameListener;

    /**
     * A listener added again under the same name replaces the earlier one.
     */
    public static void addListener(ILifecycleListener listener, String name) {
        listeners.put(name, listener);
    }

    public static void setGameListener(IGameListener listener) {
        gameListener = listener;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static Context attachBaseContext(Context context) {
        // Each listener receives the context returned by the one before and may wrap it; with no
        // listeners the given context comes back unchanged.
        for (ILifecycleListener listener : listeners.values()) {
            context = listener.attachBaseContext(context);
        }
        return context;
    }

    public static void onCreate(Bundle bundle) {
        for (ILifecycleListener listener : listeners.values()) listener.onCreate(bundle);
    }

    public static void onStart() {
        for (ILifecycleListener listener : listeners.values()) listener.onStart();
    }

    public static void onResume() {
        for (ILifecycleListener listener : listeners.values()) listener.onResume();
    }

    public static void onPause() {
        for (ILifecycleListener listener : listeners.values()) listener.onPause();
    }

    public static void onStop() {
        for (ILifecycleListener listener : listeners.values()) listener.onStop();
    }

    public static void onNewIntent(Intent intent) {
        for (ILifecycleListener listener : listeners.values()) listener.onNewIntent(intent);
    }

    public static void onSaveInstanceState(Bundle bundle) {
        for (ILifecycleListener listener : listeners.values()) listener.onSaveInstanceState(bundle);
    }

    public static void onReStart() {
        for (ILifecycleListener listener : listeners.values()) listener.onReStart();
    }

    /**
     * True when any listener handled the key.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        for (ILifecycleListener listener : listeners.values()) {
            // |= rather than || so every listener still sees the key after one has handled it.
            handled |= listener.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }

    /**
     * True when any listener handled the result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ILifecycleListener listener : listeners.values()) {
            // As in onKeyDown, every listener is called whatever the earlier ones returned; with
            // none registered the result is false.
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    public static void onDestroy() {
        for (ILifecycleListener listener : listeners.values()) listener.onDestroy();
    }

    public static void onConfigurationChanged(Configuration configuration) {
        for (ILifecycleListener listener : listeners.values()) listener.onConfigurationChanged(configuration);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ILifecycleListener listener : listeners.values()) listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        for (ILifecycleListener listener : listeners.values()) listener.onWindowFocusChanged(hasFocus);
    }

    public static void onInit(boolean isSuccessed) {
        result("onInit", "isSuccessed", isSuccessed);
    }

    public static void onLogin(boolean isSuccessed, String uid, String token, String ext, String channel) {
        // For example onLogin(true, "u1", "t", "", "firebase") sends name onLogin with
        // {"isSuccessed":true,"uid":"u1","token":"t","ext":"","channel":"firebase"}.
        result("onLogin", "isSuccessed", isSuccessed, "uid", uid, "token", token, "ext", ext, "channel", channel);
    }

    public static void UpdateLoginType(String loginType) {
        result("UpdateLoginType", "loginType", loginType);
    }

    public static void onLogout(boolean isSuccessed) {
        result("onLogout", "isSuccessed", isSuccessed);
    }

    public static void onBindAccount(boolean isSuccessed, String uid, String data, String ext, String channel) {
        result("onBindAccount", "isSuccessed", isSuccessed, "uid", uid, "data", data, "ext", ext, "channel", channel);
    }

    public static void onGiveALike(boolean isSuccessed, String data) {
        result("onGiveALike", "isSuccessed", isSuccessed, "data", data);
    }

    public static void onShare(boolean isSuccessed, String data) {
        result("onShare", "isSuccessed", isSuccessed, "data", data);
    }

    public static void OnShareToFB(boolean isSuccessed, String data) {
        result("OnShareToFB", "isSuccessed", isSuccessed, "data", data);
    }

    public static void onPurchase(boolean isSuccessed, String order, String data) {
        result("onPurchase", "isSuccessed", isSuccessed, "order", order, "data", data);
    }

    /**
     * keyValues alternate name and value. With no game listener set, the result is only logged.
     */
    private static void result(String name, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            // keyValues must have even length with a String at each even index; a trailing name
            // with no value, or a non-String name, throws an exception this catch does not take.
            for (int i = 0; i < keyValues.length; i += 2) {
                // In org.json a null value removes the key instead of storing null, so a null uid
                // is simply absent from the data.
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // A failing put stops the loop; the pairs added before it are still logged and sent.
            Log.w(tag, name + " error: " + e);
        }
        Log.i(tag, name + " " + json);
        if (gameListener != null) {
            gameListener.onResult(name, json.toString());
        }
    }
}
