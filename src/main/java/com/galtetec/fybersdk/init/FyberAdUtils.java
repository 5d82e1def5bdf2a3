/*
 * Wraps the FairBid interstitial and rewarded APIs. init registers one listener for each ad
 * format, load and query pass a placement id straight to the SDK, and the show methods pick the
 * first ready placement from FyberInit's lists. The callback from the latest show call is kept in
 * a field, and the listeners report show, failure, reward and close through it. So init must have
 * run, and a show must have set the callback, before SDK events arrive. Each shown impression is
 * also sent to AppsFlyer through FyberInit.afEvent with its revenue data, and a show with no ready
 * placement logs a separate error event.
 */
package com.galtetec.fybersdk.init;

import android.util.Log;

import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Interstitial;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;

import java.util.HashMap;
import java.util.Map;

public class FyberAdUtils {
    /**
     * Single instance, created lazily on the first getInstance call and shared by FyberAd,
     * FyberInit and the listeners.
     */
    private static FyberAdUtils fyberAdUtils;
    private final String TAG = "fyber";

    public static FyberAdUtils getInstance() {
        if (fyberAdUtils == null) {
            fyberAdUtils = new FyberAdUtils();
        }
        return fyberAdUtils;
    }

    /**
     * Set by showRewarded and read by the rewarded listener. It is replaced on every show, so
     * later SDK events go to the callback of the most recent show request.
     */
    private AdRewardedCallBack adRewardedCallBack;

    /**
     * Set by showInterstitial and read by the interstitial listener, with the same
     * replace-on-each-show rule as the rewarded callback.
     */
    private AdInterstitialCallBack adInterstitialCallBack;

    /**
     * AppsFlyer event names. The pingback names carry per-impression revenue, and the show_error
     * names are sent with an empty map when no placement was ready.
     */
    private static final String rewarded_eventname = "fyber_rwd_pingback";
    private static final String interstitial_eventname = "fyber_intl_pingback";
    private static final String rewarded_show_error = "fyber_rwd_show_error";
    private static final String interstitial_show_error = "fyber_intl_show_error";

