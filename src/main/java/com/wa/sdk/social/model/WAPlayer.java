/*
 * Mutable holder with getters and setters; both the id and the name stay null until a channel sets
 * them.
 */
package com.wa.sdk.social.model;

/**
 * 游戏服务的玩家：渠道的玩家 id 和显示名
 */
public class WAPlayer {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
