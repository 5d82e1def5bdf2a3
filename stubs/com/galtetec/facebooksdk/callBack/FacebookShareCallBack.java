// Stand-in for the Facebook share wrapper SDK's callback.
package com.galtetec.facebooksdk.callBack;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public interface FacebookShareCallBack {
    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException error);
}
