// Stand-in for the FairBid ad SDK's entry point, an outside ad service: a start is logged (tag
// "FairBid"), and a configured start tells its mediation listener that each MediatedNetwork started.
package com.fyber;

import android.app.Activity;
import android.util.Log;

import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;

public class FairBid {
    private final String appId;
    private boolean logs;
    private MediationStartedListener mediationStartedListener;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static void start(String appId, Activity activity) {
        configureForAppId(appId).start(activity);
    }

    public static FairBid configureForAppId(String appId) {
        return new FairBid(appId);
    }

    public FairBid enableLogs() {
        logs = true;
        return this;
    }

    public FairBid withMediationStartedListener(MediationStartedListener listener) {
        mediationStartedListener = listener;
        return this;
    }

    public void start(Activity activity) {
        Log.i("FairBid", "start " + appId + " logs:" + logs);
        // All networks report started at once and none fails; the SDK reports each network as its
        // start ends.
        if (mediationStartedListener != null) {
            for (MediatedNetwork network : MediatedNetwork.values()) {
                mediationStartedListener.onNetworkStarted(network);
            }
        }
    }

    /**
     * Only logs, where the SDK opens its test suite screen.
     */
    public static void showTestSuite(Activity activity) {
        Log.i("FairBid", "showTestSuite");
    }
}
