/*
 * Adds a post id to WAResult; it stays null until a channel sets it.
 */
package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;

/**
 * 分享结果：帖子 id
 */
public class WAShareResult extends WAResult {
    private String postId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
