/*
 * Mutable account holder whose fields start null and are set by a channel. picture is stored
 * through its setter only; the other three fields have matching getters.
 */
package com.wa.sdk.user.model;

/**
 * 渠道账号信息
 */
public class WAUser {
    private String id;
    private String platform;
    private String name;
    private String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
