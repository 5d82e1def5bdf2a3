// Stand-in for the interactive SDK's no-ads purchase: logs the activity results it gets.
package com.galtetec.interactivesdk.config;

import android.content.Intent;
import android.util.Log;

public class NoAdInit {
    private static final NoAdInit instance = new NoAdInit();

    public static NoAdInit getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("NoAdInit", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
