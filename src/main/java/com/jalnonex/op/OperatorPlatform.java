/*
 * Connects the game-side Manager callbacks to the login, account-binding, Google Play purchase,
 * Facebook share, review and AppsFlyer analytics SDKs. Game requests arrive through
 * IOperatePlatform methods such as init, login, logout, bindAccount, purchase and
 * callFunByTypeName. SDK results come back through the matching on* method, which forwards them to
 * static Manager callbacks. Login state lives in instance fields: loginTokenData holds the last
 * parsed account JSON, updateUserInfo derives userId, token, name and hasBind from it, and
 * hasInited with waitLogin lets a login requested before init run once init succeeds. Each
 * purchase stores a LocalPayData record in SharedPreferences, keyed by its attachment, so a
 * repeated-purchase callback can rebuild the order; the record is removed when the game reports
 * "iap_done". build must run first, because most flows use the Activity it stores.
 */
package com.jalnonex.op;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.jalnonex.proxy.ILifecycleListener;
import com.jalnonex.proxy.IOperatePlatform;
import com.jalnonex.proxy.Manager;
import com.jalnonex.proxy.UserInfo;
import com.jalnonex.util.TaskUtil;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.facebooksdk.ShareUtils;
import com.galtetec.facebooksdk.callBack.FacebookShareCallBack;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.PlayInterface;
import com.galtetec.googleplaysdk.utils.GoogleIap;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.config.GoogleReviewsManager;
import com.galtetec.interactivesdk.config.NoAdInit;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginMangerInterface;
import com.galtetec.loginsdk.callback.UserTokenInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginManger;
import com.galtetec.loginsdk.loginutils.LoginUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

public class OperatorPlatform implements IOperatePlatform, ILifecycleListener {
    private final String tag = "OperatorPlatform";
    /**
     * Set only by build. It is used for main-thread dispatch, fragment managers and
     * SharedPreferences, so calls made before build find it null.
     */
    private Activity context = null;

    /**
     * Set when login is called before init has succeeded; onInit replays login while it is set,
     * and onLogin clears it.
     */
    private boolean waitLogin = false;
    private boolean waitLogout = false;
    /**
     * Becomes true on the first successful onInit and is never reset. It gates login and report.
     */
    private boolean hasInited = false;
    /**
     * True only when the last lowercased account type is non-null and not "guest". onLogout clears
     * it, and isVistor returns its negation.
     */
    private boolean hasBind = false;
    private boolean loggedIn = false;

    /**
     * Mirrors loginTokenData.uid after each updateUserInfo.
     */
    private String userId = "";
    /**
     * Holds the Gson JSON of a UserData built from loginTokenData, not a bare provider token.
     */
    private String token   = "";
    private String name   = "";
    private int    age    = 0;

    /**
     * Set when the logout switch dialog returns a new account; the next login consumes it and goes
     * straight to getToken without showing a dialog.
     */
    public boolean shipLogin = false;
    public String PlatformUrl = "";

    /**
     * Gson target for the account JSON returned by the login SDK. Gson maps fields by name, so
     * these names must match the JSON keys.
     */
    public class TokenData {
        public String uid;
        public String token;
        public String displayName;
        public String email;
        public String phoneNumber;
        public String type;
        public String providerId;
    }

    /**
     * Snapshot that is serialized into the token field. Its token member holds the raw string
     * passed to updateUserInfo, so the serialized token nests that payload as an escaped string.
     */
    public class UserData {
        public String uid;
        public String displayName;
        public String email;
        public String phoneNumber;
        public String type;
        public String token;
        public String providerId;

        /**
         * The parameter order puts providerId before token, unlike the field order, so callers
         * must pass arguments in this order.
         */
        public UserData(String uid1, String displayName1, String email1
                , String phoneNumber1, String type1, String providerId1, String token1) {
            uid = uid1;
            displayName = displayName1;
            email = email1;
            phoneNumber = phoneNumber1;
            type = type1;
            token = token1;
            providerId = providerId1;
        }
    }

