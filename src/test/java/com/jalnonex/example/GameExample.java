/*
 * Runs the game's whole path once under Robolectric and prints each result instead of asserting.
 * It builds the platform on an Activity, sets the game listener, forwards onCreate and fills
 * UserInfo before purchase reads it. It then inits, logs in, binds, shares, buys and reports, and
 * finally starts FairBid and shows one interstitial and one rewarded ad.
 */
package com.jalnonex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;
import com.galtetec.fybersdk.init.FyberAd;
import com.galtetec.fybersdk.init.FyberInit;
import com.jalnonex.op.OperatorPlatform;
import com.jalnonex.proxy.Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's part, played under Robolectric: it loads the platform and the ads as the game does
 * and prints each result. Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperatorPlatform platform = new OperatorPlatform();
        platform.build(activity);
        Manager.setGameListener((name, data) -> System.out.println(name + " " + data));
        Manager.onCreate(null);
        // Purchase data reads these; the tests read roleId back as a number.
        Manager.getUserInfo().role_id = "10001";
        Manager.getUserInfo().server_id = "s1";

        platform.init("game", "key");
        platform.login();
        // A first login goes through as a guest without a dialog, but binding opens one; tap(0)
        // picks its first item, Google in the tests.
        platform.bindAccount();
        tap(0);
        platform.shareToFB("title", "#game", "I won");
        platform.purchase("gem_100", "100 gems", "store.gem_100", 199, "order-1", "ext-1");
        // Parameters go under the key parmas, which ReportWithParams reads.
        platform.callFunByTypeName("ReportWithParams", "{\"eventName\":\"level_up\",\"parmas\":{\"level\":2}}");

        // The activity is set before init, and the looper is idled after start so loading posted
        // by start ends before the shows.
        FyberInit.getInstance().setActivity(activity);
        FyberInit.getInstance().init("fairbid-app");
        FyberInit.getInstance().interstitialId("intl-1").rewardedId("rwd-1").start();
        shadowOf(Looper.getMainLooper()).idle();
        FyberAd.getInstance().showInterstitial(new AdInterstitialCallBack() {
            public void onShow() { System.out.println("interstitial onShow"); }
            public void onShowAdError(String msg) { System.out.println("interstitial onShowAdError " + msg); }
            public void onClose() { System.out.println("interstitial onClose"); }
        });
        FyberAd.getInstance().showRewarded(new AdRewardedCallBack() {
            public void onShow() { System.out.println("rewarded onShow"); }
            public void onShowError(String msg) { System.out.println("rewarded onShowError " + msg); }
            public void onReward() { System.out.println("rewarded onReward"); }
            public void onClose() { System.out.println("rewarded onClose"); }
        });
    }

    /** The player taps a choice in the dialog on screen. */
    private static void tap(int choice) {
        // Idling first lets the dialog posted by the call appear before the click.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }
}
