/*
 * Checks FairBid start-up, placement refresh, consent, showing and impression reporting through
 * FyberInit and FyberAd under Robolectric. Results are read from the log: FairBid and IronSource
 * calls under their own tags, placement requests under the tag fyber, and AppsFlyer events through
 * AppsFlyerEvents. FyberInit and FyberAd are singletons shared by every test, so the setup resets
 * the activity and empties the cached ad lists first. Work that start posts runs only when the
 * main looper is idled, so each test idles before it queries or shows.
 */
package com.galtetec.fybersdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fyber.fairbid.ads.ImpressionData;
import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;
import com.jalnonex.op.AppsFlyerEvents;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job of the FairBid wrapper as the game calls it: FyberInit, then FyberAd.
 */
@RunWith(RobolectricTestRunner.class)
public class FyberTest {
    /**
     * Both callbacks write here, so one list records the order of every callback a test triggers.
     */
    private final List<String> calls = new ArrayList<>();
    private final FyberInit fyberInit = FyberInit.getInstance();

    private final AdInterstitialCallBack interstitialCallBack = new AdInterstitialCallBack() {
        public void onShow() { calls.add("onShow"); }
        public void onShowAdError(String msg) { calls.add("onShowAdError"); }
        public void onClose() { calls.add("onClose"); }
    };

    private final AdRewardedCallBack rewardedCallBack = new AdRewardedCallBack() {
        public void onShow() { calls.add("onShow"); }
        public void onShowError(String msg) { calls.add("onShowError"); }
        public void onReward() { calls.add("onReward"); }
        public void onClose() { calls.add("onClose"); }
    };

    @Before
    public void setActivity() {
        fyberInit.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The getters can return null, hence the checks; clearing drops ads loaded by an earlier
        // test.
        if (fyberInit.getIsInterstitialAdList() != null) fyberInit.getIsInterstitialAdList().clear();
        if (fyberInit.getRewardedAdList() != null) fyberInit.getRewardedAdList().clear();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    private static void idle() {
        // Runs only the tasks due now; timed refreshes need idleFor with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initStartsFairBidAndStartRefreshesEvery50Seconds() throws Exception {
        // Placements given before init are kept.
        fyberInit.interstitialId("intl-refresh-a").rewardedId("rwd-refresh");
        fyberInit.init("app-1");
        // init alone starts nothing in FairBid but already reports sdk_memory.
        assertTrue(logs("FairBid").isEmpty());
        JSONObject memory = AppsFlyerEvents.named("sdk_memory").get(0);
        assertTrue(memory.has("TotalMemory") && memory.has("AvailMemory"));
        // Set after init, yet start still requests it below.
        fyberInit.interstitialId("intl-refresh-b");
        assertFalse(FyberAd.getInstance().queryInterstitial());

        fyberInit.start();
        idle();
        assertEquals("start app-1 logs:false", logs("FairBid").get(0));
        assertTrue(FyberAd.getInstance().queryInterstitial());
        assertTrue(FyberAd.getInstance().queryRewarded());

        // Only the placement that was shown is requested again.
        FyberAd.getInstance().showInterstitial(interstitialCallBack);
        // Advances 50 seconds so the periodic refresh runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        List<String> fyberLogs = logs("fyber");
        // intl-refresh-a is requested at start and again by the refresh because it was shown; b
        // and the rewarded placement were not shown, so each is requested once.
        assertEquals(2, fyberLogs.stream().filter("缓存插页:intl-refresh-a"::equals).count());
        assertEquals(1, fyberLogs.stream().filter("缓存插页:intl-refresh-b"::equals).count());
        assertEquals(1, fyberLogs.stream().filter("缓存激励:rwd-refresh"::equals).count());
    }

    @Test
    public void initLogStartsWithMediationListenerAndRefreshesAfter3Seconds() throws Exception {
        fyberInit.initLog("app-2").interstitialId("intl-log");
        // initLog starts FairBid at once with logs:true and reports the network-start event.
        assertEquals("start app-2 logs:true", logs("FairBid").get(0));
        assertEquals(1, AppsFlyerEvents.named("onNetworkStartedUNITY_ADS").size());
        idle();
        // The placement is requested only after 3 seconds, not on the first idle.
        assertFalse(FyberAd.getInstance().queryInterstitial());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(FyberAd.getInstance().queryInterstitial());
    }

    @Test
    public void consentAndTestSuiteReachFairBid() {
        fyberInit.setGDPR(true);
        fyberInit.showTestSuite();
        assertEquals(List.of("gdprConsent true", "showTestSuite"), logs("FairBid"));
        // setGDPR reaches both FairBid and IronSource.
        assertEquals(List.of("consent true"), logs("IronSource"));
    }

    @Test
    public void interstitialShowsFirstAvailableOnceThenReportsError() throws Exception {
        fyberInit.init("app-3").interstitialId("intl-show").start();
        idle();
        // The next impression reports UnityAds at 0.0025, which the pingback gives as 0.0025 ×
        // 1,000,000 = 2500 micros and network Unity.
        ImpressionData.setNextShow("UnityAds", 0.0025);
        FyberAd.getInstance().showInterstitial(interstitialCallBack);
        assertEquals(List.of("onShow", "onClose"), calls);
        JSONObject pingback = AppsFlyerEvents.named("fyber_intl_pingback").get(0);
        assertEquals(2500, pingback.getDouble("valueMicros"), 1e-6);
        assertEquals("Unity", pingback.getString("Network"));

        assertFalse(FyberAd.getInstance().queryInterstitial());
        // Nothing is loaded now, so this show adds no callback, only a fyber_intl_show_error
        // event.
        FyberAd.getInstance().showInterstitial(interstitialCallBack);
        assertEquals(2, calls.size());
        assertEquals(1, AppsFlyerEvents.named("fyber_intl_pingback").size());
        assertEquals(1, AppsFlyerEvents.named("fyber_intl_show_error").size());
    }

    @Test
    public void rewardedShowsRewardsOnceThenReportsError() throws Exception {
        fyberInit.init("app-4").rewardedId("rwd-show").start();
        idle();
        FyberAd.getInstance().showRewarded(rewardedCallBack);
        assertEquals(List.of("onShow", "onReward", "onClose"), calls);
        assertEquals(1, AppsFlyerEvents.named("fyber_rwd_pingback").size());

        // As with the interstitial, the second show adds no callback and reports only
        // fyber_rwd_show_error.
        FyberAd.getInstance().showRewarded(rewardedCallBack);
        assertEquals(3, calls.size());
        assertEquals(1, AppsFlyerEvents.named("fyber_rwd_show_error").size());
    }

    @Test
    public void networkNameTakesFirstKnownMatchElseLowerCase() throws Exception {
        fyberInit.init("app-5").interstitialId("intl-name");
        for (String renderingSdk : new String[]{"Facebook via AppLovin", "SomeNet"}) {
            // start runs each round to request the placement again, since the previous show used
            // it up.
            fyberInit.start();
            idle();
            ImpressionData.setNextShow(renderingSdk, 0);
            FyberAd.getInstance().showInterstitial(interstitialCallBack);
        }
        List<JSONObject> pingbacks = AppsFlyerEvents.named("fyber_intl_pingback");
        // "Facebook via AppLovin" yields the first known name it contains; SomeNet matches none
        // and is lower-cased.
        assertEquals("Facebook", pingbacks.get(0).getString("Network"));
        assertEquals("somenet", pingbacks.get(1).getString("Network"));
    }
}
