// Stand-in for the IronSource mediation SDK, an outside ad service: logs the consent.
package com.ironsource.mediationsdk;

import android.util.Log;

public class IronSource {
    public static void setConsent(boolean consent) {
        // Only logs; the SDK keeps and applies the consent.
        Log.i("IronSource", "consent " + consent);
    }
}
