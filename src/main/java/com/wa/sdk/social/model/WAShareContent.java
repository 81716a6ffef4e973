/*
 * Mutable holder for what to share; both fields start null, and nothing here checks that
 * contentUrl is a valid link.
 */
package com.wa.sdk.social.model;

/**
 * 分享内容：链接和标题
 */
public class WAShareContent {
    private String contentUrl;
    private String title;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
