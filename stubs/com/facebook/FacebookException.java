// Stand-in for the Facebook SDK's exception, which Maven cannot serve (the SDK is an Android archive).
package com.facebook;

public class FacebookException extends RuntimeException {
    /**
     * Only a message constructor here; the SDK's FacebookException also takes a cause.
     */
    public FacebookException(String message) {
        super(message);
    }
}
