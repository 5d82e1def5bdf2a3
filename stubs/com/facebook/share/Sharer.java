// Stand-in for the Facebook SDK's Sharer, which Maven cannot serve: a share's result holds its post id.
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /**
         * The SDK's Result gives the post id by getPostId; here only toString returns it.
         */
        @Override
        public String toString() {
            return postId;
        }
    }
}
