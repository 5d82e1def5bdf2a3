// Stand-in for the interactive SDK's in-app review, a store service: opens the app's store page.
package com.galtetec.interactivesdk.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GoogleReviewsManager {
    private static final GoogleReviewsManager instance = new GoogleReviewsManager();

    public static GoogleReviewsManager getInstance() {
        return instance;
    }

    public void getReviewManager() {
        Context context = GameConfig.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
