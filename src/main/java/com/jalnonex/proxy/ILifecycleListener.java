/*
 * Mirrors the Activity callbacks that Manager fans out. attachBaseContext returns the context the
 * next listener receives, so an implementation that adds nothing must return its argument.
 * onKeyDown and onActivityResult return whether they handled the event, and Manager ORs these over
 * all listeners.
 */
package com.jalnonex.proxy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The calls of the game's Activity, handed on by Manager to every registered listener.
 */
public interface ILifecycleListener {
    Context attachBaseContext(Context context);

    void onCreate(Bundle bundle);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle bundle);

    void onReStart();

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onConfigurationChanged(Configuration configuration);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}
