// Stand-in for the sign-in SDK's token callback.
package com.galtetec.loginsdk.callback;

public interface UserTokenInterface {
    void onfull(String data);

    void onError(String status);
}