    /**
     * Shared by the login, switch and bind callbacks. updateUserInfo reads only this object, so it
     * must be assigned before updateUserInfo runs.
     */
    private TokenData loginTokenData = new TokenData();

    /**
     * Serialized and pushed to Manager.UpdateLoginType on every updateUserInfo call.
     */
    public class LoginTypeData {
        public String type;
        public String providerId;
    }

    private LoginTypeData loginTypeData = new LoginTypeData();

    public class PlayerInfoExt {
        public String day;
        public String times;
        public String stage;
    }

    @Override
    public Context attachBaseContext(Context context) {
        return context;
    }

    @Override
    public void build(Context ctx) {
        context = (Activity) ctx;
        Manager.addListener(this, "OpPlatform");
    }

    @Override
    public void init(String gameId, String gameKey) {
        Log.i(tag, "init");
        if (hasInited) {
            onInit(true);
        } else {
            Log.i(tag, "do build");
            initSdk(gameId, gameKey);
            NativeReport("af_activate", null);
        }
    }

    @Override
    public void onLogin(boolean isSuccessed, Object data) {
        Log.i(tag, "on login " + isSuccessed);
        waitLogin = false;
        if (!isSuccessed) {
            Manager.onLogin(isSuccessed, "", "", "", "firebase");
            return;
        }

        String tdata = (String) data;
        Log.i(tag, "data received");
        updateUserInfo(tdata);
        Log.i(tag, "this.userId " + this.userId);
        Manager.onLogin(isSuccessed, userId, token, "", "firebase");
    }

    @Override
    public boolean isVistor() {
        return !hasBind;
    }

    @Override
    public void showCustomerService() {

    }

    @Override
    public boolean showExitDialog() {
        return true;
    }

    @Override
    public void giveALike() {
    }

    @Override
    public void onGiveALike(boolean isSuccessed, String data) {
        Log.i(tag, "on share " + isSuccessed);
        Manager.onGiveALike(isSuccessed, data);
    }

    @Override
    public boolean IsGameCenterEnable() {
        return false;
    }

    @Override
    public void OpenGameCenter() {
    }

    @Override
    public void logout() {
        Log.i(tag, "do logout");
        waitLogout = true;
        TaskUtil.runOnMainThread(() -> {
            LoginDialogInit.getInstance().onSwitchDialog(new DialogInterface() {
                @Override
                public void onError(String msg) {
                    Log.i(tag, "do logout onError");
                    onLogout(false);
                }

                @Override
                public void onfull(String data) {
                    Log.i(tag, "logout onfull: " + data);
                    //关闭弹窗
                    if(data.equals("Login close")){
                        return;
                    }
                    //退出登录
                     if(data.equals("Login out")){
                          LoginUtils.getInstance().firebaseSignOut();
                        onLogout(true);
                      return;
                     }
                    // If the string is not valid account JSON, only a log line is written and
                    // Manager receives no logout callback.
                    try {
                        // 尝试解析data为JSON对象
                        loginTokenData = new Gson().fromJson(data, TokenData.class);
                        // shipLogin must be set before onLogout, so that a login triggered by the
                        // logout callback takes the getToken path instead of showing a dialog.
                        shipLogin = true;
                        updateUserInfo(data);
                        // onLogout clears hasBind after updateUserInfo set it, so hasBind stays
                        // false until the next login's updateUserInfo recomputes it.
                        onLogout(true);
                    } catch (Exception e) {
                        Log.i(tag, "logout onfull Exception: " + data);
                    }
                }
            }, context.getFragmentManager());
        }, context);

    }

