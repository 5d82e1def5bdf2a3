// Stand-in for the Google Play billing wrapper SDK's purchase callback.
package com.galtetec.googleplaysdk.callback;

import com.galtetec.googleplaysdk.bean.LgPurchase;

public interface PlayInterface {
    void succ(LgPurchase data);

    void expend(LgPurchase data);

    void fail(int code, String msg);
}
