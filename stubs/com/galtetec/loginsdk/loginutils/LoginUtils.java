// Stand-in for the sign-in SDK, a sign-in service: it keeps one signed-in account, as JSON with the
// keys uid, displayName, email, phoneNumber, type and providerId, and answers tokens for it.
package com.galtetec.loginsdk.loginutils;

import com.galtetec.loginsdk.callback.UserTokenInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class LoginUtils {
    private static final LoginUtils instance = new LoginUtils();
    private JSONObject account;

    public static LoginUtils getInstance() {
        return instance;
    }

    /**
     * Signs a new account of that type in, or, with a uid, the same account under a new type.
     */
    String signIn(String uid, String type, String providerId) {
        try {
            account = new JSONObject()
                    .put("uid", uid == null ? UUID.randomUUID().toString().replace("-", "") : uid)
                    .put("type", type)
                    .put("providerId", providerId);
            account.put("displayName", type + " " + account.getString("uid").substring(0, 6));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return account.toString();
    }

    String signedInUid() {
        return account == null ? null : account.optString("uid");
    }

    public void getUserToken(UserTokenInterface userTokenInterface) {
        if (account == null) {
            userTokenInterface.onError("not signed in");
            return;
        }
        userTokenInterface.onfull(account.optString("uid") + "." + UUID.randomUUID());
    }

    public void firebaseSignOut() {
        account = null;
    }
}
