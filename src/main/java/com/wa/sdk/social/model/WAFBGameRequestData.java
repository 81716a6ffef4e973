/*
 * Plain mutable holder that a channel fills through setters for one received game request, and
 * that callers read through getters. data stays as raw JSON text; nothing here parses or checks
 * it, so a reader must cope with a null or malformed value.
 */
package com.wa.sdk.social.model;

/**
 * Facebook 游戏请求：请求 id、附带数据（JSON，含 actionType）、发送人和礼物对象
 */
public class WAFBGameRequestData {
    private String id;
    private String data;
    private String fromId;
    private String fromName;
    private String objectId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
