// Stand-in for FairBid's user settings: keeps the GDPR consent.
package com.fyber.fairbid.user;

import android.content.Context;
import android.util.Log;

public class UserInfo {
    private static boolean gdprConsent;

    public static void setGdprConsent(boolean consent, Context context) {
        gdprConsent = consent;
        Log.i("FairBid", "gdprConsent " + gdprConsent);
    }
}
