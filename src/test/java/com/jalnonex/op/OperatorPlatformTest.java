/*
 * Drives OperatorPlatform as the game does and checks what reaches the game listener, the
 * AppsFlyer log, shared preferences and the dialogs shown. Each test builds a fresh platform on a
 * new Activity, but Manager and GoogleIap are static: the setup resets the listener and the role,
 * and purchase tests set GoogleIap's paying mode themselves. Dialog steps need the main looper
 * idled before a choice and after it, which tap and dismiss do. Results are then read back through
 * named, last and lastData.
 */
package com.jalnonex.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galtetec.googleplaysdk.utils.GoogleIap;
import com.jalnonex.proxy.Manager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Each job of OperatorPlatform as the game joins it: through build, Manager and the game listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorPlatformTest {
    /**
     * Each entry is a result name and its JSON data, in arrival order.
     */
    private final List<String[]> results = new ArrayList<>();
    private Activity activity;
    private OperatorPlatform platform;

    @Before
    public void load() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        platform = new OperatorPlatform();
        platform.build(activity);
        Manager.setGameListener((name, data) -> results.add(new String[]{name, data}));
        // Numeric text, since the purchase test reads roleId back as a long.
        Manager.getUserInfo().role_id = "42";
        Manager.getUserInfo().server_id = "s1";
    }

    private List<JSONObject> named(String name) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String[] result : results) {
            if (result[0].equals(name)) found.add(new JSONObject(result[1]));
        }
        return found;
    }

    private JSONObject last(String name) throws JSONException {
        List<JSONObject> found = named(name);
        // Null when the result never came, which tests check with assertNull.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private JSONObject lastData(String name) throws JSONException {
        // The data field holds JSON as text, so it is parsed a second time.
        return new JSONObject(last(name).getString("data"));
    }

    private String loginType() throws JSONException {
        // loginType is itself JSON text whose type field names the sign-in: guest, google or
        // facebook in these tests.
        return new JSONObject(last("UpdateLoginType").getString("loginType")).getString("type");
    }

    private void tap(int choice) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // The second idle runs the work the click posted, so the results are in before the test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void dismiss() {
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling counts as choosing nothing.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loginAsGuest() throws JSONException {
        platform.init("game", "key");
        // The first login after init signs in as a guest, so this returns that guest's uid.
        platform.login();
        return last("onLogin").getString("uid");
    }

    @Test
    public void loadReportsLogoAndHandsActivityResultToNoAd() throws Exception {
        Manager.onCreate(null);
        assertEquals(1, AppsFlyerEvents.named("act_login_logo").size());
        // Activity.RESULT_OK is -1, so NoAdInit logs "7 -1 null"; it returns false, so Manager
        // reports the result as unhandled.
        assertFalse(Manager.onActivityResult(7, Activity.RESULT_OK, null));
        assertEquals("onActivityResult 7 -1 null", ShadowLog.getLogsForTag("NoAdInit").get(0).msg);
    }

    @Test
    public void initAnnouncesEachTimeAndReportsActivateOnce() throws Exception {
        platform.init("game", "key");
        // Each init sends onInit, but af_activate is reported only the first time.
        platform.init("game", "key");
        assertEquals(2, named("onInit").size());
        assertTrue(last("onInit").getBoolean("isSuccessed"));
        assertEquals(1, AppsFlyerEvents.named("af_activate").size());
    }

    @Test
    public void firstLoginSignsGuestInWithoutDialog() throws Exception {
        String uid = loginAsGuest();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals("guest", loginType());
        JSONObject login = last("onLogin");
        assertTrue(login.getBoolean("isSuccessed"));
        assertFalse(uid.isEmpty());
        // The token is JSON text that repeats the uid.
        assertEquals(uid, new JSONObject(login.getString("token")).getString("uid"));
        assertEquals("", login.getString("ext"));
        assertEquals("firebase", login.getString("channel"));
        assertEquals(1, AppsFlyerEvents.named("act_login_succeed").size());
        // After the first login the FIRST_LOGIN flag is false, so later logins open the dialog.
        assertFalse(activity.getSharedPreferences("AYJS_DATA", Context.MODE_PRIVATE).getBoolean("FIRST_LOGIN", true));
    }

    @Test
    public void nextLoginOpensDialogWhoseChoiceLogsIn() throws Exception {
        String guestUid = loginAsGuest();
        platform.login();
        // Closing the dialog fails the login: a false onLogin and act_login_failed.
        dismiss();
        assertEquals(1, AppsFlyerEvents.named("act_login_failed").size());
        assertEquals(2, named("onLogin").size());
        assertFalse(last("onLogin").getBoolean("isSuccessed"));

        platform.login();
        // Item 1 signs in with Google under a new uid.
        tap(1);
        assertEquals(3, named("onLogin").size());
        assertNotEquals(guestUid, last("onLogin").getString("uid"));
        assertEquals("google", loginType());
    }

    @Test
    public void loginBeforeInitRunsOnceInitSucceeds() throws Exception {
        platform.login();
        // No result yet: the login waits and runs once init succeeds.
        assertNull(last("onLogin"));
        platform.init("game", "key");
        assertTrue(last("onLogin").getBoolean("isSuccessed"));
    }

    @Test
    public void switchDialogCloseChangesNothingAndLogOutLogsOut() throws Exception {
        loginAsGuest();
        platform.logout();
        // Item 0 closes the switch dialog without logging out; item 1 then logs out.
        tap(0);
        assertNull(last("onLogout"));
        platform.logout();
        tap(1);
        assertTrue(last("onLogout").getBoolean("isSuccessed"));
    }

    @Test
    public void switchAccountIsLoggedInByNextLoginWithoutDialog() throws Exception {
        String guestUid = loginAsGuest();
        platform.logout();
        // Item 2 logs out and switches the account, which the next login signs in without another
        // dialog.
        tap(2);
        assertTrue(last("onLogout").getBoolean("isSuccessed"));
        int dialogs = ShadowDialog.getShownDialogs().size();

        platform.login();
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog count shows this login opened nothing.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(2, named("onLogin").size());
        assertNotEquals(guestUid, last("onLogin").getString("uid"));
        assertEquals("google", loginType());
    }

    @Test
    public void bindDismissFailsAndChoiceBindsTheGuest() throws Exception {
        platform.init("game", "key");
        platform.bindAccount();
        // Without a login, closing the bind dialog reports failure.
        dismiss();
        assertFalse(last("onBindAccount").getBoolean("isSuccessed"));

        String uid = loginAsGuest();
        assertTrue(platform.isVistor());
        platform.bindAccount();
        // Item 0 binds Google; the uid stays the guest's and the player stops being a visitor.
        tap(0);
        JSONObject bind = last("onBindAccount");
        assertTrue(bind.getBoolean("isSuccessed"));
        assertEquals(uid, bind.getString("uid"));
        assertEquals("google", lastData("onBindAccount").getString("type"));
        assertEquals("", bind.getString("ext"));
        assertEquals("firebase", bind.getString("channel"));
        assertFalse(platform.isVistor());
        assertTrue(platform.hasBindAccount());
    }

    @Test
    public void bindAnswerWithAccountInTokenFieldTakesThatAccount() throws Exception {
        loginAsGuest();
        JSONObject inner = new JSONObject().put("uid", "inner").put("type", "facebook");
        // An answer whose token field holds an account takes that account over the outer uid and
        // type, so inner and facebook win.
        platform.onBindAccount(true, new JSONObject().put("uid", "outer").put("type", "guest")
                .put("token", inner.toString()).toString());
        assertEquals("inner", last("onBindAccount").getString("uid"));
        assertEquals("facebook", loginType());
        assertTrue(platform.hasBindAccount());
    }

    @Test
    public void shareToFBPostsAndRefusesEmptyContent() throws Exception {
        platform.shareToFB("title", "#game", "I won");
        assertTrue(last("OnShareToFB").getBoolean("isSuccessed"));
        // Empty share content is refused with a false result.
        platform.shareToFB("title", "#game", "");
        assertFalse(last("OnShareToFB").getBoolean("isSuccessed"));
    }

    @Test
    public void purchaseFailsUnpaidAndSucceedsPaid() throws Exception {
        GoogleIap.getInstance().setPaying(false);
        // With paying off the purchase fails, but the result still names its order.
        platform.purchase("gem", "Gems", "store.paid", 199, "order-1", "ext-1");
        assertFalse(last("onPurchase").getBoolean("isSuccessed"));
        assertEquals("order-1", last("onPurchase").getString("order"));

        GoogleIap.getInstance().setPaying(true);
        platform.purchase("gem", "Gems", "store.paid", 199, "order-2", "ext-2");
        assertTrue(last("onPurchase").getBoolean("isSuccessed"));
        assertEquals("order-2", last("onPurchase").getString("order"));
        JSONObject payData = lastData("onPurchase");
        assertFalse(payData.getBoolean("isExpend"));
        assertEquals(42, payData.getLong("roleId"));
        assertEquals("s1", payData.getString("sid"));
        assertEquals("ext-2", payData.getJSONObject("lgPurchase").getString("obfuscatedAccountId"));
        // productAmount 199 is reported as one hundredth of it, 1.99.
        assertEquals("1.99", AppsFlyerEvents.named("af_purchase").get(0).getString("REVENUE"));
    }

    @Test
    public void ownedProductExpendsFromLocalRecordElseFromCurrentOrder() throws Exception {
        GoogleIap.getInstance().setPaying(true);
        platform.purchase("gem", "Gems", "store.expend", 199, "order-1", "ext-1");
        // Buying the same unconsumed product again returns the stored order-1 with isExpend true
        // and that record's ext-1.
        platform.purchase("gem", "Gems", "store.expend", 199, "order-2", "ext-2");
        assertEquals("order-1", last("onPurchase").getString("order"));
        JSONObject found = lastData("onPurchase");
        assertTrue(found.getBoolean("isExpend"));
        assertEquals("ext-1", found.getString("ext"));

        // The record goes with iap_done even when the consume itself fails.
        platform.callFunByTypeName("iap_done", "{\"purchaseToken\":\"unknown\",\"gameExt\":\"ext-1\",\"skus\":\"store.expend\"}");
        // The local record is gone, so the answer takes order-3 and ext-3, while the purchase
        // still owned carries ext-1.
        platform.purchase("gem", "Gems", "store.expend", 199, "order-3", "ext-3");
        assertEquals("order-3", last("onPurchase").getString("order"));
        JSONObject missing = lastData("onPurchase");
        assertTrue(missing.getBoolean("isExpend"));
        assertEquals("ext-3", missing.getString("ext"));
        assertEquals("ext-1", missing.getJSONObject("lgPurchase").getString("obfuscatedAccountId"));
    }

    @Test
    public void iapDoneConsumesSoProductCanBeBoughtAgain() throws Exception {
        GoogleIap.getInstance().setPaying(true);
        platform.purchase("gem", "Gems", "store.consume", 199, "order-1", "ext-1");
        // The token of the real purchase lets iap_done consume it.
        String token = lastData("onPurchase").getJSONObject("lgPurchase").getString("purchaseToken");
        platform.callFunByTypeName("iap_done", new JSONObject().put("purchaseToken", token)
                .put("gameExt", "ext-1").put("skus", "store.consume").toString());
        // iap_done drops the local record, which is keyed by the game ext.
        assertFalse(activity.getSharedPreferences("ayjs-galtetec-LocalPayData", Context.MODE_PRIVATE).contains("ext-1"));

        platform.purchase("gem", "Gems", "store.consume", 199, "order-2", "ext-2");
        assertEquals("order-2", last("onPurchase").getString("order"));
        // Once consumed, the next buy is fresh, not an expend.
        assertFalse(lastData("onPurchase").getBoolean("isExpend"));
    }

    @Test
    public void reportWithParamsSendsOneEventAndDropsMalformed() throws Exception {
        platform.callFunByTypeName("ReportWithParams", "{\"eventName\":\"level_up\",\"parmas\":{\"level\":3}}");
        // The values under parmas become the event's values.
        assertEquals(3, AppsFlyerEvents.named("level_up").get(0).getInt("level"));
        int events = ShadowLog.getLogsForTag("AppsFlyer").size();
        platform.callFunByTypeName("ReportWithParams", "{\"parmas\":{\"level\":4}}");
        platform.callFunByTypeName("ReportWithParams", "{\"eventName\":\"no_params\",\"parmas\":\"level\"}");
        // No eventName, or parmas not an object: nothing is reported, so the log count is
        // unchanged.
        assertEquals(events, ShadowLog.getLogsForTag("AppsFlyer").size());
    }

    @Test
    public void openReviewInfoOpensStorePage() {
        // onCreate runs first, as in the game; the review then opens the store page as a market
        // link with the app's package.
        Manager.onCreate(null);
        platform.OpenReviewInfo();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
