package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WACallback;

/**
 * 账号绑定回调
 */
public interface WABindCallback extends WACallback<WABindResult> {
}
