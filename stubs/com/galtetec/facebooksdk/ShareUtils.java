// Stand-in for the Facebook share wrapper SDK, an outside sharing service: a post is logged (tag
// "Facebook") and answered with a new post id; empty content is refused.
package com.galtetec.facebooksdk;

import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.galtetec.facebooksdk.callBack.FacebookShareCallBack;

import java.util.UUID;

public class ShareUtils {
    private static final ShareUtils instance = new ShareUtils();

    public static ShareUtils getInstance() {
        return instance;
    }

    public void shareHashTag(String title, String hashTag, String content, FacebookShareCallBack callBack) {
        if (content == null || content.isEmpty()) {
            callBack.onError(new FacebookException("empty share content"));
            return;
        }
        String postId = UUID.randomUUID().toString();
        Log.i("Facebook", "post " + postId + " " + title + " " + hashTag + " " + content);
        callBack.onSuccess(new Sharer.Result(postId));
    }
}
