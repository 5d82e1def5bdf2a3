/*
 * Thin front that reports whether any configured interstitial or rewarded placement has an ad
 * ready, and passes show requests, with their callbacks, on to FyberAdUtils, which does the real
 * work.
 */
package com.galtetec.fybersdk.init;

import android.util.Log;

import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;

public class FyberAd {
    private static FyberAd fyberAd;

    public static FyberAd getInstance() {
        if (fyberAd == null) {
            fyberAd = new FyberAd();
        }
        return fyberAd;
    }

    /**
     * 查询插页广告是否加载成功,此处为代码直接传值
     *
     * @return 布尔
     */
    public boolean queryInterstitial() {
        // Placements are checked in the order they were registered through FyberInit, and the
        // first ready one ends the loop. An empty list gives false.
        for (String interstitial_id : FyberInit.getInstance().getIsInterstitialAdList()) {
            if (FyberAdUtils.getInstance().queryInterstitial(interstitial_id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询激励广告是否加载成功，此处为代码直接传值
     *
     * @return 布尔
     */
    public boolean queryRewarded() {
        for (String rewarded_id : FyberInit.getInstance().getRewardedAdList()) {
            if (FyberAdUtils.getInstance().queryRewarded(rewarded_id)) {
                return true;
            }
        }
        return false;
    }



    /**
     * 播放插页广告
     *
     * @param adInterstitialCallBack 回调
     */
    public void showInterstitial(AdInterstitialCallBack adInterstitialCallBack) {
        Log.e("fyber","showInterstitial");
        // FyberAdUtils checks availability again itself, so no query is needed first. If nothing
        // is ready, the callback is still stored but no ad is shown.
        FyberAdUtils.getInstance().showInterstitial(adInterstitialCallBack);
    }

    /**
     * 播放激励广告
     *
     * @param adRewardedCallBack 回调
     */
    public void showRewarded(AdRewardedCallBack adRewardedCallBack) {
        Log.e("fyber","showRewarded");
        FyberAdUtils.getInstance().showRewarded(adRewardedCallBack);
    }


}
