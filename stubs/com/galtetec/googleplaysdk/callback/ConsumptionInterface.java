// Stand-in for the Google Play billing wrapper SDK's consume callback.
package com.galtetec.googleplaysdk.callback;

public interface ConsumptionInterface {
    void successful();

    void onError(String status);
}
