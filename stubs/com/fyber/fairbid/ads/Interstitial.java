// Stand-in for FairBid's interstitial ads, an outside ad service: a request fills the placement at
// once, and a show of a filled placement shows it once and hides it.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

import java.util.HashSet;
import java.util.Set;

public class Interstitial {
    private static final Set<String> filled = new HashSet<>();
    private static InterstitialListener listener;

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /**
     * Fills at once and never calls onUnavailable, unlike the SDK, whose requests load over the
     * network and may fail.
     */
    public static void request(String placementId) {
        listener.onRequestStart(placementId, String.valueOf(filled.size()));
        filled.add(placementId);
        listener.onAvailable(placementId);
    }

    public static boolean isAvailable(String placementId) {
        return filled.contains(placementId);
    }

    public static void show(String placementId, Activity activity) {
        if (!filled.remove(placementId)) {
            listener.onShowFailure(placementId, new ImpressionData("interstitial"));
            return;
        }
        listener.onShow(placementId, new ImpressionData("interstitial"));
        listener.onHide(placementId);
    }
}
