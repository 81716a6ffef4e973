/*
 * Holds the name of one login type offered by the server, readable and replaceable through its
 * accessors.
 */
package com.wa.sdk.wa.user.bean;

/**
 * 服务器提供的一种登录方式（ACCOUNT、GUEST、WECHAT ...）
 */
public class LoginMethod {

    private String type;

    public LoginMethod(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
