// Stand-in for the interactive SDK's config: keeps the game's context.
package com.galtetec.interactivesdk.config;

import android.content.Context;

public class GameConfig {
    private static Context context;

    public static void init(Context context) {
        GameConfig.context = context;
    }

    static Context getContext() {
        return context;
    }
}
