// Stand-in for FairBid's user settings: logs the GDPR consent.
package com.fyber.fairbid.user;

import android.content.Context;
import android.util.Log;

public class UserInfo {
    public static void setGdprConsent(boolean consent, Context context) {
        // Only logs; the SDK keeps the consent.
        Log.i("FairBid", "gdprConsent " + consent);
    }
}
