// Stand-in for the Google Play billing wrapper SDK, a billing service: it answers unpaid unless a
// test's own call has set it to pay. Paid, it keeps each product's purchase owned until it is
// consumed.
package com.galtetec.googleplaysdk.utils;

import com.appsflyer.AppsFlyerLib;
import com.galtetec.googleplaysdk.bean.LgPurchase;
import com.galtetec.googleplaysdk.callback.ConsumptionInterface;
import com.galtetec.googleplaysdk.callback.PlayInterface;

import java.util.HashMap;
import java.util.Map;

public class GoogleIap {
    private static final GoogleIap instance = new GoogleIap();
    private final Map<String, LgPurchase> owned = new HashMap<>();
    private boolean paying = false;

    public static GoogleIap getInstance() {
        return instance;
    }

    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void googleInapp(String productId, Map<String, String> eventValues, String attachment, PlayInterface playInterface) {
        if (!paying) {
            playInterface.fail(1, "not paid: " + productId);
            return;
        }
        if (owned.containsKey(productId)) {
            playInterface.expend(owned.get(productId));
            return;
        }
        LgPurchase purchase = new LgPurchase(productId, attachment);
        owned.put(productId, purchase);
        AppsFlyerLib.getInstance().logEvent(null, "af_purchase", eventValues);
        playInterface.succ(purchase);
    }

    public void handlePurchase(String purchaseToken, String skus, ConsumptionInterface consumptionInterface) {
        for (Map.Entry<String, LgPurchase> entry : owned.entrySet()) {
            if (entry.getValue().getPurchaseToken().equals(purchaseToken)) {
                owned.remove(entry.getKey());
                consumptionInterface.successful();
                return;
            }
        }
        consumptionInterface.onError("no owned purchase with token " + purchaseToken);
    }
}
