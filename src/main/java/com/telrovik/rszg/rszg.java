/*
 * Game activity that starts the SDK when it is created. Activity results and permission results
 * reach the Cocos2d-x base class first and are then passed to WACommonProxy unfiltered.
 */
package com.telrovik.rszg;

import android.content.Intent;
import android.os.Bundle;

import com.telrovik.SDK.SDKProxy;
import com.wa.sdk.common.WACommonProxy;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面：启动时初始化 SDK，并把 activity 结果和权限结果转交 SDK
 */
public class rszg extends Cocos2dxActivity {

    /**
     * Set on each onCreate, so it refers to the most recently created activity; it is null before
     * the first onCreate.
     */
    public static rszg instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SDKProxy.getInstance().initSDK();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WACommonProxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WACommonProxy.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
