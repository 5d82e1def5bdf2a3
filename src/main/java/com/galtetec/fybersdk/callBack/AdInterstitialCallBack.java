/*
 * Interstitial show outcome: shown, failed with a message, or closed.
 */
package com.galtetec.fybersdk.callBack;

public interface AdInterstitialCallBack {
    void onShow();

    void onShowAdError(String msg);

    void onClose();
}
