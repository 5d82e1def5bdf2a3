// Stand-in for the Google Play billing wrapper SDK's purchase: one purchase of one product.
package com.galtetec.googleplaysdk.bean;

import com.google.gson.Gson;

import java.util.UUID;

public class LgPurchase {
    private final String orderId = "GPA." + UUID.randomUUID();
    private final String productId;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final String obfuscatedAccountId;

    public LgPurchase(String productId, String obfuscatedAccountId) {
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getOrderJson() {
        return new Gson().toJson(this);
    }
}
