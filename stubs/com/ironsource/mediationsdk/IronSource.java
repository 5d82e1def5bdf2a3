// Stand-in for the IronSource mediation SDK, an outside ad service: keeps the consent.
package com.ironsource.mediationsdk;

import android.util.Log;

public class IronSource {
    private static boolean consent;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
        Log.i("IronSource", "consent " + IronSource.consent);
    }
}
