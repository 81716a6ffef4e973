package com.wa.sdk.social.model;

/**
 * Facebook 游戏请求：请求 id 和附带数据（JSON，含 actionType）
 */
public class WAFBGameRequestData {
    private String id;
    private String data;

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
}
