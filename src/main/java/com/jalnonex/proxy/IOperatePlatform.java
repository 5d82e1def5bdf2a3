/*
 * The game's calls into the operator platform. build takes the Context and init the game's id and
 * key; the tests call both before anything else. Requests such as login, bindAccount, share and
 * purchase each pair with an on* method that receives the outcome, which the tests see arrive
 * through Manager's results. callFunByTypeName runs a command named by its first argument with
 * JSON data, as the tests do with ReportWithParams and iap_done.
 */
package com.jalnonex.proxy;

import android.content.Context;

/**
 * The operator platform as the game calls it: account, purchase, share and reporting.
 */
public interface IOperatePlatform {
    void build(Context ctx);

    void init(String gameId, String gameKey);

    void login();

    void onLogin(boolean isSuccessed, Object data);

    boolean isVistor();

    void showCustomerService();

    boolean showExitDialog();

    void giveALike();

    void onGiveALike(boolean isSuccessed, String data);

    boolean IsGameCenterEnable();

    void OpenGameCenter();

    void logout();

    void onLogout(boolean isSuccessed);

    void showUserCenter();

    void bindPhone();

    void onBindPhone(boolean isSuccessed);

    void secondVerify(String phoneNumber, String Content);

    void OnSecondVerify(boolean isSuccessed);

    void bindAccount();

    void onBindAccount(boolean isSuccessed, String data);

    boolean hasBindAccount();

    boolean hasBindPhone();

    void share();

    void onShare(boolean isSuccessed, String data);

    void shareToFB(String title, String contentHashTag, String shareContent);

    void purchase(String productId, String productName, String storeProductId, int productAmount, String orderId, String attachment);

    void onPurchase(boolean isSuccessed, String order, String data);

    void rateMe();

    void OpenReviewInfo();

    void setRechargeUrl(String url);

    void report(String eventName);

    void callFunByTypeName(String name, String data);
}
