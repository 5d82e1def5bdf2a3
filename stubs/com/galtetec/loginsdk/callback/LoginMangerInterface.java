// Stand-in for the sign-in SDK's login callback.
package com.galtetec.loginsdk.callback;

public interface LoginMangerInterface {
    void onfull(String data);

    void onError(int code, String msg);
}
