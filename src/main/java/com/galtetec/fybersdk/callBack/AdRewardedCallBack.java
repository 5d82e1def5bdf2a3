/*
 * Rewarded show outcome; tests expect onShow, onReward, onClose in order.
 */
package com.galtetec.fybersdk.callBack;

public interface AdRewardedCallBack {
    void onShow();

    void onShowError(String msg);

    void onReward();

    void onClose();
}