    /**
     * Worked cases for hasBind: type "Guest" becomes "guest" and gives false, type "Google"
     * becomes "google" and gives true, and a null type gives false. The data argument is stored
     * only inside the serialized token.
     */
    private void updateUserInfo(String data) {
        userId = loginTokenData.uid;
        UserData userData = new UserData(loginTokenData.uid, loginTokenData.displayName, loginTokenData.email
                , loginTokenData.phoneNumber, loginTokenData.type, loginTokenData.providerId, data);
        token = new Gson().toJson(userData);
        name = loginTokenData.displayName;
        loginTypeData.type = loginTokenData.type == null ? null : loginTokenData.type.toLowerCase();
        loginTypeData.providerId = loginTokenData.providerId;
        hasBind = loginTypeData.type == null ? false : !loginTypeData.type.equals("guest");
        Manager.UpdateLoginType(new Gson().toJson(loginTypeData));
        Log.i(tag, "loginType=" + loginTypeData.type);
        Log.i(tag, "userName=" + name + " uid=" + userId);
    }

    @Override
    public void onLogout(boolean isSuccessed) {
        Log.i(tag, "on logout");
        loggedIn = false;
        waitLogout = false;
        hasBind = false;
        Manager.onLogout(isSuccessed);
    }

    @Override
    public void showUserCenter() {
    }

    @Override
    public void bindPhone() {
    }

    @Override
    public void onBindPhone(boolean isSuccessed) {
    }

    @Override
    public void secondVerify(String phoneNumber, String Content) {
    }

    @Override
    public void OnSecondVerify(boolean isSuccessed) {
    }

    @Override
    public void bindAccount() {
        LoginDialogInit.getInstance().bingDialog(new DialogInterface() {
            @Override
            public void onError(String msg) {
                onBindAccount(false, msg);
            }

            @Override
            public void onfull(String data) {
                onBindAccount(true, data);
            }
        }, this.context.getFragmentManager());
    }

    @Override
    public void onBindAccount(boolean isSuccessed, String data) {
        if (isSuccessed) {
            TokenData loginTokenDataTemp = new Gson().fromJson(data, TokenData.class);
            if (loginTokenDataTemp != null && loginTokenDataTemp.token != null && !loginTokenDataTemp.token.equals("")) {
                loginTokenDataTemp = new Gson().fromJson(loginTokenDataTemp.token, TokenData.class);
            }
            // A null parse result, as Gson returns for empty input, leaves the previous account in
            // place.
            if (loginTokenDataTemp != null) {
                loginTokenData = loginTokenDataTemp;
            }
        }
        updateUserInfo(data);
        Manager.onBindAccount(isSuccessed, loginTokenData.uid, new Gson().toJson(loginTokenData), "", "firebase");
    }

    @Override
    public boolean hasBindAccount() {
        return hasBind;
    }

    @Override
    public boolean hasBindPhone() {
        return false;
    }

    @Override
    public void share() {
    }

    @Override
    public void onShare(boolean isSuccessed, String data) {
        Log.i(tag, "on share " + isSuccessed);
        Manager.onShare(isSuccessed, data);
    }

    @Override
    public void shareToFB(String title, String contentHashTag, String shareContent) {
        ShareUtils.getInstance().shareHashTag(title, contentHashTag, shareContent, new FacebookShareCallBack() {
            @Override
            public void onCancel() {
                // 分享取消回调
                String msg = "取消分享";
                Manager.OnShareToFB(false, msg);
            }

            @Override
            public void onError(FacebookException error) {
                // 分享失败回调
                String msg = "分享失败";
                Manager.OnShareToFB(false, msg);
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                // 分享成功回调
                Manager.OnShareToFB(true, result.toString());
            }
        });
    }