    //广告展示收益上报到AppsFlyer
    private static void appsflyerAdValue(ImpressionData impressionData, String eventName) {
        // Builds one event map per impression from the SDK's ImpressionData and sends it under the
        // given event name. ad_type is always "Fyber", and Network holds the label from
        // networkAdapterName.
        Map<String, Object> eventsMap = new HashMap<>();
        eventsMap.put("advertiserDomain", impressionData.getAdvertiserDomain());  //广告发布者的域
        eventsMap.put("campaignId", impressionData.getCampaignId());   //广告活动ID（CampaignId）
        eventsMap.put("countryCode", impressionData.getCountryCode());   //国家Code
        eventsMap.put("creativeId", impressionData.getCreativeId());  //广告创意ID
        eventsMap.put("currency", impressionData.getCurrency());  //货币(Currency)
        eventsMap.put("demandSource", impressionData.getDemandSource());  //需求来源(Demand source )
        eventsMap.put("impressionDepth", impressionData.getImpressionDepth());  //展示深度（Impression depth ）
        eventsMap.put("impressionId", impressionData.getImpressionId());  //展示id
        // The net payout is scaled by one million into micros, so a payout of 0.0025 is sent as
        // 2500. No rounding is applied here.
        eventsMap.put("valueMicros", (impressionData.getNetPayout() * 1000000));  //每次展示的收益(Revenue)
        eventsMap.put("networkInstanceId", impressionData.getNetworkInstanceId());  //需求方的创意（Demander’s creative）
        eventsMap.put("placementType", impressionData.getPlacementType());  //放置类型（Placement type）
        eventsMap.put("precisionType", impressionData.getPriceAccuracy());  //预测广告类型(predicted/bidded/publisher_defined)
        // The rendering SDK name is reduced to a fixed label by networkAdapterName.
        eventsMap.put("Network", networkAdapterName(impressionData.getRenderingSdk()));    //中介(unity，facebook...)
        eventsMap.put("renderingSDKVersion", impressionData.getRenderingSdkVersion());  //广告呈现的sdk渲染版本
        eventsMap.put("variantId", impressionData.getVariantId()); //变量id（Variant id）
        eventsMap.put("ad_type", "Fyber");   //广告控件类型
        FyberInit.getInstance().afEvent(eventName, eventsMap);
        Log.e(FyberAdUtils.getInstance().TAG, "广告价值回传"+impressionData.getCountryCode()+"::::"+impressionData.getPriceAccuracy()+"::::"+impressionData.getNetPayout() * 1000000+"::::: 事件名字："+eventName+"::::: 中介组为"+networkAdapterName(impressionData.getRenderingSdk()));

    }
    /**
     * Lowercases the name and returns the label of the first key it contains, checked in the fixed
     * order below; for example "UnityAds" gives "Unity". A name with no known key comes back
     * lowercased, so "MySdk" becomes "mysdk". A null name throws at toLowerCase.
     */
    private static String networkAdapterName(String rendering) {
        String lowerCase = rendering.toLowerCase();
        if (lowerCase.contains("unity")) {
            return "Unity";
        } else if (lowerCase.contains("facebook")) {
            return "Facebook";
        } else if (lowerCase.contains("applovin")) {
            return "Applovin";
        } else if (lowerCase.contains("ironsource")) {
            return "IronSource";
        } else if (lowerCase.contains("pangle")) {
            return "Pangle";
        } else if (lowerCase.contains("vungle")) {
            return "Vungle";
        } else if (lowerCase.contains("admob")) {
            return "Admob";
        } else if (lowerCase.contains("tapjoy")) {
            return "Tapjoy";
        } else if (lowerCase.contains("adcolony")) {
            return "AdColony";
        } else if (lowerCase.contains("mintegral")) {
            return "Mintegral";
        } else if (lowerCase.contains("inmobi")) {
            return "Inmobi";
        }
        return lowerCase;
    }
    /**
     * The event, with an empty map, is logged only when no ad was shown, that is when no
     * placement was ready.
     */
    public void adError(boolean shown , String fyberEvent){
        //      填充错误
        if (!shown) {
            FyberInit.getInstance().afEvent(fyberEvent, new HashMap<>());
        }
    }




