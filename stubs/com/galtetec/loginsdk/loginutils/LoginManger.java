// Stand-in for the sign-in SDK's silent login: a guest login signs a new guest account in.
package com.galtetec.loginsdk.loginutils;

import com.galtetec.loginsdk.callback.LoginMangerInterface;

public class LoginManger {
    private static final LoginManger instance = new LoginManger();

    public static LoginManger getInstance() {
        return instance;
    }

    public void guestLoginExcuse(LoginMangerInterface loginMangerInterface) {
        loginMangerInterface.onfull(LoginUtils.getInstance().signIn(null, "guest", "firebase"));
    }
}
