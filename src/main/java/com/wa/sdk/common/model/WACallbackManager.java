/*
 * Abstract entry to one process-wide activity-result dispatcher; getInstance always supplies a
 * WACallbackManagerImpl.
 */
package com.wa.sdk.common.model;

import android.content.Intent;

/**
 * Activity result 回调管理：组件按请求码注册回调，游戏在 onActivityResult 中转交
 */
public abstract class WACallbackManager {

    private static WACallbackManager instance;

    /**
     * The instance is created lazily on the first call; synchronized so that racing first calls
     * still share one instance.
     */
    public static synchronized WACallbackManager getInstance() {
        if (instance == null) {
            instance = new WACallbackManagerImpl();
        }
        return instance;
    }

    public abstract void registerCallbackImpl(int requestCode, WACallbackManagerImpl.Callback callback);

    /**
     * @return true 说明请求码已被注册并处理
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
