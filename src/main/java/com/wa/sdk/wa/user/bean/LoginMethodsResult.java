/*
 * Carries a response code and message together with a collection of login methods, which it keeps
 * in the inherited data slot and reads back with an unchecked cast.
 */
package com.wa.sdk.wa.user.bean;

import com.wa.sdk.common.model.WAResult;

import java.util.Collection;

/**
 * 登录方式列表的查询结果
 */
public class LoginMethodsResult extends WAResult {

    public LoginMethodsResult(int code, String message, Collection<LoginMethod> methods) {
        super(code, message);
        data = methods;
    }

    @SuppressWarnings("unchecked")
    public Collection<LoginMethod> getMethods() {
        return (Collection<LoginMethod>) data;
    }
}
