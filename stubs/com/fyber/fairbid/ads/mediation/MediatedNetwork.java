// Stand-in for FairBid's list of mediated ad networks.
package com.fyber.fairbid.ads.mediation;

public enum MediatedNetwork {
    /**
     * The SDK lists many more networks.
     */
    UNITY_ADS, APPLOVIN, IRONSOURCE
}