    /**
     * FyberInit.init and initLog both call this, and it must run before any show so that SDK
     * events reach the stored callbacks.
     */
    public void init() {
        //Set your listener here
        Interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onRequestStart(String placementId, String impressionDepth) {
            }

            @Override
            public void onAvailable(String placementId) {
                Log.e(TAG, "onAvailable" + placementId);
            }

            @Override
            public void onUnavailable(String placementId) {
                Log.e(TAG, "onUnavailable" + placementId);
            }

            // On display, the impression revenue is reported first and then the caller's onShow
            // runs. The callback used is the one stored by the last showInterstitial.
            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                //广告播放KPI上报
                appsflyerAdValue(impressionData, interstitial_eventname);
                //广告播放回调
                adInterstitialCallBack.onShow();
                Log.e(TAG, "onShow");
            }

            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                //播放失败结果回调
                adInterstitialCallBack.onShowAdError(placementId);
                Log.e(TAG, "onShowFailure" + placementId);

            }
            @Override
            public void onClick(String placementId) {
              Log.e(TAG, "onClick");
            }

            // Interstitial close is signalled from onHide. Rewarded ads instead signal close from
            // onCompletion.
            @Override
            public void onHide(String placementId) {
                adInterstitialCallBack.onClose();
                Log.e(TAG, "onHide" + placementId);
            }

        });

        Rewarded.setRewardedListener(new RewardedListener() {
            @Override
            public void onRequestStart(String placementId, String impressionDepth) {
            }

            @Override
            public void onAvailable(String placementId) {
                //广告成功
                Log.e(TAG, "onAvailable" + placementId);
            }

            @Override
            public void onUnavailable(String placementId) {
                Log.e(TAG, "onUnavailable" + placementId);
            }

            // Mirrors the interstitial onShow but reports revenue under the rewarded pingback name
            // and calls the rewarded callback.
            @Override
            public void onShow(String placementId, ImpressionData impressionData) {
                //广告播放KPI上报
                appsflyerAdValue(impressionData, rewarded_eventname);
                //广告播放回调
                adRewardedCallBack.onShow();
                Log.e(TAG, "onRequestStart" + placementId);
            }

            // Passes the placement id to onShowError. This listener sends no close callback after
            // a failure.
            @Override
            public void onShowFailure(String placementId, ImpressionData impressionData) {
                //播放失败结果回调
                adRewardedCallBack.onShowError(placementId);
                Log.e(TAG, "onShowFailure" + placementId);

            }

            // onReward runs only when the SDK marks the view as verified, and onClose runs
            // afterwards in both cases. So a verified view gives onReward then onClose, while an
            // unverified one gives onClose alone.
            @Override
            public void onCompletion(String placementId, boolean isVerified) {
                Log.e(TAG, "onCompletion" + placementId + ":::" + isVerified);
                if (isVerified) {
                    //完整观看
                    adRewardedCallBack.onReward();
                    Log.e(TAG, "onReward" + placementId + ":::" + isVerified);
                }
                adRewardedCallBack.onClose();

            }

            // Only logs; the rewarded callback's onClose comes from onCompletion instead.
            @Override
            public void onHide(String placementId) {
                Log.e(TAG, "onHide" + placementId);
            }

            @Override
            public void onClick(String placementId) {
                Log.e(TAG, "onClick" + placementId);
            }
        });


    }



    /**
     * 加载需要用到的插页广告
     *
     * @param IntlId
     */
    public void loadInterstitial(String IntlId) {
        // Asks the SDK to fetch an ad for the placement. FyberInit's refresh pass calls this only
        // for placements that are not yet available.
        Log.e(TAG,"缓存插页:" + IntlId);
        Interstitial.request(IntlId);
    }

    /**
     * 加载激励广告
     *
     * @param RewardedId
     */
    public void loadRewarded(String RewardedId) {
        Log.e(TAG,"缓存激励:" + RewardedId);
        Rewarded.request(RewardedId);
    }


    /**
     * 查询插页广告是否加载成功
     *
     * @param IntlId
     * @return
     */
    public boolean queryInterstitial(String IntlId) {
        // Returns the SDK's current availability flag for the placement, which FyberAd, the show
        // loops and the refresh pass all rely on.
        return Interstitial.isAvailable(IntlId);
    }

    /**
     * 查询激励广告是否加载成功
     *
     * @param RewardedId
     * @return
     */
    public boolean queryRewarded(String RewardedId) {
        return Rewarded.isAvailable(RewardedId);
    }


    /**
     * 播放插页广告
     *
     * @param adInterstitialCallBack 回调
     */
    public void showInterstitial(AdInterstitialCallBack adInterstitialCallBack) {
        // The callback is stored before the loop so the listener has it when the SDK fires onShow,
        // and it stays set even when nothing is shown.
        this.adInterstitialCallBack = adInterstitialCallBack;
        boolean shown = false;
        // Placements are tried in registration order, and only the first available one is shown,
        // in FyberInit's current activity. With the list [A, B] and only B ready, B is shown.
        for (String interstitial_id : FyberInit.getInstance().getIsInterstitialAdList()) {
            if (FyberAdUtils.getInstance().queryInterstitial(interstitial_id)) {
                Interstitial.show(interstitial_id, FyberInit.getInstance().getActivity());
                shown = true;
                break;
            }
        }
        // shown stays false when the list is empty or no placement is ready, and in that case
        // adError sends the interstitial show error event.
        adError(shown , interstitial_show_error);
    }

    /**
     * 播放激励广告
     *
     * @param adRewardedCallBack 回调
     */
    public void showRewarded( AdRewardedCallBack adRewardedCallBack) {
        // Same flow as showInterstitial, using the rewarded list and the rewarded show error
        // event.
        this.adRewardedCallBack = adRewardedCallBack;
        boolean shown = false;
        for (String rewarded_id : FyberInit.getInstance().getRewardedAdList()) {
            if (FyberAdUtils.getInstance().queryRewarded(rewarded_id)) {
                Rewarded.show(rewarded_id, FyberInit.getInstance().getActivity());
                shown = true;
                break;
            }
        }
        adError(shown,rewarded_show_error);
    }
}
