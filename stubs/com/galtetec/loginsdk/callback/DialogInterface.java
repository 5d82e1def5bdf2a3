// Stand-in for the sign-in SDK's dialog callback.
package com.galtetec.loginsdk.callback;

public interface DialogInterface {
    void onfull(String data);

    void onError(String msg);
}
