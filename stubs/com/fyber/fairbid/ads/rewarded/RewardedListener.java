// Stand-in for FairBid's rewarded listener interface.
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.ImpressionData;

public interface RewardedListener {
    void onRequestStart(String placementId, String impressionDepth);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onCompletion(String placementId, boolean isVerified);

    void onHide(String placementId);

    void onClick(String placementId);
}