    @Override
    public void purchase(final String productId, final String productName, final String storeProductId, final int productAmount, final String orderId, final String attachment) {
        Log.i("purchase", String.format("purchase start| native version 12| orderId:%s| attachment:%s| storeProductId:%s", orderId, attachment, storeProductId));
        TaskUtil.runOnMainThread(() -> {
            String appsflyerUid = AppsflyerInit.getInstance().getAppsFlyerUID();
            // A null AppsFlyer id becomes "", so appsflyer_id in the payload is never null.
            if (appsflyerUid == null) appsflyerUid = "";

            UserInfo userInfo = Manager.getUserInfo();
            LocalPayData localPayData = new LocalPayData();
            localPayData._version = 1;
            localPayData.ext = attachment;
            localPayData.gameOrder = orderId;
            localPayData.gameProductId = productId;
            localPayData.gameProductName = productName;
            localPayData.price = productAmount;
            localPayData.roleId = Long.parseLong(userInfo.role_id);
            localPayData.sid = userInfo.server_id;
            localPayData.storeProductId = storeProductId;

            saveLocalPayData(attachment, localPayData, false);

            // Captured by all three callbacks. succ and expend attach the returned purchase to it
            // before serializing.
            PayData payData = new PayData();
            payData.gameOrder = orderId;
            payData.sid = userInfo.server_id;
            payData.ext = attachment;

            payData.gameProductId = productId;
            payData.gameProductName = productName;
            payData.roleId = Long.parseLong(userInfo.role_id);
            payData.price = productAmount;
            payData.isExpend = false;
            payData.appsflyer_id = appsflyerUid;

            Map<String, String> eventValues = new HashMap<String, String>();
            // The amount is divided by 100 for the revenue value; for example, 499 gives "4.99".
            eventValues.put("REVENUE", String.valueOf(productAmount * 1.0 / 100));

            String appsflyer_id = appsflyerUid;
            GoogleIap.getInstance().googleInapp(storeProductId, eventValues, attachment, new PlayInterface() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("purchase", "purchase callback| fail：" + msg);
                    onPurchase(false, orderId, msg);

                }

                @Override
                public void expend(LgPurchase data) {
                    Log.i("purchase", "purchase callback| expend|");
                    // 该订单（orderId）已经支付成功过，重复错误回调
                    String obfuscatedAccountId = data.getObfuscatedAccountId();
                    Log.i("purchase", "purchase callback| expend| final obfuscatedAccountId:" + obfuscatedAccountId);
                    LocalPayData localPayData = getLocalPayData(obfuscatedAccountId);
                    // No stored record: the current order's fields are sent with the returned
                    // purchase, so gameOrder is this call's orderId.
                    if (localPayData == null) {
                        payData.lgPurchase = data;
                        payData.isExpend = true;

                        String msg = new Gson().toJson(payData);
                        Log.i("purchase", "purchase callback| expend | save missing| paydata:" + msg);
                        Log.i("purchase", "         | lgPurchase| orderJson:" + data.getOrderJson());
                        onPurchase(true, payData.gameOrder, msg);
                        return;
                    }

                    // 使用 localPayData 给 server 发货
                    PayData foundPayData = new PayData();
                    foundPayData.lgPurchase = data;

                    foundPayData.gameOrder = localPayData.gameOrder;
                    foundPayData.sid = localPayData.sid;
                    foundPayData.ext = localPayData.ext;

                    foundPayData.gameProductId = localPayData.gameProductId;
                    foundPayData.gameProductName = localPayData.gameProductName;
                    foundPayData.roleId = localPayData.roleId;
                    foundPayData.price = localPayData.price;
                    foundPayData.isExpend = true;
                    foundPayData.appsflyer_id = appsflyer_id;

                    String msg = new Gson().toJson(foundPayData);
                    Log.i("purchase", "purchase callback| expend | save found| paydata:" + msg);
                    Log.i("purchase", "         | lgPurchase| orderJson:" + data.getOrderJson());
                    onPurchase(true, foundPayData.gameOrder, msg);
                }

                @Override
                public void succ(LgPurchase data) {
                    payData.lgPurchase = data;
                    String msg = new Gson().toJson(payData);
                    Log.i("purchase", "purchase callback| succ| paydata:" + msg);
                    Log.i("purchase", "         | lgPurchase| orderJson:" + data.getOrderJson());
                    onPurchase(true, payData.gameOrder, msg);

                }
            });
        }, context);
    }

    @Override
    public void onPurchase(boolean isSuccessed, String order, String data) {
        Log.i(tag, "on purchase " + isSuccessed);
        Manager.onPurchase(isSuccessed, order, data);
    }

    public class LgPurchaseOrderJson {
        public String obfuscatedAccountId;
    }

    /**
     * Persisted as Gson JSON under the attachment key, with _version set to 1 when written.
     * Renaming fields would stop existing stored records from parsing into them.
     */
    public class LocalPayData {
        public int _version;
        public String ext;
        public String gameOrder;
        public String gameProductId;
        public String gameProductName;
        public long price;
        public long roleId;
        public String sid;
        public String storeProductId;
    }

    /**
     * Serialized as the onPurchase payload. isExpend tells a repeated purchase from a fresh one.
     */
    public class PayData {
        public String appsflyer_id;
        public String ext;
        public String gameOrder;
        public String gameProductId;
        public String gameProductName;
        public boolean isExpend;
        public LgPurchase lgPurchase;
        public long price;
        public long roleId;
        public String sid;
    }

    /**
     * Example: type "act_login_logo" with a null msg gives
     * {"eventName":"act_login_logo","parmas":{}}. msg must already be JSON object text. type is
     * inserted unescaped, so a quote in it produces text that ReportWithParams fails to parse and
     * only logs. The "parmas" key must match the key ReportWithParams reads.
     */
    void NativeReport(String type, String msg) {
        if (msg == null || msg.isEmpty()) {
            msg = "{}";
        }
        msg = String.format("\"eventName\":\"%s\",\"parmas\":%s", type, msg);
        msg = "{" + msg + "}";
        ReportWithParams(msg);
    }

    @Override
    public void rateMe() {
    }

    @Override
    public void OpenReviewInfo() {
        GoogleReviewsManager.getInstance().getReviewManager();
    }

    @Override
    public void setRechargeUrl(String url) {
    }

    @Override
    public void report(String eventName) {
        if (!hasInited) {
            return;
        }
        Log.i(tag, "report " + eventName);
        TaskUtil.runOnMainThread(() -> {

            switch (eventName) {
                case "create_role":
                    break;
                case "enter_game":
                    break;
                case "select_server":
                    break;
                default:
                    break;
            }
        }, context);
    }

    /**
     * Reports success synchronously, so init always ends in onInit(true).
     */
    private void initSdk(String gameId, String gameKey) {
        onInit(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        Log.i(tag, "onCreate ");
        GameConfig.init(context);
        Log.i(tag, "GameConfig.init");
        NativeReport("act_login_logo", null);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onReStart() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        NoAdInit.getInstance().onActivityResult(requestCode, resultCode, data);
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * hasInited is sticky: a failed onInit after a success leaves it true. A login deferred by
     * waitLogin is replayed here.
     */
    private void onInit(boolean isSuccessed) {
        Log.i(tag, "on init " + isSuccessed);
        hasInited = hasInited || isSuccessed;
        Manager.onInit(isSuccessed);
        if (hasInited && waitLogin) {
            this.login();
        }
    }

    @Override
    public void login() {
        Log.i(tag, "login");
        if (!this.hasInited) {
            waitLogin = true;
            return;
        }
        Log.i(tag, "do login");
        if (shipLogin) {
            shipLogin = false;
            getToken();
        } else {
            try {
                //判断是首次登录还是正常登录；
                SharedPreferences sp = context.getSharedPreferences("AYJS_DATA", Context.MODE_PRIVATE);
                boolean firstLogin = sp.getBoolean("FIRST_LOGIN", true);
                if (firstLogin) {
                    //静默登录
                    LoginManger.getInstance().guestLoginExcuse(new LoginMangerInterface() {
                        @Override
                        public void onError(int code, String msg) {
                            onLogin(false, null);
                            NativeReport("act_login_failed", null);
                        }

                        @Override
                        public void onfull(String data) {
                            Log.i(tag, "login succ" + data);
                            loginTokenData = new Gson().fromJson(data, TokenData.class);
                            Log.i(tag, "loginTokenData uid" + loginTokenData.uid);
                            Log.i(tag, "loginTokenData loginType" + loginTokenData.type);
                            getToken();
                        }

                    });
                } else {
                    // 登录选择弹框
                    LoginDialogInit.getInstance().onLoginDialog(new DialogInterface() {
                        @Override
                        public void onError(String msg) {
                            Log.i(tag, "login error" + msg);
                            onLogin(false, null);
                            NativeReport("act_login_failed", null);
                        }

                        @Override
                        public void onfull(String data) {
                            Log.i(tag, "login succ" + data);
                            loginTokenData = new Gson().fromJson(data, TokenData.class);
                            Log.i(tag, "loginTokenData uid" + loginTokenData.uid);
                            Log.i(tag, "loginTokenData loginType" + loginTokenData.type);
                            getToken();
                        }
                    }, this.context.getFragmentManager());
                }
            } catch (NullPointerException e) {
                Log.e("crsh:", "报空指针异常");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Final step of every login path. On success FIRST_LOGIN is cleared before onLogin, so later
     * logins show the selection dialog, and the returned data becomes the raw payload embedded in
     * token.
     */
    private void getToken() {
        LoginUtils.getInstance().getUserToken(new UserTokenInterface() {
            @Override
            public void onError(String status) {
                onLogin(false, null);
                NativeReport("act_login_failed", null);
            }

            @Override
            public void onfull(String data) {
                SharedPreferences sp = context.getSharedPreferences("AYJS_DATA", Context.MODE_PRIVATE);
                sp.edit().putBoolean("FIRST_LOGIN", false).apply();
                onLogin(true, data);
                NativeReport("act_login_succeed", null);
            }
        });
    }


    /**
     * A missing key is a no-op. apply writes asynchronously, and any error is only logged.
     */
    private void removeLocalPayData(String saveKey) {
        try {
            Log.i("purchase", String.format("purchase| removeLocalPayData start| saveKey:%s", saveKey));
            SharedPreferences perferences = context.getSharedPreferences("ayjs-galtetec-LocalPayData", Context.MODE_PRIVATE);
            if (!perferences.contains(saveKey)) return;

            SharedPreferences.Editor editor = perferences.edit();
            editor.remove(saveKey);
            editor.apply();
            Log.i("purchase", String.format("purchase| removeLocalPayData success| %s", saveKey));
        } catch (Exception ex) {
            Log.w("purchase", String.format("purchase| removeLocalPayData fail|error:%s", ex.getMessage()));
        }
    }


    /**
     * Returns null when the key is absent or when reading or parsing throws.
     */
    private LocalPayData getLocalPayData(String saveKey) {
        try {
            Log.i("purchase", String.format("purchase| getLocalPayData start| saveKey:%s", saveKey));
            SharedPreferences perferences = context.getSharedPreferences("ayjs-galtetec-LocalPayData", Context.MODE_PRIVATE);
            if (!perferences.contains(saveKey)) return null;

            String json = perferences.getString(saveKey, "");
            LocalPayData localPayData = new Gson().fromJson(json, LocalPayData.class);

            Log.i("purchase", String.format("purchase| getLocalPayData| v:%s| saveKey:%s| %s", localPayData._version, saveKey, json));
            return localPayData;
        } catch (Exception ex) {
            Log.w("purchase", String.format("purchase| getLocalPayData fail|error:%s", ex.getMessage()));
        }
        return null;
    }

    /**
     * With overwrite false an existing key wins. For example, two purchases with the same
     * attachment keep the first record. Errors are only logged, and the purchase continues without
     * a record.
     */
    private void saveLocalPayData(String saveKey, LocalPayData value, boolean overwrite) {
        try {
            Log.i("purchase", String.format("purchase| saveLocalPayData start| saveKey:%s", saveKey));
            String json = new Gson().toJson(value);

            SharedPreferences perferences = context.getSharedPreferences("ayjs-galtetec-LocalPayData", Context.MODE_PRIVATE);
            if (overwrite==false && perferences.contains(saveKey)) {
                Log.i("purchase", String.format("purchase| saveLocalPayData skip| key exist| v:%s| saveKey:%s| overwrite:%s| %s", value._version, saveKey, overwrite, json));
                return;
            }

            SharedPreferences.Editor editor = perferences.edit();
            editor.putString(saveKey, json);
            editor.apply();

            Log.i("purchase", String.format("purchase| saveLocalPayData| v:%s| saveKey:%s| overwrite:%s| %s", value._version, saveKey, overwrite, json));
        } catch (Exception ex) {
            Log.w("purchase", String.format("purchase| saveLocalPayData fail|error:%s", ex.getMessage()));
        }
    }

    @Override
    public void callFunByTypeName(String name, String data) {
        switch (name) {
            case "ReportWithParams": {
                ReportWithParams(data);
            }
            break;
            case "iap_done": {
                GooglePurchaseDone(data);

            }
            break;
            default:
                break;
        }
    }

    /**
     * Once the timer is null, further calls do nothing.
     */
    public void StopPayCheck() {
        try {
            if (payCheckTimer != null) {
                payCheckTimer.cancel();
                payCheckTimer = null;
            }
        } catch (Exception e) {
            Log.i(tag, "StopPayCheck error: " + e.toString());
        }
    }

    public int PayCheckCountDown = 0;
    public Timer payCheckTimer = null;

    /**
     * gameExt is the attachment used as the storage key in purchase, so its record is deleted
     * before the purchase is consumed, and stays deleted even if consumption then fails. optString
     * turns missing fields into empty strings, and a parse failure is only logged.
     */
    public void GooglePurchaseDone(String msg) {
        try {
            Log.i("purchase", String.format("GooglePurchaseDone| msg parse start|%s", msg));
            JSONObject jsonObject = new JSONObject(msg);
            String purchaseToken = jsonObject.optString("purchaseToken");
            String gameExt = jsonObject.optString("gameExt");
            String skus = jsonObject.optString("skus");
            removeLocalPayData(gameExt);
            GooglePurchaseDone(purchaseToken, skus);
        } catch (Exception e) {
            Log.i("purchase", String.format("GooglePurchaseDone| msg parse fail|%s", msg));
        }

    }

    /**
     * The consumption result is only logged; nothing is reported to Manager.
     */
    public void GooglePurchaseDone(String purchaseToken, String skus) {
        try {
            Log.i("purchase", String.format("GooglePurchaseDone| handlePurchase start| %s| %s", purchaseToken, skus));

            GoogleIap.getInstance().handlePurchase(purchaseToken, skus, new ConsumptionInterface() {
                @Override
                public void onError(String status) {
                    Log.i("purchase", String.format("handlePurchase use fail| %s", status));
                }

                @Override
                public void successful() {
                    Log.i("purchase", "handlePurchase use successful");
                }
            });
        } catch (Exception e) {
            Log.i("purchase", "GooglePurchaseDone| error: " + e.toString());
        }
    }

    /**
     * Drops the event when eventName is empty or parmas is missing or not an object. Each
     * parameter is copied with its JSON value, so nested objects stay JSONObject. Example:
     * NativeReport("af_activate", null) reaches here and sends "af_activate" to AppsFlyer with an
     * empty map. Parse errors are only logged.
     */
    private void ReportWithParams(String msg) {

        Log.i(tag, "ReportWithParams:" + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String eventName = jsonObject.optString("eventName");
            JSONObject parmas = jsonObject.optJSONObject("parmas");
            if (eventName.isEmpty()) {
                return;
            }
            if (parmas != null) {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                Iterator<String> keys = parmas.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    eventValue.put(key, parmas.opt(key));
                }
                Log.i(tag, "ReportWithParams map: " + eventValue.toString());
                AppsflyerInit.getInstance().event(context, eventValue, eventName);
            }
        } catch (Exception e) {//报错
            Log.i(tag, "ReportWithParams error: " + e.toString());
        }

    }

}
